/*
 * Parses a list of room actions from the actionInfos array into ActionItem objects and lets
 * callers look one up by name. The constructor fills actionList once, and findAction then scans it
 * in insertion order. Each ActionItem keeps its name and, for one specific action name, a badge
 * parsed from its actionInfo object.
 */
package com.cyvaza.common.live.protocol.events.hw;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import app.util.JsonUtils;

import live.badge.Badge;
import live.badge.BaseBadge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWLiveRoomActionChangeEvent extends LiveEvent {

    private ArrayList<ActionItem> actionList = new ArrayList<ActionItem>();

    public HWLiveRoomActionChangeEvent(JSONObject root) {
        super(root);

        // The array is read only when the field is an array, so a missing or differently typed
        // actionInfos leaves the list empty instead of failing.
        if (JsonUtils.isJsonArrayField(root, "actionInfos")) {
            JSONArray actionAry = JsonUtils.getJsonArray(root, "actionInfos");
            if (actionAry.length() > 0) {
                for (int i = 0; i < actionAry.length(); i++) {
                    // A JSONException for one entry, such as a non-object element, is printed and
                    // only that entry is skipped. Later entries are still parsed.
                    try {
                        JSONObject State = actionAry.getJSONObject(i);
                        actionList.add(new ActionItem(State));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public ArrayList<ActionItem> getActionList() {
        return actionList;
    }

    /**
     * Returns the first item whose name equals actionName, or null when none matches or the list
     * is empty. actionName must be non-null because equals is called on it.
     */
    public ActionItem findAction(String actionName) {
        if (actionList != null && actionList.size() > 0) {
            for (int i = 0; i < actionList.size(); i++) {
                ActionItem item = actionList.get(i);
                if (actionName.equals(item.getActionName())) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * This is an inner, non-static class, so each instance belongs to an enclosing event instance.
     */
    public class ActionItem {
        private String actionName;
        private BaseBadge actionInfo;

        public BaseBadge getActionInfo() {
            return actionInfo;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionInfo(BaseBadge actionInfo) {
            this.actionInfo = actionInfo;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public ActionItem(JSONObject root) {
            // A null object leaves both the name and the info null.
            if (root == null)
                return;

            setActionName(JsonUtils.getString("actionName", root));
            // Only this action name gets a parsed Badge; every other action keeps actionInfo null.
            if ("XGTZ".equals(getActionName())) {
                JSONObject actionBadgeObj = JsonUtils.getJsonObject(root, "actionInfo");
                BaseBadge badge = new Badge(actionBadgeObj);
                setActionInfo(badge);
            }
        }
    }
}
