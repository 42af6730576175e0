/*
 * Holds one red-envelope animation: its address, order id, prop id, and start and end times in
 * milliseconds. It is created empty and filled by instanceFromLiveEvent, which copies all five
 * fields from same-named JSON keys through the setters.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.json.JsonUtils;

import org.json.JSONObject;

/**
 * 描述：红包实体类
 */
public class RedEnvelope {

    private String animationURL;    // 动画地址
    private long endMillisecond;    // 动画结束时间，毫秒
    private String orderId;            // 订单号
    private String propId;            // 道具ID
    private long startMillisecond;    // 动画开始时间，毫秒

    public String getAnimationURL() {
        return animationURL;
    }

    public void setAnimationURL(String animationURL) {
        this.animationURL = animationURL;
    }

    public long getEndMillisecond() {
        return endMillisecond;
    }

    public void setEndMillisecond(long endMillisecond) {
        this.endMillisecond = endMillisecond;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public long getStartMillisecond() {
        return startMillisecond;
    }

    public void setStartMillisecond(long startMillisecond) {
        this.startMillisecond = startMillisecond;
    }

    /**
     * Each call overwrites every field, so reusing one instance for a new event keeps nothing from
     * the old one. The times are read as longs with no check that end follows start.
     */
    public void instanceFromLiveEvent(JSONObject jsonObject) {
        this.setOrderId(JsonUtils.getString("orderId", jsonObject));
        this.setEndMillisecond(JsonUtils.getLong("endMillisecond", jsonObject));
        this.setPropId(JsonUtils.getString("propId", jsonObject));
        this.setStartMillisecond(JsonUtils.getLong("startMillisecond", jsonObject));
        this.setAnimationURL(JsonUtils.getString("animationURL", jsonObject));
    }
}
