/*
 * Holds one facade per platform name ("jy", "bh", "my", "hw"). Each facade groups five managers,
 * and each manager is built with that platform name and a back reference to the facade, so chained
 * setters can return to it. A facade made by init enters the static instances map only when
 * activate passes its checks. The expected order is therefore init, then configuring the managers
 * (page listener, http host, login info), then activate. getInstance() looks up the platform saved
 * by setCurrentModule, which defaults to "jy"; a missing entry is logged and answered with a
 * fresh, unregistered facade.
 */
package live.ui;

import android.content.Context;

import syvelio.mage.exceptions.MageRuntimeException;

import com.tencent.rtmp.TXLiveBase;

import app.kv.MmkvStore;
import app.live.intercept.listener.LiveHelpNavigator;
import app.live.net.TokenParamHandler;
import app.core.log.Logger;
import app.token.TokenManager;
import app.util.StringUtils;

import live.ui.manager.GiftPanelManager;
import live.ui.manager.LiveClientManager;
import live.ui.manager.LiveColorManager;
import live.ui.manager.LiveIMManager;
import live.ui.manager.LiveUserManager;

import java.util.HashMap;

/**
 * SDK管理类
 */
public class LiveUiSdk {
    private static final String TAG = "LiveUISDK";
    public static final String VERSION = "3.0.0";
    public static final String UI_VERSION = "1.2.0";
    public static final String PLATFORM_JY = "jy";
    public static final String PLATFORM_BH = "bh";
    public static final String PLATFORM_MY = "my";
    public static final String PLATFORM_HW = "hw";
    /**
     * Filled only by activate and keyed by the platform passed to it; init removes the entry for
     * its platform before building a new facade.
     */
    private static HashMap<String, LiveUiSdk> instances = new HashMap<>();
    private LiveColorManager colorManager;//颜色配置管理
    private LiveUserManager userManager;//用户数据管理
    private LiveClientManager clientManager;//直播sdk配置管理
    private LiveIMManager imManager;//即时通讯管理
    private GiftPanelManager giftPanelManager;//直播礼物面板管理

    /**
     * 私有构造方法
     */
    private LiveUiSdk(String platform) {
        // Every manager receives the same platform and this facade, which their getOwner() returns
        // for chaining back, as saveLoginInfo does.
        colorManager = new LiveColorManager(platform, this);
        userManager = new LiveUserManager(platform, this);
        clientManager = new LiveClientManager(platform, this);
        imManager = new LiveIMManager(platform, this);
        giftPanelManager = new GiftPanelManager(platform, this);

        //初始化token模块
        TokenManager.getInstance().registerHandler(new TokenParamHandler(TokenParamHandler.class.getName()));
    }

    /**
     * 初始化对应平台的直播SDK，已有的同平台实例会先被释放
     */
    public static LiveUiSdk init(String platform) {
        // An activated facade for the platform is released and dropped, so after init,
        // getInstance(platform) keeps creating fresh facades until the new one is activated.
        if(instances.containsKey(platform) && instances.get(platform) != null) {
            instances.get(platform).release();
            instances.remove(platform);
        }
        return new LiveUiSdk(platform);
    }

    /**
     * 获取当前使用的模块
     */
    public static String getCurrentModule() {
        // Falls back to "jy" when nothing has been saved under this store.
        return MmkvStore.getInstance().getStringInStore(TAG, "currentMoudle", PLATFORM_JY);
    }

    /**
     * 获取当前模块的LiveUiSdk实例对象
     */
    public static LiveUiSdk getInstance() {
        return getInstance(getCurrentModule());
    }

    /**
     * 获取LiveUiSdk实例对象
     */
    public static LiveUiSdk getInstance(String platform) {
        LiveUiSdk instance = instances.get(platform);
        if (instance == null) {
            Logger.e(
                    TAG,
                    "未初始化" + platform + "平台的LiveUISDK，请先进行初始化！"
            );
            // The facade returned here is not put into instances, so each later call repeats the
            // log and builds another one until activate runs.
            instance = init(platform);
        }
        return instance;
    }

    /**
     * Drops the manager references and logs the IM client out through LiveIMManager.release; it is
     * called only from init, on the facade being replaced.
     */
    private void release() {
        if(colorManager != null) {
            colorManager = null;
        }
        if(userManager != null) {
            userManager = null;
        }
        if(clientManager != null) {
            clientManager = null;
        }
        if(imManager != null) {
            imManager.release();
            imManager = null;
        }
    }

    /**
     * 设置当前使用的模块
     *
     * @param moduleName 模块名称
     */
    public static void setCurrentModule(String moduleName) {
        // Writes only when the name differs from the stored one, which itself defaults to "jy".
        if (!getCurrentModule().equals(moduleName)) {
            MmkvStore.getInstance().putStringInStore(TAG, "currentMoudle", moduleName);
        }
    }

    /**
     * 判断直播sdk是否可以使用美颜功能
     */
    public boolean isCanUseFU() {
        return MmkvStore.getInstance().getBooleanInStore("live_ui_sdk_params", "canUseFU", false);
    }

    public String getAgoraAppId() {
        // Reads the key written by setAgoraAppId and returns the literal default when no id has
        // been saved.
        return MmkvStore.getInstance().getStringOrDefault("agoraAppId", "YOUR_AGORA_APP_ID");
    }

    public LiveClientManager getClientManager() {
        return clientManager;
    }

    public LiveColorManager getColorManager() {
        return colorManager;
    }

    /** The colours of the live pages (the colour manager). */
    public LiveColorManager getTheme() {
        // Returns the same object as getColorManager().
        return colorManager;
    }
    public GiftPanelManager getGiftPanelManager() {
        return giftPanelManager;
    }

    public LiveIMManager getIMManager() {
        return imManager;
    }

    public LiveHelpNavigator getPageListener() {
        // May build the listener by reflection; see LiveClientManager.getPageListener.
        return getClientManager().getPageListener();
    }

    public LiveUserManager getUserManager() {
        return userManager;
    }

    /**
     * 将门面对象设置为已经激活的状态，激活前会对参数进行个必要校验
     */
    public void activate(String platform,Context context, String licenceUrl, String licenceKey) {
        // The checks run in this order, and the first failure throws MageRuntimeException before
        // the licence is set and before this facade is registered.
        if (getClientManager().getPageListener() == null) {
            throw new MageRuntimeException("请设置第三方界面跳转监听，" +
                    "因为直播框架可能会跳转到第三方收银台等界面!");
        }
        // For a user who is not a visitor, the token comes from TokenStore rather than from the
        // stored live token, so saveLoginInfo alone does not satisfy this check.
        if (StringUtils.isEmptyOrNull(getUserManager().getLiveToken())) {
            throw new MageRuntimeException("直播Token不能为空!");
        }
        if (StringUtils.isEmptyOrNull(getClientManager().getHttpHost())) {
            throw new MageRuntimeException("httpHost不能为空!");
        }
        //腾讯云licence配置
        TXLiveBase.getInstance().setLicence(context, licenceUrl, licenceKey);
        // Registers under the given platform, which is the key getInstance(platform) looks up; it
        // need not match the platform this facade was built with.
        instances.put(platform, this);
    }

    /**
     * 保存登陆后的信息
     *
     * @param liveToken 直播token
     * @param currentID 当前用户uid
     * @param imSign    tim签名
     */
    public void saveLoginInfo(String liveToken, String currentID, String imSign) {
        // Each setter ignores a null or empty value, so an empty argument keeps the previously
        // stored token, uid or signature.
        getUserManager().setLiveToken(liveToken).setCurrentUid(currentID)
                .getOwner().getIMManager().setImSign(imSign).getOwner();
    }

    /**
     * 保存声网appId
     */
    public LiveUiSdk setAgoraAppId(String agoraAppId) {
        MmkvStore.getInstance().putString("agoraAppId", agoraAppId);
        return this;
    }

    /**
     * 设置是否可以使用美颜
     */
    public LiveUiSdk setCanUseFU(boolean canUseFU) {
        MmkvStore.getInstance().putBooleanInStore("live_ui_sdk_params", "canUseFU", canUseFU);
        return this;
    }

    public static String getUiVersion() {
        return UI_VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }
}
