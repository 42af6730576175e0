/*
 * Parses the notice sent when the host clears the fan contribution ranking. It turns the
 * "userInfos" array into a list of LiveUser, each with its fans score.
 */
package com.cyvaza.common.live.protocol.events.msg;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花瓶 当主播清空粉丝贡献榜时，通知所有用户。
 */
public class HWLiveClearScoreMsgEvent extends LiveEvent {

    /**
     * Created at construction and filled only by the constructor, so getUsers returns an empty
     * list when nothing parsed.
     */
    private ArrayList<LiveUser> users = new ArrayList<>();

    public HWLiveClearScoreMsgEvent(JSONObject rawData) {
        super(rawData);

        JSONArray array = JsonUtils.getJsonArray(rawData,"userInfos");

        // Entries are skipped only when the array is empty. Each element supplies a nested "user"
        // object and a "total" value, stored as a string fans score.
        if (users != null && array.length() > 0) {
            for(int i=0;i<array.length();i++){
                JSONObject objectItem = null;
                try {
                    objectItem = (JSONObject) array.get(i);
                    LiveUser user = new LiveUser();
                    user.fromJson(objectItem.getJSONObject("user"));
                    user.setFansScore(JsonUtils.getString("total", objectItem));
                    // An element that throws JSONException is printed and skipped, so the list can
                    // be shorter than the array and keeps the array's order for the rest.
                    users.add(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<LiveUser> getUsers() {
        return users;
    }
}
