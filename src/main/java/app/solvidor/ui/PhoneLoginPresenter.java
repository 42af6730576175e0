/*
 * Controls the SMS-code phone login screen. It binds the layout views, sends clicks to code
 * sending, login, the agreement pages and back navigation, and runs a per-second countdown on the
 * send-code text. A code request goes through LoginRequests and, on success, posts the first
 * countdown message to countdownHandler; handleMessage then posts the next tick once a second.
 * Login checks the agreement box and the inputs, verifies through LoginRequests and, for an
 * existing user, queries user info before opening the main module. On destroy the pending
 * countdown is removed and the activity field is set to null, which later callbacks check before
 * using the host.
 */
package app.solvidor.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.courtship.fs_login.R;

import app.util.DeviceUtil;
import app.base.click.ClickListener;
import app.core.lifecycle.ActivityStateListener;

import app.batch.factory.CmdJump;
import app.batch.factory.ModuleJump;
import app.network.LegalLinks;
import app.ui.util.ToastUtils;
import app.util.ActivityUtils;
import app.util.StringUtils;
import app.solvidor.handler.PhoneLoginView;
import app.solvidor.handler.WeakActivityHandler;
import app.solvidor.callback.LoginCallback;
import app.solvidor.callback.SmsCallback;
import app.solvidor.validate.LoginValidator;
import f.l.c.c.g.k.api.HuacongApi;
import f.l.c.c.g.k.callback.UserInfoCallback;
import live.userinfo.bean.UserInfo;

/**
 * 手机号码登录的Presenter
 */
public class PhoneLoginPresenter extends ClickListener implements PhoneLoginView {

    private ConstraintLayout rootLayout;

    private EditText phoneInput;

    private EditText codeInput;

    private TextView sendCodeText;

    private Button loginButton;

    private TextView serviceAgreementText;

    private TextView privacyPolicyText;

    private CheckBox agreementCheckBox;

    private ABActivity activity;

    /**
     * Marks countdown messages so that onDestroy can remove exactly those pending ones.
     */
    public final int countdownMessageWhat = 1011;

    /**
     * Starting value of the countdown; with one tick per second the text runs from 60s down to 0s.
     */
    public final int countdownSeconds = 60;

    /**
     * Used both to send SMS codes and to verify the phone number together with the code.
     */
    private LoginRequests loginService;

    /**
     * Used only after successful verification, to query user info for an existing user.
     */
    private HuacongApi loginManager;

    /**
     * 倒计时Handler，用于发送验证码后的倒计时显示
     */
    private WeakActivityHandler countdownHandler;

    public PhoneLoginPresenter(ABActivity activity, View v) {
        this.activity = activity;
        setClickInterval(500L);
        // bindViews only wires views and sets hints; it never posts a countdown message, so it can
        // run before the handler exists.
        bindViews(v);
        loginService = new LoginRequests();
        loginManager = new HuacongApi();

        // Built with the host and this presenter; handleMessage below processes its countdown
        // messages and posts the next tick through it.
        countdownHandler = new WeakActivityHandler(activity, this);

        activity.addLifecycleListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int newState) {

            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                if (countdownHandler != null){
                    // Removing pending countdown messages stops further ticks after destroy, and
                    // nulling the handler makes onCodeSent skip starting a new countdown.
                    countdownHandler.removeMessages(countdownMessageWhat);
                    countdownHandler = null;
                }

                // Nulling the host makes submitLogin and the user-info success callback return
                // early instead of navigating from a destroyed activity.
                PhoneLoginPresenter.this.activity = null;
            }
        });
    }

    private void loginWithUserId(String userId) {
        // Skips the query when the id is null or empty.
        if (loginManager != null && !StringUtils.isEmptyOrNull(userId)) {
            loginManager.queryUserInfoWithFields(activity, userId, true, new UserInfoCallback() {
                @Override
                public void onError(String msg) {
                    if (!ActivityUtils.isActivityInvalid(activity)) {
                        activity.dismissLoading();
                    }
                }

                @Override
                public void onSuccess(UserInfo userInfoBean) {
                    // Loading is dismissed only on a valid host, and the null check after it stops
                    // navigation once onDestroy has run.
                    if (!ActivityUtils.isActivityInvalid(activity)) {
                        activity.dismissLoading();
                    }
                    if (activity == null) {
                        return;
                    }
                    // Opens the main module, broadcasts action_login_success to local listeners,
                    // then finishes the host.
                    ModuleJump.createByModuleId("Flowers_Main").startActivity(activity);
                    Intent intent = new Intent("action_login_success");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    activity.finish();
                }
            });
        }
    }


    private void bindViews(View v) {
        // Without a root view every view field stays null, and getPhoneText and getCodeText then
        // return empty strings.
        if (ActivityUtils.isViewNull(v)) {
            return;
        }
        rootLayout = v.findViewById(R.id.cons_phonelogin);
        phoneInput = v.findViewById(R.id.et_login_phone);
        codeInput = v.findViewById(R.id.et_login_phone_code);
        sendCodeText = v.findViewById(R.id.tv_login_code_send);
        loginButton = v.findViewById(R.id.btn_fa_login);

        v.findViewById(R.id.backBtn).setOnClickListener(this);

        agreementCheckBox = v.findViewById(R.id.tv_login_protocol_read);
        serviceAgreementText = v.findViewById(R.id.tv_login_yonghu);
        privacyPolicyText = v.findViewById(R.id.tv_login_privacy);

        serviceAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);

        int statusBarHeight = DeviceUtil.getStatusBarHeight(activity);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, statusBarHeight, 0, 0);

        String hintMobile = "请输入手机号";
        SpannableString ssMobile = new SpannableString(hintMobile);
//设置输入框提示字体大小
        AbsoluteSizeSpan asMobile = new AbsoluteSizeSpan(15, true);
        // The span covers the whole hint and sets it to 15 dp, because the constructor argument
        // true means device-independent pixels.
        ssMobile.setSpan(asMobile, 0, ssMobile.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(ssMobile);

        String hintCode = "请输入验证码";
        SpannableString ssCode = new SpannableString(hintCode);
//设置输入框提示字体大小
        AbsoluteSizeSpan asCode = new AbsoluteSizeSpan(15, true);
        ssCode.setSpan(asCode, 0, ssCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeInput.setHint(ssCode);

        sendCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Branches on the clicked view id; the back button opens SolviDorHomeActivity without
        // finishing this host.
        if (R.id.tv_login_code_send == v.getId()) {
//            发送验证码
            requestVerificationCode();
        } else if (R.id.btn_fa_login == v.getId()) {
//            登录
            submitLogin();
        } else if (v.getId() == R.id.tv_login_yonghu) {
            // Both agreement links open LSDK_WebBrowser with a url and a title.
            CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .putString("url", LegalLinks.getAgreementUrl())
                    .putString("title", "服务协议")
                    .startActivity(activity);
        } else if (v.getId() == R.id.tv_login_privacy) {
            CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .putString("url", LegalLinks.getPrivacyUrl())
                    .putString("title", "隐私政策")
                    .startActivity(activity);
        } else if (v.getId() == R.id.backBtn) {
            CmdJump.createJumpFromCmd("SolviDorHomeActivity").startActivity(activity);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Tick trace: arg1 60 shows 60s, disables the text and posts 59 one second later. At arg1
        // 0 the text briefly shows 0s, then becomes 重新获取 and accepts clicks again.
        if (msg.what == countdownMessageWhat) {
            sendCodeText.setText(msg.arg1 + "s");
            if (msg.arg1 == 0) {
//                    倒计时结束了
                sendCodeText.setClickable(true);
                sendCodeText.setText("重新获取");
            } else {
                sendCodeText.setClickable(false);
                // A new Message is built because the one being handled still belongs to the looper
                // and cannot be sent again.
                Message listenerMessage = new Message();
                listenerMessage.arg1 = msg.arg1 - 1;
                listenerMessage.what = countdownMessageWhat;
                countdownHandler.sendMessageDelayed(listenerMessage, 1000L);
            }
        }
    }

    //登录提交
    public void submitLogin() {
        // Returns once onDestroy has cleared the host.
        if (activity == null) {
//            宿主不存在，无法完成登录的后续步骤
            return;
        }

//        校验客户是否同意隐私协议
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.showShortToast(activity, "请先勾选同意底部隐私协议");
            return;
        }

//        校验手机号码和验证码是否合法
        if (LoginValidator.validateLogin(activity, getPhoneText(), getCodeText())) {
            // The loading shown here stays until a callback dismisses it; for status 2 that
            // happens in the callbacks of loginWithUserId.
            if (loginService != null) {
                activity.showLoading();

                loginService.verifyLogin(activity, getPhoneText(), getCodeText(), new LoginCallback() {
                    @Override
                    public void onFailure(String error) {
                        if (!ActivityUtils.isActivityInvalid(activity)) {
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void onSuccess(int userStatus, String userId) {
                        // Status 1 opens the complete-profile page with the id, and status 2
                        // continues to loginWithUserId. Status 31, 32, 41 and any other value only
                        // dismiss loading.
                        if (userStatus == 1) {
                            //用户第一次登录未完善用户信息
                            if (!ActivityUtils.isActivityInvalid(activity)) {
                                activity.dismissLoading();
                            }
    //                            用户信息为空，需要提交过用户信息(该用户第一次登录完善信息)
                            CmdJump.createJumpFromCmd("FSCompleteInfoActivity").putString("userId", userId).startActivity(activity);
                        } else if (userStatus == 2) {
                            //用户非第一次登录
    //                            获取得到的用户ID有效，可以进入App的用户登录处理流程
                            loginWithUserId(userId);
                        } else if (userStatus == 31) {
                            if (!ActivityUtils.isActivityInvalid(activity)) {
                                activity.dismissLoading();
                            }
                        } else if (userStatus == 32) {
                            if (!ActivityUtils.isActivityInvalid(activity)) {
                                activity.dismissLoading();
                            }
                        } else if (userStatus == 41) {
                            if (!ActivityUtils.isActivityInvalid(activity)) {
                                activity.dismissLoading();
                            }
                        } else {
                            if (!ActivityUtils.isActivityInvalid(activity)) {
                                activity.dismissLoading();
                            }
                        }
                    }
                });
            }
        }
    }

    public String getCodeText() {
        // Returns an empty string instead of null when the field was never bound.
        if (ActivityUtils.isViewNull(codeInput)) {
            return "";
        }
        return codeInput.getText().toString();
    }

    public String getPhoneText() {
        if (ActivityUtils.isViewNull(phoneInput)) {
            return "";
        }
        return phoneInput.getText().toString();
    }

    //获取验证码，倒计时
    //启动流程
    //1.拿用户手机号码再次校验
//    2.校对成功，获取验证码
//    3.启动倒计时显示
    public void requestVerificationCode() {
        String phone = getPhoneText();
        // The phone number is validated first, and nothing is sent when validation fails.
        if (LoginValidator.validatePhone(activity, phone)) {
            if (loginService != null) {
                loginService.sendVerifyCode(activity, phone, new SmsCallback() {
                    @Override
                    public void onCodeSent() {
//                  验证码发送成功，启动倒计时的显示
                        Message message = new Message();
                        // The first tick starts at countdownSeconds and is posted only if the host
                        // has not been destroyed.
                        message.arg1 = countdownSeconds;
                        message.what = countdownMessageWhat;
                        if (countdownHandler != null) {
                            countdownHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The error text is shown only while the host still exists.
                        if (activity != null) {
                            ToastUtils.showShortToast(activity, error);
                        }
                    }
                });
            }
        }
    }
}
