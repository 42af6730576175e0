/*
 * Holds a report reason as an id and its text, built either directly or from a server JSON object.
 */
package com.cyvaza.courtship.lib.framework.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 描述：举报原因（编号 + 文字）
 */
public class CSFComplaintTypeDataBean implements Serializable {

    private int reasonId;

    private String details;

    public CSFComplaintTypeDataBean() {
    }

    public CSFComplaintTypeDataBean(int reasonId, String details) {
        this.reasonId = reasonId;
        this.details = details;
    }

    /**
     * Accepts either key pair: {"id":3,"name":"x"} gives reasonId 3 and details "x". With neither
     * id key the id is 0, and with neither text key details is empty.
     */
    public CSFComplaintTypeDataBean(JSONObject json) {
        this(json.optInt("reasonId", json.optInt("id")), json.optString("details", json.optString("name")));
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
