/*
 * Drives the phone and SMS-code login screen. A shared TextWatcher calls updateButtons on each
 * edit, and updateButtons enables the get-code and submit buttons from the phone pattern, the code
 * text and the counting and submitting flags. sendCode starts the resend countdown before the SMS
 * request and stops it if that request fails. login sends phone, code and areaCode, and its result
 * arrives through LoginHelper.LoginCallback in onSuccess or onFailure. The host activity must
 * forward onActivityResult so that a code chosen in the country picker replaces the default.
 */
package com.cyvaza.courtship.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.RequestFactory;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.listener.LoginResultListener;
import com.cyvaza.courtship.login.LoginHelper;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.activity.LGCountryAndCityActivity;
import com.cyvaza.courtship.login.activity.LGUserDataSetUpActivity;
import com.cyvaza.courtship.main.activity.MainActivity;

/**
 * 描述：手机号 + 短信验证码登录。
 * <p>
 * 手机号为 11 位、以 1 开头时可获取验证码（60 秒内不能重发）；填了验证码后可登录。
 * 登录成功后：资料完整（userStatus 为 2）进入主页并广播 action_login_success，否则进入完善资料页。
 * 点区号进入国家和地区选择页，选中的区号（areaCode）随验证码和登录请求提交。
 */
public class LoginDetailsPresenter implements LoginResultListener {

    public static final int CODE_RESEND_SECONDS = 60;

    /**
     * Request code for the country picker; onActivityResult accepts only results carrying it.
     */
    public static final int REQUEST_COUNTRY = 101;

    private final Activity activity;

    private final EditText phoneEdit;

    private final EditText codeEdit;

    private final TextView getCodeView;

    private final TextView submitView;

    private final TextView areaCodeView;

    /**
     * "86" until the picker returns another code; sent with both the SMS request and the login
     * request.
     */
    private String areaCode = "86";

    /**
     * Non-null only while a countdown runs; stopCountDown cancels it and clears it.
     */
    private CountDownTimer countDown;

    /**
     * True from startCountDown until stopCountDown; keeps the get-code button disabled during that
     * time.
     */
    private boolean counting;

    /**
     * True while a login request is pending; keeps the submit button disabled against duplicate
     * submits.
     */
    private boolean submitting;

    public LoginDetailsPresenter(Activity activity, View rootView) {
        this.activity = activity;
        phoneEdit = (EditText) rootView.findViewById(R.id.login_phone_edit);
        codeEdit = (EditText) rootView.findViewById(R.id.login_code_edit);
        getCodeView = (TextView) rootView.findViewById(R.id.login_get_code);
        submitView = (TextView) rootView.findViewById(R.id.login_submit);
        areaCodeView = (TextView) rootView.findViewById(R.id.login_area_code);
        areaCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginDetailsPresenter.this.activity, LGCountryAndCityActivity.class);
                // Tells the picker where it was opened from; the picker sends this back as
                // login_country_source.
                intent.putExtra("login_country_source", "phone_login");
                LoginDetailsPresenter.this.activity.startActivityForResult(intent, REQUEST_COUNTRY);
            }
        });
        View back = rootView.findViewById(R.id.login_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginDetailsPresenter.this.activity.finish();
                }
            });
        }

        // One watcher serves both fields, since an edit to either can change which buttons are
        // enabled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        };
        phoneEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // Sets the starting button state; with empty fields, both buttons start disabled.
        updateButtons();
    }

    /** 国家和地区选择页的结果：显示并记下选中的区号 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, other request codes and results without an area code are ignored, and
        // the previous code is kept.
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra(CountryCityPresenter.EXTRA_AREA_CODE) != null) {
            areaCode = data.getStringExtra(CountryCityPresenter.EXTRA_AREA_CODE);
            areaCodeView.setText("+" + areaCode);
        }
    }

    /** 11 位、以 1 开头的手机号 */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string to fit the pattern. "13800138000" passes;
        // "+8613800138000" or a 10-digit number fails. Null gives false.
        return phone != null && phone.matches("1\\d{10}");
    }

    private String phone() {
        // Trimmed so that spaces around the number don't fail the pattern check.
        return phoneEdit.getText().toString().trim();
    }

    private String code() {
        return codeEdit.getText().toString().trim();
    }

    private void updateButtons() {
        // Get-code needs a valid phone and no running countdown. Submit needs a valid phone, a
        // non-empty code and no pending login.
        getCodeView.setEnabled(!counting && isValidPhone(phone()));
        submitView.setEnabled(!submitting && isValidPhone(phone()) && code().length() > 0);
    }

    private void sendCode() {
        // An invalid phone gets a hint toast instead of a request.
        if (!isValidPhone(phone())) {
            toast("请输入正确的手机号");
            return;
        }
        // The countdown starts before the request so that a second tap is blocked at once; the
        // failure callbacks undo it.
        startCountDown();
        RequestFactory.create(activity, ApiConstants.SEND_SMS_CODE)
                .addParam("phone", phone())
                .addParam("areaCode", areaCode)
                .setRequestDesc("发送验证码")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        toast("验证码已发送");
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the countdown is cancelled so the user can ask for a new code
                        // right away.
                        stopCountDown();
                        toast(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        stopCountDown();
                        toast(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        stopCountDown();
                        toast(msg);
                    }
                });
    }

    private void login() {
        // Taps without a valid phone or a code are ignored without a message.
        if (!isValidPhone(phone()) || code().isEmpty()) {
            return;
        }
        submitting = true;
        // Submit is disabled at once, before the network call returns.
        updateButtons();
        RequestFactory.create(activity, ApiConstants.PHONE_LOGIN)
                .addParam("phone", phone())
                .addParam("code", code())
                .addParam("areaCode", areaCode)
                .setRequestDesc("验证码登录")
                .send(new LoginHelper.LoginCallback(LoginHelper.LOGIN_TYPE_PHONE, this));
    }

    @Override
    public void onSuccess(int isLogin, UserInfoBean user) {
        submitting = false;
        // Any running countdown is cancelled before the screen is left.
        stopCountDown();
        if (user.getUserStatus() == 2) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.sendBroadcast(new Intent("action_login_success"));
        } else {
            activity.startActivity(new Intent(activity, LGUserDataSetUpActivity.class));
        }
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Re-enables submit and shows the server message, or a default text when there is none.
        submitting = false;
        updateButtons();
        toast(msg == null || msg.isEmpty() ? "登录失败，请重试" : msg);
    }

    private void startCountDown() {
        counting = true;
        updateButtons();
        // 60 seconds in total, with a tick each second. The 1000L literal makes the product a
        // long.
        countDown = new CountDownTimer(CODE_RESEND_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds rounded up: 59,400 ms left gives 59 + 1 = "60s",
                // and 400 ms left gives "1s".
                getCodeView.setText((millisUntilFinished / 1000 + 1) + "s");
            }

            @Override
            public void onFinish() {
                // On finish the same cleanup runs as for a manual stop: the label is restored and
                // get-code can be enabled again.
                stopCountDown();
            }
        }.start();
    }

    private void stopCountDown() {
        // Also works when no countdown runs; it then only resets the flag, the label and the
        // buttons.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        counting = false;
        getCodeView.setText(R.string.a2_login_get_code);
        updateButtons();
    }

    private void toast(String msg) {
        // Drops null or empty messages and skips the toast once the activity is finishing.
        if (msg != null && !msg.isEmpty() && !activity.isFinishing()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
