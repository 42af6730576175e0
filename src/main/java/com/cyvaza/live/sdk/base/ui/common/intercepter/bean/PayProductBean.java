/*
 * Serializable model of one recharge product. LiveRechargeItemViewHolder reads name, priceText,
 * tag and selected for display. On tap, multiPay picks between selecting the product in the panel
 * and opening redirectUrl. Each product also carries its list of LivePayTypeBean payment options.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值/支付层的充值产品的数据模型
 */
public class PayProductBean implements Serializable {
    private String name;
    private int quantity;
    private String subtitle;
    private String originalPrice;
    private String discount;
    /**
     * Displayed as-is in the price label; no formatting is applied in the view holder.
     */
    private String priceText;
    /**
     * An empty tag hides the tag label but keeps its space.
     */
    private String tag;
    private int sortOrder;
    /**
     * The view holder opens this URL only when multiPay is false.
     */
    private String redirectUrl;
    private String description;
    /**
     * Defaults to an empty list, so it is non-null unless setPayTypes is given null.
     */
    private List<LivePayTypeBean> payTypes = new ArrayList<>();
    /**
     * When true, a tap calls panel.selectProduct; when false, a tap opens redirectUrl and
     * dismisses the panel.
     */
    private boolean multiPay = false;

    /**
     * When true, the view holder draws white text on the selected background; otherwise it uses
     * the normal colors and background.
     */
    private boolean selected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LivePayTypeBean> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<LivePayTypeBean> payTypes) {
        this.payTypes = payTypes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMultiPay() {
        return multiPay;
    }

    public void setMultiPay(boolean multiPay) {
        this.multiPay = multiPay;
    }
}
