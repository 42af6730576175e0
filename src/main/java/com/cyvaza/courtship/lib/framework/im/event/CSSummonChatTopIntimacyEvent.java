/*
 * Intimacy value shown at the top of a chat with another user, paired with that user's profile.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;
import com.cyvaza.courtship.lib.framework.im.bean.CSImUserInfo;

import org.json.JSONObject;

/**
 * 和TA聊天的顶部,亲密度
 */
public class CSSummonChatTopIntimacyEvent extends CSLiveEvent {
    private CSImUserInfo userInfo;
    private String value;
    public CSSummonChatTopIntimacyEvent(JSONObject jsonObject) {
        super(jsonObject);
        // The profile comes from the nested "userInfo" object; the intimacy is kept as the raw
        // "value" string and is not parsed as a number.
        setUserInfo(new CSImUserInfo(JsonFields.getJSONObject(jsonObject, "userInfo")));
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
