/*
 * Cached list of DynamicReplyBean2 items, whose default config sets only cache mode 1; all list
 * behaviour comes from AbstractBuilder.
 */
package app.live.flower.dynamic;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;
import app.dynamic.bean.DynamicReplyBean2;

/**
 * @Description: 作用描述  缓存的model
 */
public class FlowerListModel extends AbstractBuilder<DynamicReplyBean2, FlowerListModel> {

    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setCacheMode(1);
        return defaults;
    }

}
