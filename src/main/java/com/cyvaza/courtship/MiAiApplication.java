/*
 * Sets up the app's shared components at process level. The static block runs when the class is
 * initialised, before any instance exists, and sets the default header and footer for every
 * SmartRefreshLayout. registerThirdPartySdks sets up crash reporting, identity verification and
 * sharing keys. initModules calls the superclass and then sets up skins, the IM flag, payment,
 * plist data, the beauty engine, tokens, plugins, the HTTP cache, expressions, X5, the resource
 * downloader, one-key login and install attribution, in that order. onCreate adds a
 * started-activity counter that detects when the app comes to the foreground, then registers chat
 * and live events and gives the stored user to the live SDK.
 */
package com.cyvaza.courtship;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import syvelio.app.base.skin.SkinConfig;
import syvelio.app.base.skin.SkinManager;
import syvelio.app.effect.expressions.manager.ExpressionManager;
import syvelio.app.pay.PayConfig;
import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.DefaultRefreshFooterCreator;
import syvelio.framework.refresh2.api.DefaultRefreshHeaderCreator;
import syvelio.framework.refresh2.api.RefreshFooter;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.footer.ClassicsFooter;
import syvelio.mage.prefs.PreferenceHelper;
import syvelio.mage.util.StringUtils;

import com.alibaba.security.rp.RPSDK;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.cyvaza.courtship.hnlivelist.presenter.LiveListHelper;
import com.cyvaza.courtship.lib.framework.CSFApplication;
import com.cyvaza.courtship.lib.framework.bean.JYTokenNode;
import com.cyvaza.courtship.lib.framework.plist.manager.PlistDataManager;
import com.cyvaza.courtship.lib.framework.token.TokenRefreshHandler;
import com.cyvaza.courtship.match.utils.CustomRefreshHeader;
import com.cyvaza.live.im.manager.ImManager;
import com.cyvaza.live.sdk.base.ui.utils.ResourceDownloader;
import com.cyvaza.live.sdk.beauty.BeautyEngine;
import com.sh.sdk.shareinstall.ShareInstall;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MiAiApplication extends CSFApplication {

    static {
        /**
         * 下拉刷新控件的头部定制
         */
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Any SmartRefreshLayout that does not set its own header gets a CustomRefreshHeader
            // built from the layout's context.
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new CustomRefreshHeader(context);
            }
        });
        // The matching default footer is the library's ClassicsFooter.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    /**
     * 重写此方法，注册你的第三方组件
     */
    @Override
    public void registerThirdPartySdks() {
        //第三方崩溃探针初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //阿里身份认证初始化
        RPSDK.initialize(this);

        //第三方分享初始化
        syvelio.app.share.ShareConfig.init(this, "YOUR_SHARE_APP_KEY");
        //wechat第三方分享初始化
        syvelio.app.share.ShareConfig.setWeChat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //qq第三方分享初始化
        syvelio.app.share.ShareConfig.setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * The superclass setup runs first. The plugin, HTTP cache and expression steps each catch
     * their own exceptions and only print the stack trace, so one failure does not stop the steps
     * after it.
     */
    @Override
    public void initModules() {
        super.initModules();
        //设置皮肤相关信息
        applySkinSetting();
        // A static switch on ImManager, set before the chat is registered in onCreate.
        ImManager.enabled = true;
        //微信支付 初始化
        PayConfig.setPartnerId("");
        PayConfig.setSellerId("");
        PayConfig.setWechatAppId("YOUR_WECHAT_APP_ID");
        // Loads the plist data once through the shared PlistDataManager instance.
        PlistDataManager.getInstance().load();

        // 初始化美颜模块
        BeautyEngine.init(this, com.cyvaza.live.sdk.faceunity.FaceUnityModule.getInstance());

        // The handler is installed before the token node is added, so the manager already has a
        // handler when the node arrives.
        syvelio.mage.token.TokenManager.getInstance().setTokenHandler(new TokenRefreshHandler());
        syvelio.mage.token.TokenManager.getInstance().addTokenNode(new JYTokenNode("obnovan"));

        // A generic Exception is caught here, so any failure in plugin setup is only printed.
        try {
            syvelio.mage.plugin.PluginManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each process start marks the session as logged out.
        syvelio.mage.LoginState.getInstance().setLoggedIn(false);

        /**
         * 配置缓存功能
         */
        try {
            // The cache lives in an "http" folder under the app's cache directory, capped at 128 *
            // 1024 * 1024 = 134,217,728 bytes (128 MiB). If install throws IOException, the app
            // runs on without a response cache.
            HttpResponseCache.install(new File(getApplicationContext().getCacheDir(), "http"), 128 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

        /**
         * 初始化表情动画
         */
        try {
            // Each of the three checked exceptions from the expression setup is printed
            // separately, and the rest of initModules still runs.
            ExpressionManager.getInstance().init(this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        /**
         * X5 init
         */
        QbSdk.PreInitCallback cb = null;
        // cb is null, so nothing here learns how X5 setup turned out.
        QbSdk.initX5Environment(getApplicationContext(), cb);

        //动画资源下载器初始化
        ResourceDownloader.init();

        //闪验初始化
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setDebug(true);
        // Uses the application context, not this, as with the other SDK setup calls around it.
        initShanyanSdk(getApplicationContext());

        //归因初始化
        ShareInstall.getInstance().init(getApplicationContext());
    }

    @Override
    public void onCreate() {
        // The framework's own onCreate runs before the lifecycle callbacks and the chat setup.
        super.onCreate();
        int sdk = android.os.Build.VERSION.SDK_INT;
        // registerActivityLifecycleCallbacks first appeared in API 14 (ICE_CREAM_SANDWICH), which
        // is why it is guarded here.
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerLifecycleCallbacks();
        }
        // The CS chat ("CSChat") is registered for a user already logged in; LoginHelper does it
        // after a login.
        com.cyvaza.courtship.im.presenter.ChatInitializer.registerChat(this);
        // The CS events the IM brings (summons, order hall, balances) reach the pages as "CSLiveEvent.<msgType>".
        com.cyvaza.courtship.lib.framework.im.CSLiveEventDispatcher.register(this);
        // The live SDK works for the same user (UserInfoDao hands it on after each login too).
        com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao.handToLiveSdk(
                com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao.getInstance().getUserInfo());
    }

    /**
     * 注册Activity生命周期监听
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is read before it is raised, so a value of 0 means the app has just
                // come to the foreground. For example, leaving the app gives 0, and opening it
                // again starts an activity, fires both foreground calls and raises the count to 1.
                // Going from activity A to activity B starts B (1 to 2) before A stops (2 to 1),
                // so no foreground call fires.
                if (activeActivityCount == 0) {
                    /**
                     * activity第一次onStarted时切前台
                     * */
                    LiveListHelper.onAppForeground(activity);
                    com.cyvaza.courtship.lib.framework.notification.NotificationHelper.onAppForeground(getApplicationContext());
                }
                activeActivityCount++;

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Matches the increment in onActivityStarted, so the field holds the number of
                // activities started but not yet stopped.
                activeActivityCount--;
                int count = activeActivityCount;

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Read and written only by the lifecycle callbacks above; it starts at 0, before any activity
     * starts.
     */
    private int activeActivityCount = 0;


    /**
     * The init result code and message are only logged at error level under "VVV"; nothing else
     * acts on them.
     */
    private void initShanyanSdk(Context context) {
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.e("VVV", "初始化： code==" + code + "   result==" + result);

            }
        });
    }


    private void applySkinSetting() {
        // The saved skin choice comes from the "skinType" preference.
        String currentSkin = PreferenceHelper.getInstance().getString("skinType");
        // Both skins are always added, light first. Only the selected one changes. An empty or
        // missing value picks purple. Any case of "light", such as "LIGHT", picks light. Any other
        // value, such as "dark", also picks purple.
        if (StringUtils.isEmpty(currentSkin)) {
            SkinManager.getInstance()
                    .setEnabled(true)
                    .addSkin(createLightSkin())
                    .addSkinWithSelection(createPurpleSkin(), true);

        } else if ("light".equalsIgnoreCase(currentSkin)) {
            SkinManager.getInstance()
                    .setEnabled(true)
                    .addSkinWithSelection(createLightSkin(), true)
                    .addSkin(createPurpleSkin());
        } else {
            SkinManager.getInstance()
                    .setEnabled(true)
                    .addSkin(createLightSkin())
                    .addSkinWithSelection(createPurpleSkin(), true);
        }
    }

    /**
     * 配置浅色皮肤
     */
    private SkinConfig createLightSkin() {
        // Nine text colors and five background colors are passed in order; icon and extra colors
        // get no arguments, and the skin is marked as light mode.
        SkinConfig lightSkin = new SkinConfig<>("light");
        lightSkin
                .setTextColors(
                        Color.parseColor("#333333"),
                        Color.parseColor("#E5E5EA"),
                        Color.parseColor("#333333"),
                        Color.parseColor("#8E8E93"),

                        Color.parseColor("#B2A5FF"),
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#9497B0"),
                        Color.parseColor("#D1D1D6"),
                        Color.parseColor("#C1C1C1")
                )
                .setIconColors()
                .setBackgroundColors(
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#E5E5EA"),
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#F5F6F7")
                )
                .setExtraColors()
                .setLightMode(true);

        // A new config is built on each call, so every applySkinSetting call adds a new object.
        return lightSkin;
    }

    private SkinConfig createPurpleSkin() {
        // Takes the same number of text and background colors in the same order as the light skin,
        // but is marked as not light mode.
        SkinConfig purpleSkin = new SkinConfig<>("purple");
        purpleSkin
                .setTextColors(
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#8671FF"),
                        Color.parseColor("#E5E5EA"),
                        Color.parseColor("#8E8E93"),

                        Color.parseColor("#C7C7CC"),
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#9497B0"),
                        Color.parseColor("#4C4C4C"),
                        Color.parseColor("#8E8E93")
                )
                .setIconColors()
                .setBackgroundColors(
                        Color.parseColor("#1E1B2B"),
                        Color.parseColor("#121212"),
                        Color.parseColor("#000000"),
                        Color.parseColor("#1F1F1F"),
                        Color.parseColor("#242225")

                )
                .setExtraColors()
                .setLightMode(false);
        // Returned unselected; applySkinSetting decides whether this skin is the active one.
        return purpleSkin;
    }
}
