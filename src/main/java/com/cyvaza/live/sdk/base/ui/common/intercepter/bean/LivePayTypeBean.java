/*
 * Holds one payment option's order parameters and derives a request signature from them. buildSign
 * joins nine parameters as name-plus-value pairs in fixed order, wraps the result in the same
 * constant on both sides and returns its MD5. The timestamp is one of the signed values, so
 * refreshTimestamp should run before getSign when a fresh signature is needed. payDesc, extra,
 * remark, orderNo and payType are carried but are not part of the signature.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.bean;

import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.MD5;

import java.io.Serializable;

/**
 * 充值/支付层的支付信息
 */
public class LivePayTypeBean implements Serializable {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final String CODE_ZERO = "0";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_SIX = "6";

    /**
     * Empty-string defaults mean an unset parameter adds only its name to the signing string; a
     * null passed through a setter would be appended as the text "null".
     */
    private String payWay = "";
    private String payDesc = "";
    private String tacticId = "";
    private String productId = "";
    private String serviceId = "";
    private String appSource = "";
    private String levelButton = "";
    private String price = "";
    private String extra = "";
    private String sourceOrder = "";
    private String timestamp = "";
    private String remark = "";
    private String orderNo;
    private int payType;

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getTacticId() {
        return tacticId;
    }

    public void setTacticId(String tacticId) {
        this.tacticId = tacticId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getLevelButton() {
        return levelButton;
    }

    public void setLevelButton(String levelButton) {
        this.levelButton = levelButton;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSourceOrder() {
        return sourceOrder;
    }

    public void setSourceOrder(String sourceOrder) {
        this.sourceOrder = sourceOrder;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void refreshTimestamp() {
        // The timestamp is whole seconds from milliseconds: 1700000000123 ms becomes "1700000000".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The signature is recomputed on every call, so it always reflects the current field values,
     * including the current timestamp.
     */
    public String getSign() {
        return buildSign();
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String buildSign() {
        StringBuilder sb = new StringBuilder();
        // 按参数名顺序拼接 参数名+值
        sb.append("app_source").append(getAppSource());
        sb.append("level_button").append(getLevelButton());
        sb.append("pay_way").append(getPayWay());
        sb.append("price").append(getPrice());
        sb.append("product_id").append(getProductId());
        sb.append("service_id").append(getServiceId());
        sb.append("source_order").append(getSourceOrder());
        sb.append("t").append(getTimestamp());
        sb.append("tactic_id").append(getTacticId());
        // The same constant is prepended and appended before hashing.
        StringBuilder signedRaw = new StringBuilder("SIGN_SALT_PLACEHOLDER")
                .append(sb)
                .append("SIGN_SALT_PLACEHOLDER");
        return MD5.md5(signedRaw.toString());
    }
}
