/*
 * Diamond change event: after the base event is built from the same JSON, it reads the change
 * type, service id, user and diamond count.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;
import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钻石变动
 */

public class CSDiamondChangedEvent extends CSLiveEvent {
    /**
     * Created at declaration, so getUser never returns null even when "user" can't be parsed.
     */
    public LiveUser user = new LiveUser();
    public int changeType;
    public String serviceId;
    public int diamondCount;

    public CSDiamondChangedEvent(JSONObject jsonObject) {
        super(jsonObject);

        try {
            changeType = JsonFields.getInt("changeType", jsonObject);
            serviceId = JsonFields.getString("serviceId", jsonObject);
            // org.json's getJSONObject throws JSONException when "user" is absent or not an
            // object; diamondCount is then skipped and stays 0, while changeType and serviceId
            // keep the values already read.
            user.instanceFromLiveEvent(jsonObject.getJSONObject("user"));
            diamondCount = JsonFields.getInt("diamondCount", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public int getChangeType() {
        return changeType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public LiveUser getUser() {
        return user;
    }

    public int getDiamondCount() {
        return diamondCount;
    }
}
