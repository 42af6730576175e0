/*
 * Adds one cached publish JSON string to the feed list model. publishPending parses that string
 * into a post and inserts it near the top of the list.
 */
package app.live.flower.dynamic;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;

import app.util.StringUtils;

/**
 * 等待发布动态的model
 */
public class PendingPublishModel extends DynamicListModel {

    /**
     * 发布json
     */
    private String publishJson;

    /**
     * 将缓存的发布json解析后插入列表，并清空缓存
     */
    public void publishPending() {
        if (!StringUtils.isEmptyOrNull(getPublishJson())) {
            DynamicDataBean dynamicDataBean = new DynamicDataBean(getPublishJson());
            if (!StringUtils.isEmptyOrNull(dynamicDataBean.dynamicId)) {
                // The post goes in at index 1, behind the first item. The cache is cleared only
                // after a bean with a non-empty dynamicId is inserted; otherwise the JSON is kept
                // for a later call.
                insert(1, dynamicDataBean);
                setPublishJson(null);
            }
        }
    }

    /**
     * 获取缓存的发布json
     */
    public String getPublishJson() {
        return publishJson;
    }

    /**
     * 缓存发布的json
     */
    public void setPublishJson(String publishJson) {
        this.publishJson = publishJson;
    }

}
