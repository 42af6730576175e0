package com.cyvaza.live.sdk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.cyvaza.live.im.manager.ImManager;
import com.cyvaza.live.protocol.model.LiveUser;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the live SDK: who is logged in (user id, token), what the host app is (client,
 * channel, platform), how the SDK's pages look (theme colours, skin), where the LIVE-API is, which
 * activity is in front, and the listener through which the SDK asks the host app for things
 * (statistics, pages, login, pay). One instance per process: getInstance().
 */
public class LiveSdkManager {

    private static final String TAG = "LiveSdkManager";

    /** System property that names the LIVE-API's base URL (e.g. http://127.0.0.1:8086/). */
    public static final String PROPERTY_API_BASE = "live.api.base";
    /** System property that names the port of the local LIVE-API when no base URL is set. */
    public static final String PROPERTY_API_PORT = "live.api.port";
    /** Preference file and key that may hold the LIVE-API's base URL. */
    public static final String PREFS_NAME = "live_sdk";
    public static final String PREF_API_BASE = "live_api_base";
    public static final int DEFAULT_API_PORT = 8086;

    /** Keys of the host pages that the default listener opens (see setPage). */
    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_PROFILE = "profile";
    public static final String PAGE_ORDER = "order";
    public static final String PAGE_RECHARGE = "recharge";
    public static final String PAGE_REPORT = "report";
    public static final String PAGE_CERTIFY = "certify";
    public static final String PAGE_AVATAR_FRAME = "avatarFrame";

    /** Live modes (setLiveMode / bindActivity): 3 is the courtship app's own mode. */
    public static final int LIVE_MODE_DEFAULT = 3;

    private static final LiveSdkManager INSTANCE = new LiveSdk();

    public static LiveSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's UI configuration: the same object as getInstance().
     */
    public static LiveSdkManager getConfig() {
        return INSTANCE;
    }

    /* ---------- context ---------- */
    private Context appContext;
    private WeakReference<Activity> currentActivity;
    private int liveType = LIVE_MODE_DEFAULT;

    /* ---------- user ---------- */
    private LiveUser currentUser;
    private String userId = "";
    private String token = "";
    private boolean visitor;

    /* ---------- host app ---------- */
    private String clientId = "";
    private String channel = "";
    private String channelId = "";
    private String versionId = "";
    private String initKey = "";
    private String liveRoomConfig = "";
    private JSONObject sdkParams = new JSONObject();
    private JSONObject liveSettings = new JSONObject();
    private int platformType = 3;
    private int sourceType = 3;
    private SendConfig sendConfig;
    private boolean createLiveEnabled = true;
    private boolean followEnabled = true;
    private boolean advertDisabled;
    private boolean receiverTagEnabled = true;
    private boolean quickCertifyEnabled;
    private boolean showLoading = true;
    private boolean host;
    private boolean living;
    private int loginRetries;
    private int maxLoginRetries = 3;
    private String apiBaseUrl;

    /* ---------- look ---------- */
    private int liveMode = LIVE_MODE_DEFAULT;
    private int themeColor = Color.parseColor("#FC6E27");
    private int themeStartColor = Color.parseColor("#FF8A4C");
    private int themeEndColor = Color.parseColor("#FC5527");
    private int pageBackgroundColor = Color.WHITE;
    private int dividerColor = Color.parseColor("#CCCCCC");
    private int textColor = Color.parseColor("#363839");
    private int titleBarColor = Color.WHITE;
    private int titleTextColor = Color.parseColor("#363839");
    private int helpTextColor = Color.parseColor("#8E8E93");
    private int stateTextColor = Color.parseColor("#FC6E27");
    private int progressColor = Color.parseColor("#FC6E27");
    private int bannerBackgroundColor = Color.WHITE;
    private int bannerTitleColor = Color.parseColor("#363839");
    private int bannerLeftTextColor = Color.parseColor("#FC6E27");
    private int bannerRightTextColor = Color.parseColor("#8E8E93");
    private String theme = "light";
    private String skinStyle = "";
    private Object uiStyle;

    /* ---------- host listener and pages ---------- */
    private LiveSdkListener listener = new DefaultLiveSdkListener();
    private final Map<String, String> pages = new HashMap<>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    protected LiveSdkManager() {
        pages.put(PAGE_LOGIN, "com.cyvaza.courtship.login.activity.LGCSLoginActivity");
        pages.put(PAGE_PROFILE, "com.cyvaza.courtship.user.activity.OthersInfoActivity");
        pages.put(PAGE_ORDER, "com.cyvaza.courtship.order.OrderActivity");
    }

    /* =====================================================================
     * context and pages in front
     * ===================================================================== */

    /**
     * Gives the SDK the application context (the first one given stays).
     */
    public LiveSdkManager attach(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    /**
     * The application context: the one attached, else the one of the activity in front, else the
     * process's application.
     */
    public Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        Activity activity = getCurrentActivity();
        if (activity != null) {
            attach(activity);
            return appContext;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                attach((Context) app);
            }
        } catch (Exception e) {
            Log.w(TAG, "no application context yet", e);
        }
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** True while a page of the app is in front (the last page the SDK saw is still open). */
    public boolean isAppForeground() {
        Activity activity = getCurrentActivity();
        return activity != null && !activity.isFinishing();
    }

    /**
     * A page of the SDK (or of the host) came to the front; liveType is the live mode it runs in.
     */
    public void bindActivity(Activity activity, int liveType) {
        if (activity != null) {
            attach(activity);
            currentActivity = new WeakReference<>(activity);
        }
        this.liveType = liveType;
    }

    public void onActivityResumed(Activity activity, int liveType) {
        bindActivity(activity, liveType);
    }

    public void setCurrentPage(Activity activity, int liveType) {
        bindActivity(activity, liveType);
    }

    public void onPageResume(Activity activity, int liveType) {
        bindActivity(activity, liveType);
    }

    public void setLiveType(Activity activity, int liveType) {
        bindActivity(activity, liveType);
    }

    public void setAppStatus(Activity activity, int liveType) {
        bindActivity(activity, liveType);
    }

    public int getLiveType() {
        return liveType;
    }

    /* =====================================================================
     * LIVE-API
     * ===================================================================== */

    /**
     * Base URL of the LIVE-API, ending in "/": the system property live.api.base, else the one
     * set with setApiBaseUrl, else the preference live_sdk/live_api_base, else the local server
     * http://127.0.0.1:&lt;live.api.port, 8086&gt;/.
     */
    public String getApiBaseUrl() {
        String base = System.getProperty(PROPERTY_API_BASE);
        if (TextUtils.isEmpty(base)) {
            base = apiBaseUrl;
        }
        if (TextUtils.isEmpty(base)) {
            Context context = getContext();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                base = prefs.getString(PREF_API_BASE, null);
            }
        }
        if (TextUtils.isEmpty(base)) {
            base = "http://127.0.0.1:" + Integer.getInteger(PROPERTY_API_PORT, DEFAULT_API_PORT) + "/";
        }
        return base.endsWith("/") ? base : base + "/";
    }

    public LiveSdkManager setApiBaseUrl(String baseUrl) {
        this.apiBaseUrl = baseUrl;
        return this;
    }

    /* =====================================================================
     * user
     * ===================================================================== */

    public LiveSdkManager setCurrentUser(LiveUser user) {
        this.currentUser = user;
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            this.userId = user.getUserId();
        }
        return this;
    }

    public LiveUser getCurrentUser() {
        if (currentUser == null && !TextUtils.isEmpty(userId)) {
            currentUser = new LiveUser();
            currentUser.setUserId(userId);
        }
        return currentUser;
    }

    public LiveSdkManager setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        if (currentUser != null && !this.userId.equals(currentUser.getUserId())) {
            currentUser = null;
        }
        return this;
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getUserId() {
        return userId;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public String getUid() {
        return userId;
    }

    public String getSelfId() {
        return userId;
    }

    /** The id the live IM logs in with: the user id. */
    public String getImUser() {
        return userId;
    }

    public LiveSdkManager setToken(String token) {
        this.token = token == null ? "" : token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public LiveSdkManager setVisitor(boolean visitor) {
        this.visitor = visitor;
        return this;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId) && !visitor;
    }

    /** A visitor browses without an account. */
    public boolean isVisitor() {
        return visitor || TextUtils.isEmpty(userId);
    }

    /** True when the user has to log in before paying or acting. */
    public boolean needLogin() {
        return !isLoggedIn();
    }

    /** True when an action has to be intercepted (by the login page) first. */
    public boolean needIntercept() {
        return isVisitor();
    }

    /** Clears the user at logout. */
    public void logout() {
        currentUser = null;
        userId = "";
        token = "";
        visitor = false;
        living = false;
        host = false;
        loginRetries = 0;
    }

    /**
     * The IM login failed: true while another try is allowed (counts the tries).
     */
    public boolean shouldRetryLogin() {
        if (loginRetries >= maxLoginRetries) {
            loginRetries = 0;
            return false;
        }
        loginRetries++;
        return true;
    }

    public boolean shouldRetryImLogin() {
        return shouldRetryLogin();
    }

    /* =====================================================================
     * host app
     * ===================================================================== */

    public String getClientId() {
        return clientId;
    }

    public LiveSdkManager setClientId(String clientId) {
        this.clientId = clientId == null ? "" : clientId;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public LiveSdkManager setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public LiveSdkManager setChannelId(String channelId) {
        this.channelId = channelId == null ? "" : channelId;
        return this;
    }

    /** True for the HN (matchmaker) channel. */
    public boolean isHnChannel() {
        return "hn".equalsIgnoreCase(channel);
    }

    public String getVersionId() {
        return versionId;
    }

    public LiveSdkManager setVersionId(String versionId) {
        this.versionId = versionId == null ? "" : versionId;
        return this;
    }

    public String getInitKey() {
        return initKey;
    }

    public LiveSdkManager setInitKey(String initKey) {
        this.initKey = initKey == null ? "" : initKey;
        return this;
    }

    /** The live room configuration (JSON text) that the server handed at init, "" before. */
    public String getLiveRoomConfig() {
        return liveRoomConfig;
    }

    public LiveSdkManager setLiveRoomConfig(String liveRoomConfig) {
        this.liveRoomConfig = liveRoomConfig == null ? "" : liveRoomConfig;
        return this;
    }

    /** The live room configuration as a JSON object (empty when none or not JSON). */
    public JSONObject getRoomConfig() {
        try {
            return TextUtils.isEmpty(liveRoomConfig) ? new JSONObject() : new JSONObject(liveRoomConfig);
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }

    public JSONObject getSdkParams() {
        return sdkParams;
    }

    public LiveSdkManager setSdkParams(JSONObject sdkParams) {
        this.sdkParams = sdkParams == null ? new JSONObject() : sdkParams;
        return this;
    }

    public JSONObject getLiveSettings() {
        return liveSettings;
    }

    public LiveSdkManager setLiveSettings(JSONObject liveSettings) {
        this.liveSettings = liveSettings == null ? new JSONObject() : liveSettings;
        return this;
    }

    public int getPlatformType() {
        return platformType;
    }

    public LiveSdkManager setPlatformType(int platformType) {
        this.platformType = platformType;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    public LiveSdkManager setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /** Whether the square chat may send; null when the server gave no rule. */
    public SendConfig getSendConfig() {
        return sendConfig;
    }

    public LiveSdkManager setSendConfig(SendConfig sendConfig) {
        this.sendConfig = sendConfig;
        return this;
    }

    public boolean isCreateLiveEnabled() {
        return createLiveEnabled;
    }

    public LiveSdkManager setCreateLiveEnabled(boolean enabled) {
        this.createLiveEnabled = enabled;
        return this;
    }

    public boolean isFollowEnabled() {
        return followEnabled;
    }

    public LiveSdkManager setFollowEnabled(boolean enabled) {
        this.followEnabled = enabled;
        return this;
    }

    public boolean isAdvertDisabled() {
        return advertDisabled;
    }

    public LiveSdkManager setAdvertDisabled(boolean disabled) {
        this.advertDisabled = disabled;
        return this;
    }

    public boolean isReceiverTagEnabled() {
        return receiverTagEnabled;
    }

    public LiveSdkManager setReceiverTagEnabled(boolean enabled) {
        this.receiverTagEnabled = enabled;
        return this;
    }

    public boolean isQuickCertifyEnabled() {
        return quickCertifyEnabled;
    }

    public LiveSdkManager setQuickCertifyEnabled(boolean enabled) {
        this.quickCertifyEnabled = enabled;
        return this;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public LiveSdkManager setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /** True while the user hosts (anchors) a live room. */
    public boolean isHost() {
        return host;
    }

    /** True while the user is in a live room (hosting or watching). */
    public boolean isLiving() {
        return living;
    }

    public LiveSdkManager setLiving(boolean living, boolean host) {
        this.living = living;
        this.host = living && host;
        return this;
    }

    /* =====================================================================
     * look
     * ===================================================================== */

    public int getLiveMode() {
        return liveMode;
    }

    public LiveSdkManager setLiveMode(int liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public LiveSdkManager setPageBackgroundColor(int color) {
        this.pageBackgroundColor = color;
        this.bannerBackgroundColor = color;
        return this;
    }

    public int getPageBackgroundColor() {
        return pageBackgroundColor;
    }

    public LiveSdkManager setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public LiveSdkManager setTextColor(int color) {
        this.textColor = color;
        this.titleTextColor = color;
        this.bannerTitleColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public LiveSdkManager setTitleBarColor(int color) {
        this.titleBarColor = color;
        return this;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    /** The theme colour also colours states, progress and the banner's left text. */
    public LiveSdkManager setThemeColor(int color) {
        this.themeColor = color;
        this.themeStartColor = color;
        this.themeEndColor = color;
        this.stateTextColor = color;
        this.progressColor = color;
        this.bannerLeftTextColor = color;
        return this;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getThemeStartColor() {
        return themeStartColor;
    }

    public int getThemeEndColor() {
        return themeEndColor;
    }

    public LiveSdkManager setThemeGradient(int startColor, int endColor) {
        this.themeStartColor = startColor;
        this.themeEndColor = endColor;
        return this;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getHelpTextColor() {
        return helpTextColor;
    }

    public int getStateTextColor() {
        return stateTextColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public int getBannerTitleColor() {
        return bannerTitleColor;
    }

    public int getBannerLeftTextColor() {
        return bannerLeftTextColor;
    }

    public int getBannerRightTextColor() {
        return bannerRightTextColor;
    }

    /** "light" or "dark". */
    public String getTheme() {
        return theme;
    }

    public LiveSdkManager setTheme(String theme) {
        this.theme = theme == null ? "light" : theme;
        return this;
    }

    public String getSkinStyle() {
        return skinStyle;
    }

    public LiveSdkManager setSkinStyle(String skinStyle) {
        this.skinStyle = skinStyle == null ? "" : skinStyle;
        return this;
    }

    /** The host's own UI style object (null: the SDK's look). */
    public LiveSdkManager setUiStyle(Object uiStyle) {
        this.uiStyle = uiStyle;
        return this;
    }

    public Object getUiStyle() {
        return uiStyle;
    }

    /** True when the host gave its own UI style. */
    public boolean isCustomStyle() {
        return uiStyle != null;
    }

    /* =====================================================================
     * IM
     * ===================================================================== */

    public ImManager getImManager() {
        return ImManager.getInstance();
    }

    public ImManager getImEngine() {
        return ImManager.getInstance();
    }

    /* =====================================================================
     * host listener and pages
     * ===================================================================== */

    public LiveSdkManager setListener(LiveSdkListener listener) {
        this.listener = listener == null ? new DefaultLiveSdkListener() : listener;
        return this;
    }

    public LiveSdkListener getListener() {
        return listener;
    }

    /** Registers the host page (activity class name) opened under the key (PAGE_...). */
    public LiveSdkManager setPage(String key, String activityClassName) {
        if (activityClassName == null) {
            pages.remove(key);
        } else {
            pages.put(key, activityClassName);
        }
        return this;
    }

    public String getPage(String key) {
        return pages.get(key);
    }

    /** Notes a statistics event (kept in memory, newest last, at most 200) and logs it. */
    void recordEvent(String eventId, String desc, String extra) {
        String line = eventId + "|" + (desc == null ? "" : desc) + "|" + (extra == null ? "" : extra);
        Log.d(TAG, "event " + line);
        synchronized (events) {
            events.add(line);
            while (events.size() > 200) {
                events.remove(0);
            }
        }
    }

    /** The statistics events noted so far ("id|desc|extra"). */
    public List<String> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public LiveSdkListener getTracker() {
        return listener;
    }

    public LiveSdkListener getEventTracker() {
        return listener;
    }

    public LiveSdkListener getEventReporter() {
        return listener;
    }

    public LiveSdkListener getEventHandler() {
        return listener;
    }

    public LiveSdkListener getEventListener() {
        return listener;
    }

    public LiveSdkListener getStatisticsReporter() {
        return listener;
    }

    public LiveSdkListener getStatisticsListener() {
        return listener;
    }

    public LiveSdkListener getHostListener() {
        return listener;
    }

    public LiveSdkListener getHostHandler() {
        return listener;
    }

    public LiveSdkListener getHostProxy() {
        return listener;
    }

    public LiveSdkListener getHostBridge() {
        return listener;
    }

    public LiveSdkListener getUrlHandler() {
        return listener;
    }

    public LiveSdkListener getRouter() {
        return listener;
    }

    public LiveSdkListener getPageRouter() {
        return listener;
    }

    public LiveSdkListener getNavigator() {
        return listener;
    }

    public LiveSdkListener getLinkHandler() {
        return listener;
    }

    public LiveSdkListener getJumpHandler() {
        return listener;
    }

    public LiveSdkListener getPayHandler() {
        return listener;
    }

    public LiveSdkListener getPayProvider() {
        return listener;
    }

    public LiveSdkListener getRechargeHelper() {
        return listener;
    }

    public LiveSdkListener getInterceptor() {
        return listener;
    }

    /**
     * Whether the square chat may send messages.
     */
    public static class SendConfig {
        public boolean sendEnabled = true;
        public String tip = "";

        public SendConfig() {
        }

        public SendConfig(boolean sendEnabled, String tip) {
            this.sendEnabled = sendEnabled;
            this.tip = tip == null ? "" : tip;
        }
    }
}
