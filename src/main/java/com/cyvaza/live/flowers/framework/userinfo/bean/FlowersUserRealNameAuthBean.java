/*
 * Serializable holder for a user's real-name identity data. The constructor fills it once from a
 * JSON object, and plain getters and setters expose the values.
 */
package com.cyvaza.live.flowers.framework.userinfo.bean;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *  "has":0, 是否有身份信息
 *  "cardNumber":"",
 *  "cardType":0,
 *  "realName":""
 */
public class FlowersUserRealNameAuthBean implements Serializable {
    /**
     * Goes through the setters, reading each value with JsonUtils by key. The JSON key "has" is
     * stored as hasAuth.
     */
    public FlowersUserRealNameAuthBean(JSONObject json) {
        setHasAuth(JsonUtils.getInt("has", json));
        setRealName(JsonUtils.getString("realName", json));
        setCardNumber(JsonUtils.getString("cardNumber", json));
        setCardType(JsonUtils.getInt("cardType", json));
    }

    private String cardNumber;

    private int cardType;

    /**
     * Kept as the raw int read from "has", not as a boolean.
     */
    private int hasAuth;

    private String realName;

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCardType() {
        return cardType;
    }

    public int getHasAuth() {
        return hasAuth;
    }

    public String getRealName() {
        return realName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setHasAuth(int hasAuth) {
        this.hasAuth = hasAuth;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
