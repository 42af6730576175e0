package live.ui.manager;

import static live.ui.LiveUiSdk.PLATFORM_JY;

import app.kv.MmkvStore;
import app.token.TokenStore;
import app.util.StringUtils;

import live.ui.LiveUiSdk;

/**
 * 用户数据管理类
 */
public class LiveUserManager {
    private static final String TAG = "LiveUserManager";
    private String preferenceName = PLATFORM_JY + "_" + TAG;
    private String  platform = PLATFORM_JY;
    private LiveUiSdk owner;

    public LiveUserManager(String platform, LiveUiSdk owner) {
        this.platform = platform;
        this.owner = owner;
        // Per-platform store name, e.g. "jyLiveUserManager".
        preferenceName = platform + TAG;
    }

    public LiveUiSdk getOwner() {
        return owner;
    }

    public String getCurrentUid() {
        return MmkvStore.getInstance().getString(preferenceName, "currentUid");
    }

    /**
     * 游客登录状态下取保存的直播token，否则取token模块中的token
     */
    public String getLiveToken() {
        // Only visitors use the token saved by setLiveToken. Logged-in users get the short token
        // from the token module, so setLiveToken does not affect them.
        if (isVisitorLoginState()) {
            return MmkvStore.getInstance().getString(preferenceName, "liveToken");
        }
        return TokenStore.getShortToken().getToken();
    }

    public String getSelfRoomId() {
        return MmkvStore.getInstance().getString(preferenceName, "selfRoomId");
    }

    /**
     * 判断当前用户是否为游客登录状态
     */
    public boolean isVisitorLoginState() {
        return MmkvStore.getInstance().getBooleanInStore(preferenceName, "visitorLoginState");
    }

    public LiveUserManager setCurrentUid(String currentUid) {
        // Every setter here ignores empty or null values and keeps the previous one.
        if (StringUtils.isEmptyOrNull(currentUid)) {
            return this;
        }
        MmkvStore.getInstance().putStringInStore(preferenceName, "currentUid", currentUid);
        return this;
    }

    public LiveUserManager setLiveToken(String liveToken) {
        if (StringUtils.isEmptyOrNull(liveToken)) {
            return this;
        }
        MmkvStore.getInstance().putStringInStore(preferenceName, "liveToken", liveToken);
        return this;
    }

    public LiveUserManager setSelfRoomId(String selfRoomId) {
        if (StringUtils.isEmptyOrNull(selfRoomId)) {
            return this;
        }
        MmkvStore.getInstance().putStringInStore(preferenceName, "selfRoomId", selfRoomId);
        return this;
    }

    /**
     * 设置当前用户是否为游客登录状态
     */
    public LiveUserManager setVisitorLoginState(boolean visitorLoginState) {
        // Switches which token getLiveToken returns.
        MmkvStore.getInstance().putBooleanInStore(preferenceName, "visitorLoginState", visitorLoginState);
        return this;
    }

    // The same values under the names other screens ask for them by.

    public String getUid() {
        return getCurrentUid();
    }

    public String getUserId() {
        return getCurrentUid();
    }

    public String getToken() {
        return getLiveToken();
    }

    public boolean isGuestMode() {
        return isVisitorLoginState();
    }

    /**
     * A visitor must log in before acting in a room (sending gifts and the like): the room then
     * only tells the page listener, which leads to the login.
     */
    public boolean shouldIntercept() {
        return isVisitorLoginState();
    }

    /**
     * A visitor has no bag or balance of their own, so room data that belongs to the user is not
     * loaded when the room starts, only when it is asked for.
     */
    public boolean isLoadDeferred() {
        return isVisitorLoginState();
    }
}
