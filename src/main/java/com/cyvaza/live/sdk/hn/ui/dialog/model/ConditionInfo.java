package com.cyvaza.live.sdk.hn.ui.dialog.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a user must still do before starting a live (HNStartLiveConditionDialog): a title, a tip
 * and the list of conditions, each with its text, whether it is met (status 1) and the button that
 * leads to meeting it (buttonText, and action: the jump as JSON).
 */
public class ConditionInfo {

    private String title;
    private String tips;
    private List<ConditionItem> conditionList = new ArrayList<>();

    public ConditionInfo() {
    }

    /** {"title": "...", "tips": "...", "conditionList": [{"content", "buttonText", "status", "action"}]} */
    public ConditionInfo(JSONObject json) {
        title = json.optString("title");
        tips = json.optString("tips");
        JSONArray array = json.optJSONArray("conditionList");
        if (array == null) {
            array = json.optJSONArray("list");
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    conditionList.add(new ConditionItem(o));
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<ConditionItem> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<ConditionItem> conditionList) {
        this.conditionList = conditionList;
    }

    /** One condition to start a live. */
    public static class ConditionItem {

        /** status of a condition that is met */
        public static final int STATUS_DONE = 1;

        private String content;
        private String buttonText;
        private int status;
        private String action;

        public ConditionItem() {
        }

        public ConditionItem(JSONObject json) {
            content = json.optString("content");
            buttonText = json.optString("buttonText");
            status = json.optInt("status");
            Object a = json.opt("action");
            action = a == null ? "" : a.toString();
        }

        public String getContent() {
            return content;
        }

        public String getButtonText() {
            return buttonText;
        }

        public int getStatus() {
            return status;
        }

        /** The jump of the button, as JSON text. */
        public String getAction() {
            return action;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
