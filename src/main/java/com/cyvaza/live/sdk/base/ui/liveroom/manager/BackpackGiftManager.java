package com.cyvaza.live.sdk.base.ui.liveroom.manager;

/**
 * The user's backpack gifts (the gift panel's backpack page) and the one selected there. While a
 * backpack gift is being sent or used, the backpack takes no new selection. One per process.
 */
public class BackpackGiftManager extends GiftListManager {

    private static final BackpackGiftManager INSTANCE = new BackpackGiftManager();

    private volatile boolean busy;

    private BackpackGiftManager() {
    }

    public static BackpackGiftManager getInstance() {
        return INSTANCE;
    }

    /** Marks a send or use of a backpack gift as running (true) or done (false). */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** False while a backpack gift is being sent or used. */
    public boolean isSelectable() {
        return !busy;
    }

    /** True when a gift may be chosen and sent now. */
    public boolean canSendGift() {
        return !busy && getGiftCount() > 0;
    }
}
