/*
 * Cached list of LiveListBean items, whose default config sets only cache mode 1; all list
 * behaviour comes from AbstractBuilder.
 */
package app.live.flower.dynamic;

import com.cyvaza.live.flowers.dynamic.bean.LiveListBean;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;

/**
 * @Description: 缓存的model
 */
public class LiveListModel extends AbstractBuilder<LiveListBean, LiveListModel> {

    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setCacheMode(1);
        return defaults;
    }

}
