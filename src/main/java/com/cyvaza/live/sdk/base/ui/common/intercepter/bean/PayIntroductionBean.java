/*
 * Serializable model of one recharge-introduction entry. LivePayIntroductionPagerAdapter reads
 * imageUrl for the icon and text for the description.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.bean;

import java.io.Serializable;

/**
 * 充值/支付层的充值介绍的数据模型
 */
public class PayIntroductionBean implements Serializable {
    private String title;
    private String subtitle;
    private String imageUrl;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
