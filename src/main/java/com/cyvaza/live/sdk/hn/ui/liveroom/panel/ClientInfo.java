package com.cyvaza.live.sdk.hn.ui.liveroom.panel;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/** The client's identity sent to the SDK's H5 pages (the "jy-p" header): client id and version id. */
public class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String getClientId() {
        String id = LiveSdkManager.getInstance().getClientId();
        return id == null ? "" : id;
    }

    public String getVersionId() {
        String id = LiveSdkManager.getInstance().getVersionId();
        return id == null ? "" : id;
    }
}
