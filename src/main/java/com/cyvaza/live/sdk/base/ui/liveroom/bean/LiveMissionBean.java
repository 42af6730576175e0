package com.cyvaza.live.sdk.base.ui.liveroom.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A room mission: its type (3 a duration mission, 4 a gift mission), title, the gift's icon and
 * count, and its time in seconds (total and remaining).
 */
public class LiveMissionBean implements Serializable {

    public static final int TYPE_DURATION = 3;
    public static final int TYPE_GIFT = 4;

    public String id = "";
    public int type;
    public String title = "";
    public String iconUrl = "";
    public int giftCount;
    public int totalTime;
    public int remainTime;

    /** Reads {"id","type","title","iconUrl","giftCount","totalTime","remainTime"}. */
    public static LiveMissionBean fromJson(JSONObject json) {
        LiveMissionBean m = new LiveMissionBean();
        if (json != null) {
            m.id = json.optString("id", "");
            m.type = json.optInt("type", 0);
            m.title = json.optString("title", "");
            m.iconUrl = json.optString("iconUrl", "");
            m.giftCount = json.optInt("giftCount", 0);
            m.totalTime = json.optInt("totalTime", 0);
            m.remainTime = json.optInt("remainTime", 0);
        }
        return m;
    }
}
