/*
 * Handles partner-account login. Each partner button calls loginWithPartner with its type string,
 * which first asks the server for the phone bound to that account. With no phone it shows
 * LGLoginNoPhoneDialog. With a phone it sends a one-key login request whose
 * LoginHelper.LoginCallback reports back through this class's onSuccess or onFailure. The busy
 * flag is shared by these callbacks and blocks a new request while one is pending; it is cleared
 * on the no-phone, success and failure paths.
 */
package com.cyvaza.courtship.login.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.RequestFactory;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.listener.LoginResultListener;
import com.cyvaza.courtship.login.LoginHelper;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.activity.LGUserDataSetUpActivity;
import com.cyvaza.courtship.login.dialog.LGLoginNoPhoneDialog;
import com.cyvaza.courtship.main.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：合作应用账号登录（"jy" 佳缘、"bh" 百合）。
 * <p>
 * 先向服务端查该合作账号绑定的手机号：没有时弹出"未获取到手机号"提示（可回到本应用登录）；
 * 有则用该手机号登录，之后与其他登录方式相同（资料完整进主页，否则去完善资料）。
 */
public class JYLoginPresenter implements LoginResultListener {

    public static final String PARTNER_PHONE_PATH = "/hnlive/user/partnerPhone";

    private final MageActivity activity;

    /**
     * Set when a query starts; cleared in onSuccess, in onFailure and in the no-phone branch so
     * that taps work again.
     */
    private boolean busy;

    public JYLoginPresenter(MageActivity activity, View rootView) {
        this.activity = activity;
        rootView.findViewById(R.id.jy_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithPartner("jy");
            }
        });
        rootView.findViewById(R.id.bh_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithPartner("bh");
            }
        });
        View back = rootView.findViewById(R.id.jy_login_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JYLoginPresenter.this.activity.finish();
                }
            });
        }
    }

    private void loginWithPartner(final String type) {
        // Repeated taps while a query or login is pending are ignored.
        if (busy) {
            return;
        }
        busy = true;
        RequestFactory.create(activity, PARTNER_PHONE_PATH)
                .addParam("partner", type)
                .setRequestDesc("查询合作账号手机号")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        String phone = null;
                        try {
                            JSONObject json = new JSONObject(data);
                            // A missing, JSON-null or unparsable phone all end up as null, and an
                            // empty string is treated the same just below, so each of these leads
                            // to the no-phone dialog.
                            phone = json.isNull("phone") ? null : json.optString("phone", null);
                        } catch (JSONException ignored) {
                        }
                        if (phone == null || phone.isEmpty()) {
                            // Cleared before the dialog because no further request follows on this
                            // path.
                            busy = false;
                            new LGLoginNoPhoneDialog(activity, type).show();
                            return;
                        }
                        // The phone that was found is logged in with the partner type as the
                        // channel. The result comes back through the LoginResultListener methods
                        // below.
                        RequestFactory.create(activity, ApiConstants.ONE_KEY_LOGIN)
                                .addParam("phone", phone)
                                .addParam("channel", type)
                                .setRequestDesc("合作账号登录")
                                .send(new LoginHelper.LoginCallback(LoginHelper.LOGIN_TYPE_PHONE, JYLoginPresenter.this));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onFailure(code, msg);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failures that carry no server code are passed on with code -1.
                        onFailure(-1, msg);
                    }
                });
    }

    @Override
    public void onSuccess(int isLogin, UserInfoBean user) {
        busy = false;
        // userStatus 2 opens the main page and broadcasts action_login_success; any other status
        // opens profile setup. The login screen closes in both cases.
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
        busy = false;
        // No toast is shown once the activity is closing. A null or empty message falls back to a
        // generic retry text.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, msg == null || msg.isEmpty() ? "登录失败，请重试" : msg, Toast.LENGTH_SHORT).show();
        }
    }
}
