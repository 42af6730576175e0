package com.cyvaza.live.sdk.base.ui.liveroom.params;

import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The settings a live room is opened with (直播间统一参数): who enters (the user), the SDK's own
 * parameters, the room's base configuration, and any further named values (anchor or audience
 * settings) kept as JSON.
 */
public class LiveRoomParams implements Serializable {

    private LiveUser user;
    private String sdkParams = "{}";
    private String baseConfig = "{}";
    private String values = "{}";

    public LiveRoomParams setUser(LiveUser user) {
        this.user = user;
        return this;
    }

    public LiveRoomParams setUserInfo(LiveUser user) {
        return setUser(user);
    }

    // The page the room is shown on (not kept when the parameters are passed on).
    private transient com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost host;

    /** Ties the parameters to the room page that opened with them. */
    public LiveRoomParams attach(com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost host) {
        this.host = host;
        return this;
    }

    /** Opens user cards on the room page. */
    public com.cyvaza.live.sdk.base.ui.liveroom.presenter.UserCardPresenter getUserCardPresenter() {
        return new com.cyvaza.live.sdk.base.ui.liveroom.presenter.UserCardPresenter(host);
    }

    public LiveUser getUser() {
        return user;
    }

    public LiveRoomParams setSdkParams(JSONObject params) {
        this.sdkParams = params == null ? "{}" : params.toString();
        return this;
    }

    public JSONObject getSdkParams() {
        return parse(sdkParams);
    }

    public LiveRoomParams setBaseConfig(JSONObject config) {
        this.baseConfig = config == null ? "{}" : config.toString();
        return this;
    }

    public JSONObject getBaseConfig() {
        return parse(baseConfig);
    }

    /** The room's own background picture (a drawable id; 0 = none). */
    public int getCustomBackgroundRes() {
        return getInt("customBackgroundRes", 0);
    }

    /** The room kind's default background picture (a drawable id; 0 = none). */
    public int getDefaultBackgroundRes() {
        return getInt("defaultBackgroundRes", 0);
    }

    /** The plain background colour used when there is no picture. */
    public int getBackgroundColor() {
        return getInt("backgroundColor", 0xFF2B2233);
    }

    // the same three under the names the seven-person rooms read
    public int getBackgroundRes() {
        return getCustomBackgroundRes();
    }

    public int getFallbackBackgroundRes() {
        return getDefaultBackgroundRes();
    }

    public int getFallbackBackgroundColor() {
        return getBackgroundColor();
    }

    // the same two under the names the single-anchor room reads
    public int getBackgroundImageRes() {
        return getCustomBackgroundRes();
    }

    public int getBackgroundDrawableRes() {
        return getDefaultBackgroundRes();
    }

    /** The id of the room these parameters open ("" when not set). */
    public String getRoomId() {
        return getString("roomId", "");
    }

    /** A further named value (null removes it). */
    public LiveRoomParams put(String key, Object value) {
        JSONObject json = parse(values);
        try {
            if (value == null) {
                json.remove(key);
            } else {
                json.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        values = json.toString();
        return this;
    }

    public Object get(String key) {
        return parse(values).opt(key);
    }

    public String getString(String key, String fallback) {
        return parse(values).optString(key, fallback);
    }

    public int getInt(String key, int fallback) {
        return parse(values).optInt(key, fallback);
    }

    public boolean getBoolean(String key, boolean fallback) {
        return parse(values).optBoolean(key, fallback);
    }

    /** All values: base configuration, then SDK parameters, then the named values (later win). */
    public JSONObject toJson() {
        JSONObject all = new JSONObject();
        merge(all, getBaseConfig());
        merge(all, getSdkParams());
        merge(all, parse(values));
        return all;
    }

    private static void merge(JSONObject into, JSONObject from) {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            try {
                into.put(k, from.opt(k));
            } catch (JSONException ignored) {
                // keys come from a JSONObject: never null
            }
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
