/*
 * Holds the items of one post's detail page and changes them in place through the inherited get
 * and size. Item 0 carries the post's own comment count, share count and author info. Other items
 * are told apart by dynamicType: 22 marks a comment entry and 20 marks the entry holding the full
 * comment count.
 */
package app.live.flower.dynamic;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;

import app.base.AbstractBuilder;
import app.util.StringUtils;

/**
 * @Description: 作用描述  缓存的model
 */
public class DynamicDetailModel extends AbstractBuilder<DynamicDataBean, DynamicDetailModel> {

    /**
     * 查找评论所在的位置
     */
    public int findCommentPosition(String comId) {
        // An empty or null id can match nothing, so -1 is returned before any scan.
        if (StringUtils.isEmptyOrNull(comId)) {
            return -1;
        }
        for (int i = 0; i < size(); ++i) {
            // Only type-22 items are compared; the id match ignores case and the first hit wins.
            if (get(i).dynamicType == 22
                    && comId.equalsIgnoreCase(get(i).commentId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 评论或者取消评论之后，评论数自增1或减1，同时全部评论数自增1或减1
     *
     * @param commented true为评论，false为取消评论
     */
    public void updateCommentCounts(boolean commented) {
        //根据评论或者不评论更改顶部评论数和对应的评论数
        if (commented) {
            get(0).commentCount += 1;
        } else {
            get(0).commentCount -= 1;
        }
        // After item 0 changes, only the first type-20 item gets the same plus or minus one, and
        // the loop stops there.
        for (int i = 0; i < size(); ++i) {
            if (get(i).dynamicType == 20) {
                if (commented) {
                    get(i).commentCount += 1;
                } else {
                    get(i).commentCount -= 1;
                }
                break;
            }
        }
    }

    /**
     * 刷新动态详情中的关注
     *
     * @param uid 关注的uid
     * @param follow 是否已关注,1关注,0未关注
     */
    public void updateOwnerFollow(String uid, int follow) {
        // The stored flag is the opposite of the argument: follow 1 stores 0, and any other value
        // stores 1.
        if (uid.equalsIgnoreCase(get(0).userInfo.getUid())) {
            //是动态详情发布者的关注回调
            if (1 == follow) {
                get(0).userInfo.setFollow(0);
            } else {
                get(0).userInfo.setFollow(1);
            }
        }
    }

    /**
     * 更新转发数
     */
    public void incrementCount() {
        get(0).shareCount += 1;
    }
}
