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

    /**
     * The raw "userInfo" text the server sends with the user, kept as is.
     */
    private String userInfo;

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
