/*
 * Stores the gift panel theme in the key-value store and reads the current user id through the
 * owning facade's user manager.
 */
package live.ui.manager;

import static live.ui.LiveUiSdk.PLATFORM_JY;

import app.kv.MmkvStore;

import live.ui.LiveUiSdk;

/**
 * 直播礼物面板管理
 */
public class GiftPanelManager {
    private static final String TAG = "a";
    /**
     * The constructor never reassigns this, so the theme lives under the same store name, "jy_"
     * plus TAG, for every platform.
     */
    private String preferenceName = PLATFORM_JY + "_" + TAG;
    private String  platform = PLATFORM_JY;
    private LiveUiSdk owner;

    public GiftPanelManager(String platform, LiveUiSdk owner) {
        this.platform = platform;
        this.owner = owner;
    }

    /** The logged-in user's id. */
    public String getUserId() {
        return owner.getUserManager().getCurrentUid();
    }

    public String getGiftPanelTheme() {
        // Returns "dark" until setGiftPanelTheme saves a value.
        return MmkvStore.getInstance().getStringInStore(preferenceName,  "giftPanelTheme", "dark");
    }

    public GiftPanelManager setGiftPanelTheme(String theme) {
        MmkvStore.getInstance().putStringInStore(preferenceName, "giftPanelTheme", theme);
        return this;
    }


}
