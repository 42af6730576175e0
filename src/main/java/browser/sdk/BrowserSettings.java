/*
 * Reads and writes browser appearance and identity settings through MmkvStore, all under the group
 * name held in TAG. One lazily created instance is shared. Each setter writes straight to the
 * store and returns that instance, so calls can be chained. Each getter reads the value back by
 * the same key.
 */
package browser.sdk;

import android.view.View;

import androidx.annotation.ColorInt;

import app.kv.MmkvStore;

public class BrowserSettings {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BrowserSettings instance;

    /**
     * Also the group name for every stored key, so after a change the getters no longer read
     * values written under the old name.
     */
    private static final String TAG = "CommonBrowserSDK";
    private static final String VERSION = "1.0.0";

    private BrowserSettings() {
    }

    public static BrowserSettings getInstance() {
        if (instance == null) {
            instance = new BrowserSettings();
        }
        return instance;
    }

    public String getChannelId() {
        return MmkvStore.getInstance().getString(TAG, "channelID");
    }

    public String getClientId() {
        return MmkvStore.getInstance().getString(TAG, "clientID");
    }

    public int getStatusBarColor() {
        return MmkvStore.getInstance().getIntInStore(TAG, "statusBarColor");
    }

    public int getDivideVisibility() {
        // Defaults to View.GONE when nothing was stored; the other int getters pass no default.
        return MmkvStore.getInstance().getIntInStore(TAG, "divideVisibility", View.GONE);
    }

    public int getBannerBackgroundColor() {
        return MmkvStore.getInstance().getIntInStore(TAG, "bannerBackgroundColor");
    }

    public int getBannerBtnColor() {
        return MmkvStore.getInstance().getIntInStore(TAG, "bannerBtnColor");
    }

    public int getBannerTitleColor() {
        return MmkvStore.getInstance().getIntInStore(TAG, "bannerTitleColor");
    }

    public int getBannerProgressBarColor() {
        // The getter and the setter share the key bannerProssBarColor as spelled, so both must
        // change together.
        return MmkvStore.getInstance().getIntInStore(TAG, "bannerProssBarColor");
    }

    public BrowserSettings setChannelId(String channelID) {
        MmkvStore.getInstance().putStringInStore(TAG, "channelID", channelID);
        return this;
    }

    public BrowserSettings setClientId(String clientId) {
        MmkvStore.getInstance().putStringInStore(TAG, "clientID", clientId);
        return this;
    }

    public BrowserSettings setStatusBarColor(@ColorInt int statusBarColor) {
        MmkvStore.getInstance().putIntInStore(TAG, "statusBarColor", statusBarColor);
        return this;
    }

    public BrowserSettings setDivideVisibility(int divideVisibility) {
        MmkvStore.getInstance().putIntInStore(TAG, "divideVisibility", divideVisibility);
        return this;
    }

    public BrowserSettings setBannerBackgroundColor(@ColorInt int bannerBackgroundColor) {
        MmkvStore.getInstance().putIntInStore(TAG, "bannerBackgroundColor", bannerBackgroundColor);
        return this;
    }

    public BrowserSettings setBannerBtnColor(@ColorInt int bannerBtnColor) {
        MmkvStore.getInstance().putIntInStore(TAG, "bannerBtnColor", bannerBtnColor);
        return this;
    }

    public BrowserSettings setBannerTitleColor(@ColorInt int bannerTitleColor) {
        MmkvStore.getInstance().putIntInStore(TAG, "bannerTitleColor", bannerTitleColor);
        return this;
    }

    public BrowserSettings setBannerProgressBarColor(@ColorInt int bannerProgressBarColor) {
        MmkvStore.getInstance().putIntInStore(TAG, "bannerProssBarColor", bannerProgressBarColor);
        return this;
    }

    /**
     * Returns the fixed VERSION constant, not the build version in BrowserBuildConfig.
     */
    public String getVersion() {
        return VERSION;
    }


}
