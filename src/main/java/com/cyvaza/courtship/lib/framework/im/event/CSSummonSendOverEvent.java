/*
 * Order-finished notice that carries only the order id, read from the "callID" key into callId.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;

import org.json.JSONObject;

public class CSSummonSendOverEvent extends CSLiveEvent {

    private String callId;//订单id

    public CSSummonSendOverEvent(JSONObject jsonObject) {
        super(jsonObject);
        setCallId(JsonFields.getString("callID", jsonObject));
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
