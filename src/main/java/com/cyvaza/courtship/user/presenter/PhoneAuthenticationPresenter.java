/*
 * Drives the phone-verification page: one button requests an SMS code for the typed number, and
 * the other sends the number and the code for checking. Both validate the number the same way
 * before any request. The code button is disabled before its request and stays disabled until
 * either the request fails or the 60-second countdown started on success runs out. A submitting
 * flag blocks a second submit while one is in flight, and a successful submit stops the countdown,
 * stores the returned user and closes the page.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

/**
 * 描述：手机认证：输入手机号，获取短信验证码（60 秒内不能再取），填入验证码提交；认证成功后本地的当前用户记下
 * 已认证的手机号（phoneVerified、protectPhone），关闭页面。
 */
public class PhoneAuthenticationPresenter {

    public static final String PHONE_AUTH_PATH = "/hnlive/user/phoneAuth";

    /**
     * Length of the resend lock in milliseconds; ticks come every 1000 ms.
     */
    private static final long COUNT_DOWN_MS = 60_000;

    private final Activity activity;

    private final EditText phoneInput;

    private final EditText codeInput;

    private final TextView getCode;

    private final View submit;

    private CountDownTimer countDown;

    /**
     * True from sending a submit request until its onFinish runs; it is checked after input
     * validation, so invalid input still gets its toast.
     */
    private boolean submitting;

    public PhoneAuthenticationPresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "手机认证");
        phoneInput = activity.findViewById(R.id.lib_user_phone_auth_phone);
        codeInput = activity.findViewById(R.id.lib_user_phone_auth_code);
        getCode = activity.findViewById(R.id.lib_user_phone_auth_get_code);
        submit = activity.findViewById(R.id.lib_user_phone_auth_submit);
        getCode.setOnClickListener(v -> sendCode());
        submit.setOnClickListener(v -> submit());
    }

    private String phone() {
        return phoneInput.getText().toString().trim();
    }

    private void sendCode() {
        final String phone = phone();
        // Accepts exactly 11 digits starting with 1: "12345678901" passes, while the 10-digit
        // "2345678901" or a number with a leading + fails. phone() has already trimmed surrounding
        // spaces.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(activity, "请输入正确的手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes; onFinish
        // re-enables it only when an error came back.
        getCode.setEnabled(false);
        ApiClient.create(activity, ApiConstants.SEND_SMS_CODE)
                .withCommonParams()
                .addParam("phone", phone)
                .setRequestDesc("手机认证验证码")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        ToastUtil.show(activity, "验证码已发送");
                        startCountDown();
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            getCode.setEnabled(true);
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }

    private void startCountDown() {
        countDown = new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59990 ms left shows "60s", and 500 ms shows "1s", so
                // the label never reads 0 before onFinish resets it.
                getCode.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
            }
        }.start();
    }

    private void submit() {
        String phone = phone();
        String code = codeInput.getText().toString().trim();
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(activity, "请输入正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            ToastUtil.show(activity, "请输入验证码");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        ApiClient.create(activity, PHONE_AUTH_PATH)
                .withCommonParams()
                .addParam("phone", phone)
                .addParam("code", code)
                .setRequestDesc("手机认证")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // The response is passed to MyVerificationPresenter.keepServerUser to
                            // update the stored user; a JSON error is swallowed, so the
                            // verification still counts as done.
                            MyVerificationPresenter.keepServerUser(new JSONObject(data));
                        } catch (JSONException ignored) {
                            // 认证已成功，本地资料下次打开"我的认证"时再取
                        }
                        // Stops the countdown so its onFinish cannot touch the button after the
                        // page is finished.
                        if (countDown != null) {
                            countDown.cancel();
                        }
                        ToastUtil.show(activity, "手机认证成功");
                        activity.finish();
                    }

                    @Override
                    public void onFinish(String error) {
                        // Cleared whatever the outcome, so the user can retry after an error.
                        submitting = false;
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }
}
