/*
 * Entrance-effect event for someone joining a group. It reads the effect, show type, text, show
 * content, viewer count and button value, then fills the public LiveUser from the nested "entrant"
 * object.
 */
package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.JsonFields;

import com.cyvaza.courtship.lib.framework.im.CSLiveEvent;
import com.cyvaza.live.protocol.model.EntranceShowContent;
import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 *
 * 进场效果
 */

public class CSSummonGroupEnterEffectEvent extends CSLiveEvent {

    public String effect;
    public int showType;
    public String enterContent;
    public EntranceShowContent showObject;
    public int viewerCount;
    public LiveUser user = new LiveUser();
    private String btn;


    public CSSummonGroupEnterEffectEvent(JSONObject jsonObject) {
        super(jsonObject);

        effect = JsonFields.getString("effect", jsonObject);
        showType = JsonFields.getInt("showType", jsonObject);
        enterContent = JsonFields.getString("enterContent", jsonObject);
        showObject = new EntranceShowContent(JsonFields.getJSONObject(jsonObject, "showObject"));
        viewerCount = JsonFields.getInt("viewerCount", jsonObject);
        btn = JsonFields.getString("btn", jsonObject);

        JSONObject user = JsonFields.getJSONObject(jsonObject, "entrant");
        this.user.instanceFromLiveEvent(user);
        // When the entrant JSON has "avatarUrl", it is set after instanceFromLiveEvent and so
        // overrides whatever that call stored; without the key, that value is kept.
        if (user.has("avatarUrl")){
            this.user.setAvatarUrl(JsonFields.getString("avatarUrl", user));
        }
    }

    public String getCarSvg() {
        if (user.getUsingCar() != null) {
            return user.getUsingCar().getSvg();
        }
        // Returns a single space rather than null when the entrant has no car.
        return " ";
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }
}
