package com.cyvaza.courtship.lib.framework.im.event;

import syvelio.mage.k.g;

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

        effect = g.a("effect", jsonObject);
        showType = g.b("showType", jsonObject);
        enterContent = g.a("enterContent", jsonObject);
        showObject = new EntranceShowContent(g.b(jsonObject, "showObject"));
        viewerCount = g.b("viewerCount", jsonObject);
        btn = g.a("btn", jsonObject);

        // The entering user is under "entrant", not "user".
        JSONObject user = g.b(jsonObject, "entrant");
        this.user.instanceFromLiveEvent(user);
        // Applied after instanceFromLiveEvent, so an "avatarUrl" in the payload overrides whatever
        // that call set.
        if (user.has("avatarUrl")){
            this.user.setAvatarUrl(g.a("avatarUrl", user));
        }
    }

    /**
     * Returns a single space, not null or empty, when the user has no car.
     */
    public String getCarSvg() {
        if (user.getUsingCar() != null) {
            return user.getUsingCar().getSvg();
        }
        return " ";
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }
}
