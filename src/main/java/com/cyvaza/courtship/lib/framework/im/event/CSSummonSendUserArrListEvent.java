/*
 * Carries an order id and the users attached to it, with each element of the "users" array parsed
 * into a CSImUserInfo.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;
import com.cyvaza.courtship.lib.framework.im.bean.CSImUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户列表
 */

public class CSSummonSendUserArrListEvent extends CSLiveEvent {

    private String callId;//订单id
    /**
     * Starts empty; field initializers run after super returns, so the list is already set before
     * the constructor body.
     */
    private List<CSImUserInfo> users = new ArrayList<>();

    public CSSummonSendUserArrListEvent(JSONObject jsonObject) {
        super(jsonObject);
        setCallId(JsonFields.getString("callID", jsonObject));

        try {
            List<CSImUserInfo> users = new ArrayList<>();

            JSONArray content = JsonFields.getJSONArray(jsonObject, "users");
            for (int i = 0; i < content.length(); i++) {
                JSONObject c = (JSONObject) content.get(i);
                users.add(new CSImUserInfo(c));
            }
            // The list is swapped in only after every element has parsed. If the second of three
            // elements is not a JSON object, the exception is caught and users stays the initial
            // empty list, not a partial one.
            setUsers(users);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public List<CSImUserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<CSImUserInfo> users) {
        this.users = users;
    }
}
