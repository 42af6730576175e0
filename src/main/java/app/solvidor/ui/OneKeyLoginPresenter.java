/*
 * Drives one-key login. Construction registers a local broadcast receiver and, after a one-time
 * phone-state permission prompt, opens the auth page through OneKeyAuthManager. Results for
 * prefetch, page opening and the login button come back through callbacks. A token from the login
 * button is posted to the server, which returns the user's status and tokens. The status picks the
 * next step: the complete-profile page, a user-info query followed by the main module and a
 * login-success broadcast, or only stopping the spinner. Every callback shares the host activity
 * field, and the receiver is unregistered when the host is destroyed.
 */
package app.solvidor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.courtship.fs_login.R;
import com.cyvaza.live.flowers.permission.FLPermissionTipsDialog;

import app.base.click.ClickListener;
import app.core.lifecycle.ActivityStateListener;
import permission.request.PermissionRequest;
import app.core.log.Logger2;

import app.util.DeviceUtil;
import app.util.DensityUtils;
import app.batch.factory.CmdJump;
import app.batch.factory.ModuleJump;
import app.kv.MmkvStore;
import app.token.TokenStore;
import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.ui.util.ToastUtils;
import app.network.ApiClient;
import app.network.LegalLinks;
import app.network.callback.JsonResponseHandler;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;
import f.l.c.c.g.k.api.HuacongApi;
import f.l.c.c.g.k.callback.UserInfoCallback;
import app.onekey.OneKeyAuthManager;
import app.onekey.config.AuthPageConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录
 */
public class OneKeyLoginPresenter extends ClickListener {
    private static final String TAG = "ShanYanLogin";
    public ABActivity activity;
    /**
     * Local broadcast action handled by initReceiver; each broadcast with this action runs
     * startOneKeyLoginFlow.
     */
    public static final String ACTION_INIT_ONE_KEY = "shan_yan_init_one_key";
    /**
     * Created in registerInitReceiver before the flow can start, so loginWithCachedUser finds it
     * set.
     */
    private HuacongApi loginManager;

    /**
     * Only READ_PHONE_STATE is requested, and the flow continues whether it is granted or denied.
     */
    private final String[] requiredPermissions = {
            android.Manifest.permission.READ_PHONE_STATE
    };

    public OneKeyLoginPresenter(ABActivity activity) {
        this.activity = activity;
        setClickInterval(500L);
        // This call starts the whole flow. Field initialisers such as initReceiver run before this
        // constructor body, so they are already set when registerInitReceiver uses them.
        registerInitReceiver();
    }

    //检查手机识别码权限
    private void checkPhoneStatePermission() {
        // Both callbacks start the flow, so a denied permission does not stop one-key login.
        PermissionRequest permissionRequest = new PermissionRequest(requiredPermissions) {
            @Override
            public void allPermissionGranted() {
                startOneKeyLoginFlow();
            }

            @Override
            public void onPermissionDenied(String[] denyList) {
                startOneKeyLoginFlow();
            }
        };
        // A denial keeps the page open and shows the denied dialog, and cancelling that dialog
        // also leaves the page open.
        permissionRequest.setClosePageWhenDenied(false);
        permissionRequest.setShowDeniedDialogWhenDenied(true);
        permissionRequest.setClosePageWhenDeniedDialogCancelBtnClicked(false);
        activity.checkAndRequest(permissionRequest);
        // The flag is written as soon as the request is issued, whatever the result, so
        // checkPermissionThenStart does not show the tips dialog again while this stored value
        // persists.
        MmkvStore.getInstance().putBoolean("checked_permission_READ_PHONE_STATE", true);
    }
    //一键登录页面配置
    private AuthPageConfig buildAuthPageConfig(Context context) {
        final String APP_AGREEMENT_SEPARATOR = "、";
        final String APP_AGREEMENT_JOINER = "和";

        // The header is inflated at full size but hidden with GONE before it is handed to the
        // config.
        RelativeLayout headerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fs_include_one_key_header, null);
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        headerLayout.setVisibility(View.GONE);

        //自定义隐私布局
        View customPrivacyLayout = LayoutInflater.from(context).inflate(R.layout.fs_include_one_key_privacy, null);
        // The custom privacy view spans the full width, wraps its height and is centred
        // horizontally.
        RelativeLayout.LayoutParams rlLLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customPrivacyLayout.setLayoutParams(rlLLayoutParams);

        // 跳转手机号码登录
        customPrivacyLayout.findViewById(R.id.tv_click_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a virtual call, so a subclass override such as the one in
                // OneKeyFallbackPresenter runs here.
                openPhoneLogin();
            }
        });

        // The logo top and the bottom offset both come from the status bar height passed through
        // px2dp. If that yields 24, the logo sits at 24 and the bottom offset is 24 - 100 = -76.
        // The privacy checkbox starts unchecked, and the two agreements are joined with 和 and 、
        // after 已阅读.
        return new AuthPageConfig.Builder()
                .setNavigationBackImage(context.getResources().getDrawable(R.drawable.fs_ic_close_circle_grey))
                .setLogoLayout(true, DensityUtils.px2dp(context, DeviceUtil.getStatusBarHeight(context)), 305, 0, 0, true)
                .setLogoTopOffset(0)
                .setPhoneNumberVisible(true)
                .setSloganVisible(true)
                .setLoginButtonVisible(true)
                .setPrivacyCheckboxVisible(true)
                .setPrivacyChecked(false)
                .setPhoneNumberColor(context.getResources().getColor(R.color.fs_color_333333))
                .setPhoneNumberSize(12)
                .setPhoneNumberTopOffset(20)
                .setPhoneNumberBold(true)
                .setLoginButtonBackgroundColor(context.getResources().getColor(R.color.fs_color_FF3863))
                .setLoginTextBold(true)
                .setLoginButtonTopOffset(40)
                .setLoginTextSize(24)
                .setLoginButtonText("本机号码一键登录")
                .setLoginTextColor(Color.WHITE)
                .setLoginButtonBackground(context.getResources().getDrawable(R.drawable.fs_button_next_step_shape))
                .setLoginButtonHeight(80)
                .setSloganSize(18)
                .setSloganTopOffset(45)
                .setBottomTopOffset(DensityUtils.px2dp(context, DeviceUtil.getStatusBarHeight(context)) - 100)
                .setNavigationBarVisible(false)
                .setCheckboxUncheckedImage(activity.getResources().getDrawable(R.drawable.fs_checkbox_nochecked))
                .setCheckboxCheckedImage(activity.getResources().getDrawable(R.drawable.fs_checkbox_checked))
                .setUncheckedToast(Toast.makeText(activity, "请先勾选同意底部隐私协议", Toast.LENGTH_SHORT))
                .setPrivacyEnabled(false)
                .setPrivacyCheckboxLeft(true)
                .setPrivacyUnderline(false)
                .setSwitchAccountVisible(false)
                .setOtherLoginVisible(false)
                .setPrivacyAutoCheck(true)
                .setAgreementFirst("花丛服务协议", LegalLinks.getAgreementUrl())
                .setAgreementSecond("隐私政策", LegalLinks.getPrivacyUrl())
                .setAgreementColors(context.getResources().getColor(R.color.fs_color_333333), context.getResources().getColor(R.color.fs_color_FF3863))
                .setPrivacyTextFormat("已阅读", APP_AGREEMENT_JOINER, APP_AGREEMENT_SEPARATOR, APP_AGREEMENT_SEPARATOR, "")
                .setPrivacyTextSize(24)
                .setHeaderLayout(headerLayout)
                .addCustomPrivacyView(customPrivacyLayout, false, 0, 0, 0, 0, null)
                .build();
    }

    //一键登录后的回调
    private void loginWithCachedUser() {
        // Does nothing when loginManager is null. It is only reached from loginWithAccessToken for
        // userStatus 2, right after the cache was filled with that user's uid.
        if (loginManager != null) {
            UserInfo userinfo = UserInfoCache.getInstance().getUserInfo();
            // Falls back to an empty id when the cache holds no UserInfo.
            String userId = "";
            if (userinfo != null) {
                userId = userinfo.getUid();
            }
            loginManager.queryUserInfoWithFields(activity, userId, true, new UserInfoCallback() {
                @Override
                public void onError(String msg) {
                    // On error only the SDK spinner stops; the auth page and the host stay open.
                    OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                }

                @Override
                public void onSuccess(UserInfo userInfoBean) {
                    // Order: open the main module, stop the spinner, broadcast
                    // action_login_success to local listeners, then finish the host.
                    ModuleJump.createByModuleId("Flowers_Main").startActivity(activity);
                    OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                    Intent intent = new Intent("action_login_success");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    activity.finish();
                }
            });
        }
    }

    //一键登录启动流程
    private void startOneKeyLoginFlow() {
        // Guards against a missing or finishing host, because both the constructor path and the
        // broadcast can trigger this flow.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showLoading();
        // The prefetch listener is set before openAuthPage is called so that its result reaches
        // onPrefetchResult.
        OneKeyAuthManager.getInstance().setPrefetchListener((code, result) -> onPrefetchResult(code, result));
        OneKeyAuthManager.getInstance().openAuthPage(buildAuthPageConfig(activity), null);
        // requestLoginToken closes the loading shown above and hooks up the page-open and
        // login-button callbacks.
        requestLoginToken();
    }

    //注册BroadcastReceiver监听ACTION_INIT_ONE_KEY
    private void registerInitReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(ACTION_INIT_ONE_KEY);
        // Paired with the unregister in onDestroy below, so the receiver is removed when the host
        // is destroyed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(initReceiver, intent);
        activity.addLifecycleListener(new ActivityStateListener() {
            @Override
            public void onDestroy() {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(initReceiver);
            }
        });
        loginManager = new HuacongApi();
        // Called last, so loginManager already exists when any login callback fires.
        checkPermissionThenStart();
    }

    private final BroadcastReceiver initReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, and each matching broadcast runs the flow again.
            if (intent != null && ACTION_INIT_ONE_KEY.equals(intent.getAction())) {
                //接受到初始化完成广播后  1.显示loading框  2.开始预取号  3.发起授权获取loginToken
                startOneKeyLoginFlow();
            }
        }
    };

    //获取预取号结果监听
    private void onPrefetchResult(int code, String result) {
        Logger2.log(TAG, "预取号SplashActivity： code==" + code + "   result==" + result);
        // Any code other than 1022 counts as failure: show a toast, dismiss loading, finish the
        // host and close the auth page. Code 1022 causes no action here.
        if (code != 1022) {
            ToastUtils.showShortToast(activity, "预取号失败,请重试");
            activity.dismissLoading();
            activity.finish();
            OneKeyAuthManager.getInstance().quitAuthPage();
        }
    }

    //获取拉起授权页面结果
    private void onAuthPageResult(int code, String result) {
        // Only code 1000 counts as opened. Any other code shows a toast, finishes the host and
        // quits the auth page.
        if (1000 == code) {
            Logger2.log(TAG, "拉起授权页成功： code==" + code + "   result==" + result);
        } else {
            Logger2.log(TAG, "拉起授权页失败： code==" + code + "   result==" + result);
            ToastUtils.showShortToast(activity, "获取授权失败，请打开流量重试");
            activity.finish();
            OneKeyAuthManager.getInstance().quitAuthPage();
        }
    }

    //授权页用户操作结果
    private void onLoginTokenResult(int code, String result) {
        // Three outcomes: 1011 closes the page and the host; 1000 carries a JSON result whose
        // token field is sent to the server; any other code logs the full result and closes both.
        if (1011 == code) {
            Logger2.log(TAG, "用户点击授权页返回： code==" + code + "   result==" + result);
            OneKeyAuthManager.getInstance().quitAuthPage();
            activity.finish();
        } else if (1000 == code) {
            // 结果中含有token，不写入日志
            Logger2.log(TAG, "用户点击登录获取token成功： code==" + code);
            try {
                // The SDK spinner is turned on before the server call. Each non-success handler
                // and each status other than 2 turns it off, and for status 2 the callbacks of
                // loginWithCachedUser turn it off.
                OneKeyAuthManager.getInstance().setLoading(true);
                loginWithAccessToken(new JSONObject(result).getString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger2.log(TAG, "用户点击登录获取token失败： code==" + code + "   result==" + result);
            OneKeyAuthManager.getInstance().quitAuthPage();
            activity.finish();
        }
    }

    //    1.lib SDK获取授权登录的token
    private void requestLoginToken() {
        // The activity's own loading from startOneKeyLoginFlow is closed before auth starts. The
        // first lambda receives the page-open result and the second receives the login-button
        // result.
        activity.dismissLoading();
        OneKeyAuthManager.getInstance().startLoginAuth(false, (code, result) -> {//拉取授权页回调监听
            onAuthPageResult(code, result);
        }, (code, result) -> {//一键登录按钮事件监听
            onLoginTokenResult(code, result);
        });
    }

    /**
     * 检查权限并启动一键登录流程
     */
    private void checkPermissionThenStart() {
        // False until checkPhoneStatePermission writes it, so only the first run shows the tips
        // dialog; later runs go straight to the flow.
        boolean hasChecked = MmkvStore.getInstance().getBoolean("checked_permission_READ_PHONE_STATE");
        if (!hasChecked) {
            FLPermissionTipsDialog dialog = new FLPermissionTipsDialog(activity);
            dialog.setMessage("获取手机识别码权限：用于保证您的安全登录")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkPhoneStatePermission();
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            startOneKeyLoginFlow();
        }
    }

    //从lib SDK中获取到token后，调用后台的 一键登录 接口
    public void loginWithAccessToken(String token) {
        try {
            // POSTs the SDK token as accessToken, with the request bound to the host activity and
            // showing its own loading message.
            ApiClient.postRequest("server-center/base-user/api/login/loginFlash/hc")
                    .bindActivity(activity)
                    .setLoadingMessage("闪验登录")
                    .addParam("accessToken", token)
                    .build()
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onNetworkError(String defaultMessage) {
                            // The network, request, unknown and non-success handlers all only stop
                            // the SDK spinner and leave the auth page open.
                            OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                        }

                        @Override
                        public void onOtherResponse(int retCode, String message, JSONObject originJson) {
                            OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                        }

                        @Override
                        public void onRequestError(String defaultMessage) {
                            OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                        }

                        @Override
                        public void onUnknownError(String defaultMessage) {
                            OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                        }

                        @Override
                        public void onSuccess(int retCode, String message, JSONObject dataJson, JSONObject originJson) {
                            // A new UserInfo replaces the cached one. The uid and status are
                            // filled only for status 2, while the IM fields are always copied.
                            UserInfo userInfo = new UserInfo();
                            String uid = JsonUtils.getString("uid", dataJson);

                            int userStatus = JsonUtils.getInt("userStatus", dataJson);
                            if (userStatus == 2) {
                                // 仅在正常登录时存储用户ID
                                userInfo.setUid(uid);
                                userInfo.setUserStatus(userStatus);
                            }

                            userInfo.setImSign(JsonUtils.getString("imSign", dataJson));
                            userInfo.setImAllGroup(JsonUtils.getString("imAllGroup", dataJson));

                            UserInfoCache.getInstance().setUserInfo(userInfo);

                            String longToken = JsonUtils.getString("longToken", dataJson);
                            long longTokenTime = JsonUtils.getLong("longExpireTime", dataJson);
                            // Expire times are multiplied by 1000 before storing, so 7200 from the
                            // server is saved as 7200000. The short token below is handled the
                            // same way.
                            TokenStore.saveLongToken(longToken, longTokenTime * 1000L);

                            String shortToken = JsonUtils.getString("shortToken", dataJson);
                            long shortTokenTime = JsonUtils.getLong("shortExpireTime", dataJson);
                            TokenStore.saveShortToken(shortToken, shortTokenTime * 1000L);

                            // Status 1 opens the complete-profile page with the uid and closes the
                            // auth page without finishing the host. Status 2 continues through
                            // loginWithCachedUser. Status 31, 32, 41 and any other value only stop
                            // the spinner.
                            if (userStatus == 1) {
                                //用户第一次登录未完善用户信息
                                //                            用户信息为空，需要提交过用户信息(该用户第一次登录完善信息)
                                CmdJump.createJumpFromCmd("FSCompleteInfoActivity").putString("userId", uid).startActivity(activity);
                                OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                                OneKeyAuthManager.getInstance().quitAuthPage();
                            } else if (userStatus == 2) {
                                //用户正常登录
                                loginWithCachedUser();
                            } else if (userStatus == 31) {
                                OneKeyAuthManager.getInstance().setLoading(false);
                            } else if (userStatus == 32) {
                                OneKeyAuthManager.getInstance().setLoading(false);
                            } else if (userStatus == 41) {
                                OneKeyAuthManager.getInstance().setLoading(false);
                            } else {
                                OneKeyAuthManager.getInstance().setLoading(false);//这个一键登录的自带的取消菊花转的方法
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开手机号码登录
     */
    public void openPhoneLogin() {
        // Returns without navigating when ActivityUtils reports the host as invalid.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        //返回手机号码登录页面
        CmdJump.createJumpFromCmd("FSPhoneLoginActivity").startActivity(activity);
    }


    @Override
    public void onSingleClick(View v) {

    }
}
