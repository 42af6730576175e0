package com.cyvaza.live.sdk.base.ui.liveroom.bean;

import org.json.JSONObject;

/**
 * What a user's card shows besides the user: the avatar frame and the card's effect the user wears
 * (from the user-info answer's "avatarFrame" / "cardEffect": {url}), each null when none.
 */
public class UserCardData {

    /** A decoration of the card: its picture or animation. */
    public static class Decoration {
        private final String url;

        public Decoration(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private Decoration avatarFrame;
    private Decoration cardEffect;

    public static UserCardData fromJson(JSONObject data) {
        UserCardData d = new UserCardData();
        if (data != null) {
            d.avatarFrame = decoration(data.optJSONObject("avatarFrame"));
            d.cardEffect = decoration(data.optJSONObject("cardEffect"));
        }
        return d;
    }

    private static Decoration decoration(JSONObject o) {
        if (o == null) return null;
        String url = o.optString("url", "");
        return url.isEmpty() ? null : new Decoration(url);
    }

    public Decoration getAvatarFrame() {
        return avatarFrame;
    }

    public Decoration getCardEffect() {
        return cardEffect;
    }
}
