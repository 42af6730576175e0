/*
 * Represents one gift sent in a room. The JSON constructor copies the gift, combo and broadcast
 * fields, while toJson writes back only five gift-description fields.
 */
package com.cyvaza.live.protocol.model;

import syvelio.mage.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：直播间，礼物实体类
 */
public class LiveGift {

    public String richText;    // 赠送礼物生成的富文本消息

    public String giftId;    // 本次赠送的道具的id
    public String giftName;    // 礼物名
    public String giftPic;    // 礼物的图标链接
    public String giftAeURL;    // 礼物AE动画文件的地址
    public String propVga; // 是否豪华礼物

    public int start;    // 连击开始标识

    public int num;    // 本次连击礼物个数
    public String whole;    // 是否全站广播
    public long serverTS;    // 服务器时间戳

    public LiveGift() {
    }

    public LiveGift(JSONObject targetObject) {
        // The rich text comes from the "print" key, not from a key named richText.
        this.richText = JsonUtils.getString("print", targetObject);

        this.giftId = JsonUtils.getString("giftId", targetObject);
        this.giftName = JsonUtils.getString("giftName", targetObject);
        this.giftPic = JsonUtils.getString("giftPic", targetObject);
        this.giftAeURL = JsonUtils.getString("giftAeURL", targetObject);
        this.propVga = JsonUtils.getString("propVga", targetObject);

        this.start = JsonUtils.getInt("start", targetObject);

        this.num = JsonUtils.getInt("num", targetObject);

        this.whole = JsonUtils.getString("whole", targetObject);

        this.serverTS = JsonUtils.getLong("serverTS", targetObject);
    }

    /**
     * Omits richText, start, num, whole and serverTS. In org.json, putting a null value removes
     * the key, so a null giftId, giftName, giftPic or propVga is left out. giftAeURL is swapped
     * for an empty string so that key is always present.
     */
    public JSONObject toJson() {
        JSONObject targetObject = new JSONObject();
        try {
            targetObject.put("giftId", giftId);
            targetObject.put("giftName", giftName);
            targetObject.put("giftPic", giftPic);
            targetObject.put("giftAeURL", giftAeURL == null ? "" : giftAeURL);
            targetObject.put("propVga", propVga);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetObject;
    }
}
