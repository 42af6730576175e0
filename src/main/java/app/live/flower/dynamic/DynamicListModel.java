/*
 * Cached feed list of DynamicDataBean items, set to cache mode 1. Items can be found and removed
 * by dynamicId. Comment counts, like state and share counts are changed in place by position, and
 * follow flags by position or by uid. Position-based methods expect an index that is valid in the
 * inherited list.
 */
package app.live.flower.dynamic;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;
import app.util.StringUtils;

/**
 * @Description: 缓存的model
 */
public class DynamicListModel extends AbstractBuilder<DynamicDataBean, DynamicListModel> {

    /**
     * Replaces the base default config; only the cache mode is set, and the other settings keep
     * the values CacheDefaults gives them.
     */
    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setCacheMode(1);
        return defaults;
    }

    /**
     * 删除一条动态
     * @param dynamicId 动态ID
     */
    public void removeDynamic(String dynamicId) {
        // -1 means no item had this id, so the list is left as it is.
        int index = indexOfDynamic(dynamicId);
        if (index != -1) {
            removeAt(index);
        }
    }

    /**
     * 删除一条动态，并作空判断
     */
    public void removeDynamicSafely(String dynamicId) {
        // Behaves like removeDynamic, but an empty or null id skips the scan.
        if (!StringUtils.isEmptyOrNull(dynamicId)) {
            int indexOfDynamic = indexOfDynamic(dynamicId);
            if (indexOfDynamic != -1) {
                removeAt(indexOfDynamic);
            }
        }
    }

    /**
     * 动态在列表中的index
     * @param dynamicId  动态ID
     */
    public int indexOfDynamic(String dynamicId) {
        for (int i = 0; i < size(); ++i) {
            // Items with an empty or null dynamicId are skipped, and the match is case-sensitive.
            // A null argument never equals a real id, so the result is -1.
            if (!StringUtils.isEmptyOrNull(get(i).dynamicId) && get(i).dynamicId.equals(dynamicId)) {
                return i;
            }
        }
        return -1;
    }

    //刷新数据
    public void refreshList() {
        // Delegates fully to the base reset.
        reset();
    }

    /**
     * 评论或者取消评论后更新评论数
     *
     * @param position 动态所在的position
     * @param isDiscuss  是否为评论，false为取消评论
     */
    public void updateItemCount(int position, boolean isDiscuss) {
        if (isDiscuss) {
            get(position).commentCount += 1;
        } else {
            get(position).commentCount -= 1;
        }
    }

    /**
     * 更新动态中的关注状态，先通过position获取动态所属的uid，找出改动态中所有的成员更新关注成功
     *
     * @param position 动态位置
     * @param follow   0未关注，1已关注
     */
    public void updateFollowState(int position, int follow) {
        // The list stays unchanged when the item at position has no userInfo or an empty uid.
        if (get(position).userInfo == null) {
            return;
        }
        String uid = get(position).userInfo.getUid();
        if (StringUtils.isEmptyOrNull(uid)) {
            return;
        }

        // Every item by the same author (uid equal, ignoring case) gets the new value. For
        // example, three posts by one uid all switch to 1 together.
        for (int i = 0; i < size(); i++) {
            if (get(i).userInfo != null && uid.equalsIgnoreCase(get(i).userInfo.getUid())) {
                get(i).userInfo.setFollow(follow);
            }
        }
    }

    /**
     * 更新动态点赞和取消点赞
     *
     * @param position 点赞的position
     * @param isLiked  false为取消点赞
     */
    public void updateLikeState(int position, boolean isLiked) {
        // likeCount and liked always change together, so the count and the flag stay in step.
        if (isLiked) {
            get(position).likeCount += 1;
            get(position).liked = true;
        } else {
            get(position).likeCount -= 1;
            get(position).liked = false;
        }
    }

    /**
     * 转发自增1
     */
    public void incrementItemCount(int position) {
        get(position).shareCount += 1;
    }

    /**
     * 更新某个动态中的关注状态
     * 取消关注
     * 为0
     * 已关注或者已互相关注
     * 为1
     *
     * @param uid    关注的人的uid
     * @param follow 关注='0'/已关注或者已互相关注='1'
     */
    public void updateFollowByUid(String uid, int follow) {
        // An empty or null uid changes nothing.
        if (StringUtils.isEmptyOrNull(uid)) {
            return;
        }
        for (int i = 0; i < size(); ++i) {
            // Here each item's userInfo must be non-null, and the uid match is case-sensitive. The
            // stored flag is inverted: follow 1 stores 0, and any other value stores 1.
            if (!StringUtils.isEmptyOrNull(get(i).userInfo.getUid()) && get(i).userInfo.getUid().equals(uid)) {
                if (1 == follow) {
                    get(i).userInfo.setFollow(0);
                } else {
                    get(i).userInfo.setFollow(1);
                }
            }
        }
    }
}
