/*
 * Petals earnings change notice: a user profile plus the new value as a raw string, in the same
 * layout as the diamond change notice.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;
import com.cyvaza.courtship.lib.framework.im.bean.CSImUserInfo;

import org.json.JSONObject;

/**
 * 花瓣收益变动
 */

public class CSSummonPetalsEarningsChangeEvent extends CSLiveEvent {

    private CSImUserInfo userInfo;
    private String value;

    public CSSummonPetalsEarningsChangeEvent(JSONObject jsonObject) {
        super(jsonObject);
        // User keys are taken from the root of the event JSON, next to "value".
        setUserInfo(new CSImUserInfo(jsonObject));
        setValue(JsonFields.getString("value", jsonObject));
    }

    public CSImUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CSImUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
