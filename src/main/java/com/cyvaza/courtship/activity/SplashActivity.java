/*
 * Runs the launch screen and the whole login flow. It picks the background from a stored flag or
 * the cached user, and it drops a repeated launcher start when the task already has a root. It
 * then sets up the login callbacks and asks for phone-state and storage permissions. A check-only
 * request shows an explanation dialog on denial, and both outcomes lead to a strict request whose
 * full grant starts loginHelper. The helper's init result fetches initial data and then either
 * reads install parameters or waits and routes by the cached user, while login success opens the
 * main page or registration.
 */
package com.cyvaza.courtship.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.mage.jump.route.ActivityJump;
import syvelio.mage.jump.route.RouteJump;
import syvelio.mage.log.Logger;
import syvelio.mage.net.request.MageRequest;
import syvelio.mage.store.PreferenceStore;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.R;
import com.cyvaza.courtship.bean.PermissionItem;
import com.cyvaza.courtship.dialog.BHFPermissionDialog;
import com.cyvaza.courtship.dialog.PermissionDialogBuilder;
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.RequestFactory;
import com.cyvaza.courtship.lib.framework.net.callback.RequestCallback;
import com.cyvaza.courtship.listener.InitResultListener;
import com.cyvaza.courtship.listener.LoginResultListener;
import com.cyvaza.courtship.login.LoginHelper;
import com.cyvaza.courtship.main.activity.MainActivity;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：启动页，集中处理登录的流程
 */
public class SplashActivity extends ABUniversalActivity {

    /**
     * Created in initLoginFlow before any permission request, started only after every permission
     * is granted, and also used by handleInstallParams for a phone login.
     */
    private LoginHelper loginHelper;

    /**
     * Filled once by addRequiredPermissions, then copied into an array by both the check-only and
     * the strict request; filling it a second time would duplicate entries.
     */
    private List<String> permissions = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The try means a failing user or preference read only costs the alternate background, and
        // the splash still opens.
        try {
            UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
            // Since && binds tighter than ||, the user checks apply only when the stored flag is
            // false; a cached user whose fx is exactly "1" also switches the background.
            if (PreferenceStore.getInstance().getBoolean("fx", "IS_FX_COUNT") || user != null && !StringUtils.isEmpty(user.getFx()) && user.getFx().equals("1")) {
                getWindow().getDecorView().setBackgroundResource(R.drawable.app_activity_splash_fx);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        setContentView(R.layout.app_activity_splash);
        // A launcher MAIN intent on an activity that is not the task root means the app is already
        // running below it, so it finishes before any login or permission work; other intents,
        // such as scheme links, go on.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // The listeners must exist before permissions are requested, because a full grant calls
        // loginHelper.start.
        initLoginFlow();
        requestStartupPermissions();
    }

    /**
     * 初始化登录的流程
     */
    private void initLoginFlow() {
        loginHelper = new LoginHelper();

        // Both branches fire the initial-data request, and only a first install detours through
        // install parameters, which end in a phone login or navigateToNextPage.
        loginHelper.setInitResultListener(new InitResultListener() {
            @Override
            public void onResult(boolean isFirstInstall) {
                fetchInitialData();
                if (isFirstInstall) {
                    fetchInstallParams();
                } else {
                    navigateToNextPage();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Init errors still fetch data and fall back to routing by the cached user after
                // the delay.
                fetchInitialData();
                navigateToNextPage();
            }
        });

        loginHelper.setLoginResultListener(new LoginResultListener() {
            @Override
            public void onSuccess(int isLogin, UserInfoBean user) {
                // Set on every login success and cleared by navigateToNextPage when it routes to
                // login, so it drives the alternate background on the next launch.
                PreferenceStore.getInstance().putBoolean("fx", "IS_FX_COUNT", true);//是否登录成功过
                // Status 2 is the one value treated as a finished account, the same test
                // navigateToNextPage uses; any other status is sent to registration.
                if (user.getUserStatus() == 2) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    putSchemeExtras(intent);
                    SplashActivity.this.startActivity(intent);
                    overridePendingTransition(0, 0);
                    RouteJump.create("main_1001").go(SplashActivity.this);
                    // The success broadcast goes out after the main page and the route jump have
                    // been started.
                    Intent intent1 = new Intent("action_login_success");
                    sendBroadcast(intent1);
                } else {
                    RouteJump.create("Register_1001").go(SplashActivity.this);
                }
                // Finishing in both branches keeps back navigation from returning to the splash
                // screen.
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed login falls back to routing by whatever user is cached.
                navigateToNextPage();
            }
        });
    }

    /**
     * 集中检查启动所需权限
     */
    private void requestStartupPermissions() {
        // The list must be filled before checkPermissionsOnly turns it into an array.
        addRequiredPermissions();
        checkPermissionsOnly();//权限检测如果没有权限，弹出权限说明框
    }

    @Override
    public void onJsonData(JSONObject map) {
    }

    public void splash(View view) {
    }

    /**
     * Check-only mode inspects the permissions without the system prompt, and both outcomes end in
     * requestPermissionsStrict, so the denial dialog only explains before asking.
     */
    public void checkPermissionsOnly() {
        //检查权限信息
        String[] arr = permissions.toArray(new String[permissions.size()]);
        PermissionRequest pr = new PermissionRequest(arr) {
            @Override
            public void onPermissionDenied(String[] deniedPermissionArr) {
                //新的弹框，文案布局
                PermissionItem sroage = new PermissionItem("存储", "访问您的存储上传照片、头像，及视频交友中需临时存储视频");
                // The two explanation rows are fixed and do not depend on deniedPermissionArr.
                PermissionItem cWeChat = new PermissionItem("设备ID", "识别到设备变化时需重新登录，以提高您的账户安全性");
                List<PermissionItem> list = new ArrayList<>();
                list.add(sroage);
                list.add(cWeChat);

                PermissionDialogBuilder dialogBuilder = new PermissionDialogBuilder().setItems(list)
                        .setButtonListener(new PermissionDialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onClick(BHFPermissionDialog dialog, View view) {
                                // The strict request is started before dismissing, because dismiss
                                // clears the dialog's builder reference.
                                requestPermissionsStrict();
                                dialog.dismiss();

                            }
                        });
                BHFPermissionDialog permissionDialog = new BHFPermissionDialog(SplashActivity.this,dialogBuilder);
                permissionDialog.show();
            }

            @Override
            public void allPermissionGranted() {
                requestPermissionsStrict();

            }
        };
        //这里只是检查权限
        pr.setCheckPermissionOnly(true);
        requestPermission(pr);
    }

    /**
     * 添加必要的权限
     */
    private void addRequiredPermissions() {
        //需要的权限这里都申请
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Unlike checkPermissionsOnly, this request runs without check-only mode, so denial is handled
     * by the flags below and its own denial callback stays empty.
     */
    private void requestPermissionsStrict() {
        //动态共同获取的权限列表
        String[] arr = permissions.toArray(new String[permissions.size()]);
        PermissionRequest pr = new PermissionRequest(arr) {
            @Override
            public void allPermissionGranted() {
                // With loginHelper unset the grant does nothing, and the splash stays open with
                // the back key blocked.
                if (loginHelper == null) {
                    return;
                }
                loginHelper.start(SplashActivity.this);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissionArr) {

            }
        };
        //setClosePageWhenDenied代表如果权限拒绝则将Activity关闭掉
        pr.setClosePageWhenDenied(true);
        //setShowDeniedDialogWhenDenied表示如果权限拒绝则将提示弹出框弹出来
        pr.setShowDeniedDialogWhenDenied(true);
        //setClosePageWhenDeniedDialogCancelBtnClicked表示如果弹出框的取消按钮被点击，则关闭页面
        pr.setClosePageWhenDeniedDialogCancelBtnClicked(true);

        requestPermission(pr);
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the user cannot leave while permissions or the delayed
        // navigation are pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //将后退键禁掉
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fire-and-forget request: both callbacks are empty, so its result never delays or changes
     * navigation.
     */
    private void fetchInitialData() {
        RequestFactory.create(SplashActivity.this, ApiConstants.INITIAL_DATA).build()
                .send(new RequestCallback() {
                    @Override
                    public void onSuccess(MageRequest _request, String _url, Object _result, List _data) {

                    }

                    @Override
                    public void onFailure(int _request, String _url, com.cyvaza.courtship.lib.framework.bean.Error _code) {
                        //do nothging
                    }
                });
    }

    /**
     * The user is read when the 2000 ms delay ends, not when it is posted, so data saved meanwhile
     * counts. The main page needs a non-null short token and status 2; otherwise the flag is
     * cleared and the login activity opens. The splash finishes either way.
     */
    private void navigateToNextPage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
                if(user != null && user.getShortToken()!=null
                        && user.getUserStatus()==2){
                    //进入主页
                    Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                    putSchemeExtras(intent);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                }else{
                    //登录过期，或者没有 userstatus=2完全体人都 去登录页面
                    PreferenceStore.getInstance().putBoolean("fx", "IS_FX_COUNT", false);
                    ActivityJump.create("LGCSLoginActivity").go(SplashActivity.this);
                }
                finish();
            }
        }, 2000);
    }

    /**
     * Copies params to "scheme_params" only when from_scheme is true and params is non-empty, with
     * paramType empty or "json" in any case. For example,
     * from_scheme=true&paramType=JSON&params=abc adds "abc", while paramType=xml adds nothing.
     */
    private void putSchemeExtras(Intent intent) {
        //外部栏的链接
        Uri uri = getIntent().getData();

        if (uri != null) {
            Logger.debug("SplashActivity", "收到Scheme: " + uri.toString());

            boolean fromScheme = uri.getBooleanQueryParameter("from_scheme", false);
            String params = uri.getQueryParameter("params");
            Logger.debug("SplashActivity", "schemeParams = " + params);
            String paramType = uri.getQueryParameter("paramType");
            Logger.debug("SplashActivity", "paramType = " + paramType);
            if (fromScheme) {
                //参数可以未json格式和omap格式
                if (StringUtils.isEmpty(paramType)) {
                    //omap格式
                    //如果params不为空则放入进去
                    if (!StringUtils.isEmpty(params)) {
                        intent.putExtra("scheme_params", params);
                    }
                } else if (paramType.toLowerCase().equals("json")) {
                    //param为 json格式
                    //如果params不为空则放入进去
                    if (!StringUtils.isEmpty(params)) {
                        intent.putExtra("scheme_params", params);
                    }
                }
            }
        }
    }

    /**
     * Reached only when init reports a first install. If ShareInstall also reports one, install
     * params are read; otherwise wake-up params come from the launch intent. Both callbacks end in
     * handleInstallParams.
     */
    private void fetchInstallParams() {
        if (ShareInstall.getInstance().isFirstInstall()) {
            ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
                @Override
                public void onGetInstallFinish(String s) {
                    handleInstallParams(s);
                }
            });
        } else {
            ShareInstall.getInstance().getWakeUpParams(this.getIntent(), new AppGetWakeUpListener() {
                @Override
                public void onGetWakeUpFinish(String s) {
                    handleInstallParams(s);
                }
            });
        }
    }

    /**
     * Every case but a non-empty phone with channelName "fx" falls back to navigateToNextPage,
     * including empty data, missing keys (optString gives "") and malformed JSON, so the flow
     * always reaches a next page or a login.
     */
    private void handleInstallParams(String data) {
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String channel = jsonObject.optString("channelName");//获取渠道名
                String phone = jsonObject.optString("phone");//获得手机号码
                if (!StringUtils.isEmpty(phone) && "fx".equals(channel)) {
                    //渠道为fx且带有手机号时，直接用手机号登录
                    loginHelper.loginWithPhone(SplashActivity.this, phone);
                } else {
                    navigateToNextPage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                navigateToNextPage();
            }
        } else {
            navigateToNextPage();
        }
    }
}
