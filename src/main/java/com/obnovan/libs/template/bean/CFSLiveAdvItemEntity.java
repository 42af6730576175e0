package com.obnovan.libs.template.bean;

/**
 * The HN SDK list's advert entry ("item_adv_01"): ads() is the advert location whose adverts the
 * banner loads.
 */
public class CFSLiveAdvItemEntity extends BaseCache {

    public CFSLiveAdvItemEntity() {
        super();
    }

    public CFSLiveAdvItemEntity(String location) {
        super(location);
    }

    public String ads() {
        return getAdvertData();
    }
}
