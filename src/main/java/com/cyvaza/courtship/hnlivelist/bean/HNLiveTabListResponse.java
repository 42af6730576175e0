/*
 * Parses the live list page's tabs from a JSON object into HNLiveTabItem entries, each with an id,
 * a name and a type string. The no-argument constructor and setTabs give an empty or supplied list
 * instead.
 */
package com.cyvaza.courtship.hnlivelist.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：直播列表页的页签（第 1 个为相亲列表，第 2 个为娱乐列表）
 */
public class HNLiveTabListResponse implements Serializable {

    private List<HNLiveTabItem> tabs = new ArrayList<>();

    public HNLiveTabListResponse() {
    }

    /** data: {"tabs":[{"id":"1","name":"相亲","type":"blind"}, ...]} */
    public HNLiveTabListResponse(JSONObject data) {
        // Null data, or a missing or non-array "tabs", leaves the list empty.
        JSONArray array = data == null ? null : data.optJSONArray("tabs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so a tab's position can differ
                // from its index in the array.
                if (item != null) {
                    // optString gives an empty string, not null, for a missing key.
                    tabs.add(new HNLiveTabItem(item.optString("id"), item.optString("name"), item.optString("type")));
                }
            }
        }
    }

    public List<HNLiveTabItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<HNLiveTabItem> tabs) {
        // This uses the same null rule as the field's initial value, so getTabs never returns
        // null.
        this.tabs = tabs == null ? new ArrayList<HNLiveTabItem>() : tabs;
    }

    public static class HNLiveTabItem implements Serializable {

        private String id;
        private String name;
        private String type;

        public HNLiveTabItem() {
        }

        public HNLiveTabItem(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
