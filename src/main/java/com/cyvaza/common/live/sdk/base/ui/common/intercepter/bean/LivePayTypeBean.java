/*
 * Describes one payment channel offered for a product and builds an MD5 signature over its order
 * fields. A caller fills the fields through the setters and stamps the time with updateTimestamp.
 * It then reads getSign, which recomputes the digest on every call, so the signature always
 * reflects the current field values. orderId, extraData, remark and status are carried along but
 * never enter the signature.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean;

import com.cyvaza.common.live.web.browser.javascript.MD5;

import java.io.Serializable;

public class LivePayTypeBean implements Serializable {

    private String orderId;         //订单id

    /**
     * Pay-way codes compared against getPayWay(); "2" and "6" are both drawn as Alipay by the item
     * view, and "0" is split out as the "other payment" link.
     */
    public static final String TYPE_OTHER = "0";//其他支付方式
    public static final String TYPE_ALIPAY = "2";//支付宝支付
    public static final String TYPE_WECHAT = "3";//微信
    public static final String TYPE_ALIPAY_ALT = "6";//支付宝支付

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    private String appSource = ""; //来源

    /**
     * Kept out of the signature; the item view uses it as the image source for the channel icon.
     */
    private String extraData = ""; //不参与签名字段

    private String levelButton = ""; //来源按钮级别

    private String moreParams = ""; //更多参数

    private String payWay = "";//支付方式

    private String price = "";//价格

    private String productId = ""; //产品id

    private String serviceId = ""; //服务id

    private String sourceOrder = ""; //来源订单

    private String tacticId = "";  // 关联策略id

    private String timestamp = ""; // 时间戳

    private String remark = "";

    private int status;


    public void setSourceOrder(String sourceOrder) {
        this.sourceOrder = sourceOrder;
    }

    public void setTacticId(String tacticId) {
        this.tacticId = tacticId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void updateTimestamp() {
        // Whole seconds since the epoch, truncated: 12,345 ms becomes "12".
        long currentTime = System.currentTimeMillis() / 1000;
        timestamp = String.valueOf(currentTime);
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Concatenates a fixed prefix, then each key name followed directly by its value, in
     * alphabetical key order, then the same fixed suffix. Empty fields still contribute their key
     * name. Reordering, renaming or adding a pair changes the digest for the same data.
     */
    public String buildSign() {
        return MD5.md5("SIGN_SALT_PLACEHOLDER" +
                "app_source" + getAppSource() +
                "level_button" + getLevelButton() +
                "moreParams" + getMoreParams() +
                "pay_way" + getPayWay() +
                "price" + getPrice() +
                "product_id" + getProductId() +
                "service_id" + getServiceId() +
                "source_order" + getSourceOrder() +
                "t" + getTimestamp() +
                "tactic_id" + getTacticId() +
                "SIGN_SALT_PLACEHOLDER");

    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }



    /******************************************************************* get / set **************************************************/

    public String getOrderId() {
        return orderId;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getLevelButton() {
        return levelButton;
    }

    public String getMoreParams() {
        return moreParams;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Not a stored value: each call rebuilds the digest, so a timestamp refreshed just before the
     * call changes the result.
     */
    public String getSign() {
        return buildSign();
    }

    public String getSourceOrder() {
        return sourceOrder;
    }

    public String getTacticId() {
        return tacticId;
    }

    public int getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setLevelButton(String levelButton) {
        this.levelButton = levelButton;
    }

    public void setMoreParams(String moreParams) {
        this.moreParams = moreParams;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
