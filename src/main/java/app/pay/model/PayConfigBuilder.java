/*
 * Collects the settings of a payment dialog: channel, product, order, pay type and code,
 * description and three display flags, with chainable setters. It extends ShareRequestBuilder with
 * itself as the type argument, so inherited setters also return PayConfigBuilder. It reads three
 * inherited flags as dialog behaviour instead of adding fields of its own.
 */
package app.pay.model;

import app.pay.channel.PayChannel;

public class PayConfigBuilder extends ShareRequestBuilder<PayConfigBuilder> {

    /**
     * The only field without a non-null default; the strings start empty.
     */
    private PayChannel channel = null;

    private String productName = "";

    private boolean showIntro = true;

    private boolean showButton = true;

    private String payType = "";

    private String orderId = "";

    private String payCode = "";

    private String payDesc = "";

    /**
     * All three display flags default to true, so the dialog shows intro, button and agreement
     * unless a setter turns them off.
     */
    private boolean showAgreement = true;

    public PayConfigBuilder setShowAgreement(boolean showAgreement) {
        this.showAgreement = showAgreement;
        return this;
    }

    public PayConfigBuilder setShowButton(boolean showButton) {
        this.showButton = showButton;
        return this;
    }

    public PayConfigBuilder setShowIntro(boolean showIntro) {
        this.showIntro = showIntro;
        return this;
    }

    public PayChannel getChannel() {
        return channel;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isShowAgreement() {
        return showAgreement;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public boolean isShowIntro() {
        return showIntro;
    }

    public PayConfigBuilder setChannel(PayChannel channel) {
        this.channel = channel;
        return this;
    }

    public PayConfigBuilder setPayDesc(String payDesc) {
        this.payDesc = payDesc;
        return this;
    }

    public PayConfigBuilder setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public PayConfigBuilder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayConfigBuilder setPayCode(String payCode) {
        this.payCode = payCode;
        return this;
    }

    /** The dialog closes after a button click: the inherited auto-close flag. */
    public boolean isDismissAfterClick() {
        // For a builder filled by PopupConfigParser (autoClose true, enabled false, cache off),
        // this returns true, while isCancelable and isCanceledOnTouchOutside return false.
        return isAutoClose();
    }

    /** The dialog can be cancelled (back key): the inherited enabled flag. */
    public boolean isCancelable() {
        return isEnabled();
    }

    /** A touch outside cancels the dialog: the inherited cache flag. */
    public boolean isCanceledOnTouchOutside() {
        return isCacheEnabled();
    }

    public PayConfigBuilder setProductName(String productName) {
        this.productName = productName;
        return this;
    }
}
