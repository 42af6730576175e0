/*
 * Cached list of BothFollowBean items; its default config sets cache mode 1 and capacity 20, and
 * all list behaviour comes from AbstractBuilder.
 */
package app.live.flower.dynamic;

import app.base.AbstractBuilder;
import app.base.config.CacheDefaults;
import app.dynamic.bean.BothFollowBean;

/**
 * @Description: 作用描述 互关单项列表的模型类
 */
public class FlowerRankListModel extends AbstractBuilder<BothFollowBean, FlowerRankListModel> {

    @Override
    public CacheDefaults createDefaultConfig() {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setCacheMode(1);
        defaults.setCapacity(20);
        return defaults;
    }

}
