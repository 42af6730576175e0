package com.cyvaza.live.sdk.base.ui.liveroom.manager;

/**
 * The room's gifts (the gift panel's gift page) and the gift selected there. One per process.
 */
public class GiftManager extends GiftListManager {

    private static final GiftManager INSTANCE = new GiftManager();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }
}
