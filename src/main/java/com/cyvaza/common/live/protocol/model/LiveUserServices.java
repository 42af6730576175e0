/*
 * Holds one service entry of a live user: an id, icon, description and type, filled by setters or
 * by the JSON constructor. It defines no equals, so lists of services match entries by reference,
 * which is how LiveUser.addService and removeService compare them.
 */
package com.cyvaza.common.live.protocol.model;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveUserServices implements Serializable {
    public static final String GIFT_SERVICE = "GFTJ";
    private String serviceId;
    private String serviceIcon;
    private String desc;
    private int type;

    public LiveUserServices() {
    }

    public String getDesc() {
        return desc;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads all four keys straight from the object, each getting whatever JsonUtils yields when
     * the key is absent.
     */
    public LiveUserServices(JSONObject jobj) {
        serviceId = JsonUtils.getString("serviceId", jobj);
        serviceIcon = JsonUtils.getString("serviceIcon", jobj);
        desc = JsonUtils.getString("desc", jobj);
        type = JsonUtils.getInt("type", jobj);
    }
}
