/*
 * Holds one rechargeable product for the recharge panel: price, names, badge text, the coin amount
 * granted and the payment channels it accepts. The panel reads `enabled` to decide whether the
 * pay-type area is shown. It also writes `selected` so that only the chosen product is flagged,
 * and the pay-type layout reads payTypes and payDesc. The class has no logic beyond getters and
 * setters.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品信息
 */
public class PayProductBean implements Serializable {

    /**
     * 产品id
     */
    private int id;

    /**
     * 金额
     */
    private String price;

    /**
     * 标题
     */
    private String name;

    /**
     * 角标
     */
    private String badge;

    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 价格描述
     */
    private String payDesc;

    /**
     * 原价格
     */
    private String originalPrice;

    /**
     * 标签
     */
    private String tag;

    /**
     * 获得数量
     */
    private int count;

    /**
     * 是否支持
     */
    private boolean enabled = false;

    /**
     * 获得货币
     */
    private String coin;

    /**
     * UI state rather than server data: selectPayProduct sets it true on one product and false on
     * every other.
     */
    private boolean selected = false;

    /**
     * 支付方式
     */
    private List<LivePayTypeBean> payTypes = new ArrayList<>();

    public void setBadge(String badge) {
        this.badge = badge;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }


    /*******  get  *******/

    public String getPrice() {
        return price;
    }

    public int getId() {
        return id;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCoin() {
        return coin;
    }

    public List<LivePayTypeBean> getPayTypes() {
        return payTypes;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getBadge() {
        return badge;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Passed as-is to showOtherPayTypes when the "other payment" link is tapped.
     */
    public String getPayDesc() {
        return payDesc;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /*******  set  *******/


    public void setPrice(String price) {
        this.price = price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayTypes(List<LivePayTypeBean> payTypes) {
        this.payTypes = payTypes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
