/*
 * Keeps a platform's client settings (channel, client id, platform tag, version, http host,
 * desktop flag) in the key-value store under the platform name followed by TAG; for example, "jy"
 * gives "jyLiveClientManager". The request callback and the page listener live only in memory. The
 * page listener's class name is also persisted, so getPageListener can rebuild it by reflection
 * when the field is empty, as in a fresh manager. LiveUiSdk.activate requires both a page listener
 * and a non-empty http host.
 */
package live.ui.manager;

import static live.ui.LiveUiSdk.PLATFORM_BH;
import static live.ui.LiveUiSdk.PLATFORM_HW;
import static live.ui.LiveUiSdk.PLATFORM_JY;
import static live.ui.LiveUiSdk.PLATFORM_MY;

import app.kv.MmkvStore;
import app.live.intercept.listener.LiveHelpNavigator;
import app.live.net.RequestConfigurer;
import app.util.StringUtils;

import live.ui.LiveUiSdk;

/**
 * 直播客户端配置管理类
 */
public class LiveClientManager {
    private static final String TAG = "LiveClientManager";
    private String preferenceName = PLATFORM_JY + "_" + TAG;
    private String  platform = PLATFORM_JY;
    private LiveUiSdk owner;
    private LiveHelpNavigator pageListener;//外部跳转组件
    private RequestConfigurer clientCallback;//用户用于在请求时修改东西的回调

    public LiveClientManager(String platform, LiveUiSdk owner) {
        this.platform = platform;
        this.owner = owner;
        // Replaces the field's initial value, so every key below is scoped to the constructor's
        // platform.
        preferenceName = platform + TAG;
    }

    public LiveUiSdk getOwner() {
        return owner;
    }

    /**
     * 获取channelId
     */
    public String getChannelId() {
        return MmkvStore.getInstance().getString(preferenceName, "channelID");
    }

    /**
     * 获取客户端id
     */
    public String getClientId() {
        return MmkvStore.getInstance().getString(preferenceName, "clientID");
    }

    /**
     * 获取客户端平台标识
     */
    public String getClientPlatform() {
        // Reads the tag written by setClientPlatform; the is...Platform checks compare against
        // this stored value, not against the constructor's platform.
        return MmkvStore.getInstance().getString(preferenceName, "clientPlatfrom");
    }

    /**
     * 获取客户端版本号
     */
    public String getClientVersion() {
        return MmkvStore.getInstance().getString(preferenceName, "clientVersion");
    }

    /**
     * 获取直播业务接口请求host
     */
    public String getHttpHost() {
        return MmkvStore.getInstance().getString(preferenceName, "httpHost");
    }

    public RequestConfigurer getClientCallback() {
        return clientCallback;
    }

    /**
     * 获取跳第三方页面的监听，未设置时按保存的类名反射创建
     */
    public LiveHelpNavigator getPageListener() {
        // Rebuilt only while the field is null; a successful reflection result is cached for later
        // calls.
        if (pageListener == null) {
            String pageListenerClassName = MmkvStore.getInstance().getString(preferenceName, "pageListenerClassName");
            if(!StringUtils.isEmptyOrNull(pageListenerClassName)) {
                try {
                    // Needs a class with an accessible no-argument constructor. A missing class or
                    // failed instantiation prints the stack trace and leaves the result null,
                    // which makes LiveUiSdk.activate throw.
                    pageListener = (LiveHelpNavigator)Class.forName(pageListenerClassName).newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return pageListener;
    }
    
    public boolean isBhPlatform() {
        return PLATFORM_BH.equals(getClientPlatform());
    }

    public boolean isHwPlatform() {
        return PLATFORM_HW.equals(getClientPlatform());
    }

    public boolean isJyPlatform() {
        return PLATFORM_JY.equals(getClientPlatform());
    }

    public boolean isMyPlatform() {
        return PLATFORM_MY.equals(getClientPlatform());
    }


    /**
     * 获取存储的是否展示在桌面
     */
    public boolean isShowInDesktop() {
        return MmkvStore.getInstance().getBooleanInStore(preferenceName, "showInDesktop");
    }

    /**
     * 设置channelId
     */
    public LiveClientManager setChannelId(String channelId) {
        MmkvStore.getInstance().putStringInStore(preferenceName, "channelID", channelId);
        return this;
    }

    /**
     * 设置客户端id
     */
    public LiveClientManager setClientId(String clientId) {
        MmkvStore.getInstance().putStringInStore(preferenceName, "clientID", clientId);
        return this;
    }

    /**
     * 设置客户端平台标识
     */
    public LiveClientManager setClientPlatform(String platform) {
        MmkvStore.getInstance().putStringInStore(preferenceName, "clientPlatfrom", platform);
        return this;
    }

    /**
     * 设置客户端版本号
     */
    public LiveClientManager setClientVersion(String clientVersion) {
        // Null or empty versions leave the stored value unchanged.
        if (StringUtils.isEmptyOrNull(clientVersion)) {
            return this;
        }
        MmkvStore.getInstance().putStringInStore(preferenceName, "clientVersion", clientVersion);
        return this;
    }

    /**
     * 设置直播业务接口请求host
     */
    public LiveClientManager setHttpHost(String httpHost) {
        if (StringUtils.isEmptyOrNull(httpHost)) {
            return this;
        }
        // Guarantees a trailing slash so paths can be appended directly: a stored "host" becomes
        // "host/", while "host/" is kept as is.
        if (!httpHost.endsWith("/")) {
            httpHost += "/";
        }
        MmkvStore.getInstance().putStringInStore(preferenceName, "httpHost", httpHost);
        return this;
    }

    /**
     * 设置请求时修改东西的回调
     */
    public LiveClientManager setClientCallback(RequestConfigurer clientCallback) {
        // Held only in memory and not persisted, so it must be set again on each new manager.
        this.clientCallback = clientCallback;
        return this;
    }

    /**
     * 设置跳第三方页面的监听
     */
    public LiveClientManager setPageListener(LiveHelpNavigator pageListener) {
        this.pageListener = pageListener;
        // Saves the class name so getPageListener can recreate the listener later; the listener
        // must be non-null, since its class is read here.
        MmkvStore.getInstance().putStringInStore(preferenceName, "pageListenerClassName",this.pageListener.getClass().getName());
        return this;
    }

    /**
     * 设置是否显示在桌面
     */
    public LiveClientManager setShowInDesktop(boolean showInDesktop) {
        MmkvStore.getInstance().putBooleanInStore(preferenceName, "showInDesktop", showInDesktop);
        return this;
    }
}
