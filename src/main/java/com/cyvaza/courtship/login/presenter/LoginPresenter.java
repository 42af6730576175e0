/*
 * Wires the three buttons of the login landing screen. The one-key button initialises the Shanyan
 * SDK. When its InitListener answers and the activity is not finishing, the phone-and-code login
 * page opens, with a toast first if the code is not CODE_ONE_KEY_READY. The other-phone button
 * opens that page directly, and the partner button opens the partner login page.
 */
package com.cyvaza.courtship.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.login.activity.LGCSDetailsLoginActivity;
import com.cyvaza.courtship.login.activity.LGJYLoginActivity;

/**
 * 描述：登录首页。一键登录先问闪验 SDK 本机能否取号（1022 为可以），SDK 回答后进入手机号验证码登录页，
 * 不能取号时（没有运营商的服务）先提示；"其他手机号登录"直接进入该页，"合作账号登录"进入合作应用账号登录页。
 */
public class LoginPresenter {

    /** 闪验 SDK 取号成功的返回码 */
    public static final int CODE_ONE_KEY_READY = 1022;

    /**
     * App id passed to the SDK init on each one-key tap.
     */
    private static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";

    private final Activity activity;

    private final View rootView;

    public LoginPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        rootView.findViewById(R.id.login_one_key_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // init runs again on every tap; the answer arrives later through getInitStatus.
                OneKeyLoginManager.getInstance().init(activity, SHANYAN_APP_ID, new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        // The answer can come after the user has left this screen; nothing is
                        // opened then.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (code != CODE_ONE_KEY_READY) {
                            // 本机没有可用的一键登录授权，改用验证码登录
                            Toast.makeText(activity, "一键登录暂不可用，请使用验证码登录", Toast.LENGTH_SHORT).show();
                        }
                        // Reached for both outcomes, so the code only decides whether the toast is
                        // shown first.
                        openDetailsLogin();
                    }
                });
            }
        });
        rootView.findViewById(R.id.login_other_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailsLogin();
            }
        });
        rootView.findViewById(R.id.login_partner_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, LGJYLoginActivity.class));
            }
        });
    }

    private void openDetailsLogin() {
        activity.startActivity(new Intent(activity, LGCSDetailsLoginActivity.class));
    }
}
