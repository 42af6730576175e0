package com.cyvaza.common.live.protocol.model.hw;

import java.io.Serializable;

/**
 * The props a user enters a room with (from the prop mall): the entrance effect's id and its
 * animation.
 */
public class HWLiveUserIntoRoomPropMallBean implements Serializable {

    private String propId;
    private String effectUrl;

    public String getPropId() { return propId; }
    public void setPropId(String propId) { this.propId = propId; }
    public String getEffectUrl() { return effectUrl; }
    public void setEffectUrl(String effectUrl) { this.effectUrl = effectUrl; }
}
