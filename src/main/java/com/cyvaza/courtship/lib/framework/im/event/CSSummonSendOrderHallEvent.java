/*
 * Order-placed event that carries one order record, built from the nested "callInfo" object.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;
import com.cyvaza.courtship.lib.framework.im.bean.CSImCallInfo;

import org.json.JSONObject;

/**
 * 下单
 *
 */

public class CSSummonSendOrderHallEvent extends CSLiveEvent {

    private CSImCallInfo callInfo;

    public CSSummonSendOrderHallEvent(JSONObject jsonObject) {
        super(jsonObject);

        JSONObject object = JsonFields.getJSONObject(jsonObject, "callInfo");
        // CSImCallInfo also parses the order's nested user info, so the whole order arrives in one
        // object.
        setCallInfo(new CSImCallInfo(object));

    }

    public CSImCallInfo getCallInfo() {
        return callInfo;
    }

    public void setCallInfo(CSImCallInfo callInfo) {
        this.callInfo = callInfo;
    }
}
