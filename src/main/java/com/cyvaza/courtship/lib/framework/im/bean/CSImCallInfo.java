/*
 * Holds one order record parsed from an IM JSON payload, and is shared by the order-placed and
 * order-deleted events. The JSON constructor reads each key through the setters and builds a
 * nested CSImUserInfo from the "userInfo" object. The no-arg constructor leaves every reference
 * field null and free at 0, for callers that fill the object through setters. Both classes are
 * Serializable, so an order and its user can be serialized together.
 */
package com.cyvaza.courtship.lib.framework.im.bean;

import syvelio.mage.k.JsonFields;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 求爱IM通用bean类
 */

public class CSImCallInfo implements Serializable {

    private String callId;//订单 id
    private String content;
    private String orderTime;//下单时间
    private String status;
    private String income;//收入
    /**
     * Kept as the raw int flag from "free"; it is not mapped to a boolean here.
     */
    private int free;//是否免费

    private CSImUserInfo userInfo;


    public CSImCallInfo(JSONObject jsonObject) {
        // The JSON key is "callID" with a capital ID, while the field is callId; keep the two
        // apart when renaming.
        setCallId(JsonFields.getString("callID", jsonObject));
        setContent(JsonFields.getString("content", jsonObject));
        setOrderTime(JsonFields.getString("orderTime", jsonObject));
        setStatus(JsonFields.getString("status", jsonObject));
        setUserInfo(new CSImUserInfo(JsonFields.getJSONObject(jsonObject, "userInfo")));
        setIncome(JsonFields.getString("income", jsonObject));
        setFree(JsonFields.getInt("free",jsonObject));
    }

    public CSImCallInfo() {

    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserInfo(CSImUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public CSImUserInfo getUserInfo() {
        return userInfo;
    }

}
