/*
 * Parses fan-group entries from JSON. Each field tries a primary key and then an alternative one,
 * so two response shapes map onto one object. listFromJson applies this to every object in an
 * array.
 */
package com.cyvaza.live.sdk.hn.ui.data.group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A fan group the room offers to join: its id, name, city, member count and picture.
 */
public class GroupInfo {

    /**
     * String fields start as empty strings and num starts at 0. They keep these values when
     * fromJson gets null or finds no matching key.
     */
    private String id = "";
    private String name = "";
    private String city = "";
    private int num;
    private String avatarUrl = "";

    public static GroupInfo fromJson(JSONObject json) {
        GroupInfo info = new GroupInfo();
        if (json == null) return info;
        // Example: {"id":"7"} with no groupId gives id "7". If both keys are present, groupId
        // wins.
        info.id = json.optString("groupId", json.optString("id", ""));
        info.name = json.optString("name", json.optString("groupName", ""));
        info.city = json.optString("city", "");
        // The count uses the same fallback order: num first, then memberCount, else 0.
        info.num = json.optInt("num", json.optInt("memberCount", 0));
        info.avatarUrl = json.optString("avatarUrl", json.optString("groupPhoto", ""));
        return info;
    }

    /** The groups of an array; an empty list when there is none. */
    public static List<GroupInfo> listFromJson(JSONArray array) {
        List<GroupInfo> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            if (o != null) list.add(fromJson(o));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
