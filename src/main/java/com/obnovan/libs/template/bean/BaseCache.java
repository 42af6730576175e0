package com.obnovan.libs.template.bean;

import com.obnovan.libs.template.model.TemplateItem;

/**
 * The advert entry of a templated list ("item_adv_01"): its advert data is the advert location
 * the banner loads its adverts for.
 */
public class BaseCache extends TemplateItem {

    private String advertData;

    public BaseCache() {
        super("item_adv_01");
    }

    public BaseCache(String advertData) {
        this();
        this.advertData = advertData;
    }

    public String getAdvertData() {
        return advertData;
    }

    public void setAdvertData(String advertData) {
        this.advertData = advertData;
    }
}
