package com.cyvaza.live.sdk.beans;

import java.io.Serializable;

/**
 * Serializable, so every field added here must be serializable too.
 */
public class StartLiveInfo implements Serializable {

    public String appId;
    public String channelName;
    public String userId;
    public String token;
    public int liveType;
}
