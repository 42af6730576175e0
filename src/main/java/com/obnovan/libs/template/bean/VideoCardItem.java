package com.obnovan.libs.template.bean;

import org.json.JSONObject;

/**
 * The HN SDK list's item_card_05 card: a recommended room in a full row, marked "您关注的" when
 * the user follows its pusher (isFollowed, with the reason) or "精彩推荐".
 */
public class VideoCardItem extends com.obnovan.libs.template.model.VideoCardItem {

    private boolean followed;

    private String reason = "";

    public VideoCardItem() {
        super("item_card_05");
    }

    /** Also reads "isFollowed" (1 when followed) and "reason". */
    @Override
    public void parse(JSONObject o) {
        super.parse(o);
        if (o != null) {
            followed = o.optInt("isFollowed", 0) == 1 || o.optBoolean("followed", false);
            reason = o.optString("reason", "");
        }
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /** Why the room is shown ("" when none). */
    public String reason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason == null ? "" : reason;
    }
}
