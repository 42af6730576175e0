/*
 * Holds the QR-code content and the share title, text, link and image of the invitation. The JSON
 * constructor reads these fields, with the share link as the fallback for the QR code, and setters
 * allow each one to be replaced later.
 */
package com.cyvaza.courtship.user.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 描述：我的邀请：二维码内容（邀请链接）和分享用的标题、文案、链接、图片
 */
public class InvitationQRCodeBean implements Serializable {

    private String qrCode;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageUrl;

    public InvitationQRCodeBean() {
    }

    /**
     * shareUrl must be read first because it is the default for qrCode. For example,
     * {"shareUrl":"u"} with no "qrCode" key gives qrCode "u" as well.
     */
    public InvitationQRCodeBean(JSONObject json) {
        shareUrl = json.optString("shareUrl");
        qrCode = json.optString("qrCode", shareUrl);
        shareTitle = json.optString("shareTitle");
        shareContent = json.optString("shareContent");
        shareImageUrl = json.optString("shareImageUrl");
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
}
