/*
 * Parses a message into a list of users and a list of emoticons, decoding each entry with
 * LiveUser.fromJson or MissionInfo.fromJson. The event type is fixed to 1016. The
 * LiveEvent(JSONObject) constructor is not used, so fromApp and excludeUsers are not read from the
 * message.
 */
package com.cyvaza.common.live.protocol.events;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import live.mission.MissionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionWallEvent extends LiveEvent {
    private List<LiveUser> users = new ArrayList<LiveUser>();
    private List<MissionInfo> emoticons = new ArrayList<MissionInfo>();

    public EmotionWallEvent(JSONObject json) {
        setMsgType(MSG_TYPE_1016);
        JSONArray userArr = JsonUtils.getJsonArray(json, "users");
        int userLen = userArr.length();

        // Each element has its own try, so an entry that throws JSONException is logged and
        // skipped while the rest still load; an entry is added only after fromJson returns.
        for (int i = 0; i < userLen; i++) {
            LiveUser emTab = new LiveUser();
            try {
                emTab.fromJson(userArr.getJSONObject(i));
                users.add(emTab);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray emojiArr = JsonUtils.getJsonArray(json, "emoticons");
        int emojiLen = emojiArr.length();

        // The same per-entry skipping applies here as in the user loop.
        for (int i = 0; i < emojiLen; i++) {
            MissionInfo emTab = new MissionInfo();
            try {
                emTab.fromJson(emojiArr.getJSONObject(i));
                emoticons.add(emTab);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<MissionInfo> getEmoticons() {
        return emoticons;
    }

    public List<LiveUser> getUsers() {
        return users;
    }

    public void setEmoticons(List<MissionInfo> emoticons) {
        this.emoticons = emoticons;
    }

    public void setUsers(List<LiveUser> users) {
        this.users = users;
    }
}
