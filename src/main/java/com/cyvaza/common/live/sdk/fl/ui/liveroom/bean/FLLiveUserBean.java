package com.cyvaza.common.live.sdk.fl.ui.liveroom.bean;

import com.cyvaza.common.live.protocol.model.LiveUser;

/**
 * 文件描述：用户详细信息
 */

public class FLLiveUserBean extends LiveUser {

    /**
     * The only field added over LiveUser. Null until setDisplayName is called.
     */
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
