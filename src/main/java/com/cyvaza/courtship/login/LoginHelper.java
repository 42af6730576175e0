/*
 * Runs the startup check and the phone login. start reads and sets a private preference flag to
 * report a first install to the InitResultListener. loginWithPhone posts the phone login and hands
 * the answer to a LoginCallback. That callback parses and stores the user and its tokens through
 * saveLoginUser, and registers the chat, starting its sync when registration gives a client. Only
 * then does it report to the LoginResultListener, so listeners must be set before the calls that
 * use them.
 */
package com.cyvaza.courtship.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.token.TokenStore;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.RequestFactory;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.token.TokenRefreshHandler;
import com.cyvaza.courtship.listener.InitResultListener;
import com.cyvaza.courtship.listener.LoginResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：启动时的登录流程：判断是否首次安装（{@link #start}），以及渠道带来的手机号登录（{@link #loginWithPhone}）。
 * 登录成功的用户信息保存到 {@link UserInfoDao}，成为当前用户。
 */
public class LoginHelper {

    /** 登录方式：已保存的用户 */
    public static final int LOGIN_TYPE_AUTO = 1;

    /** 登录方式：手机号 */
    public static final int LOGIN_TYPE_PHONE = 2;

    /**
     * One preference file serves every launch; KEY_INSTALLED in it marks that a launch has already
     * happened.
     */
    private static final String PREFS = "cs_login";

    /** 长 token 有效期：30 天 */
    public static final long LONG_TOKEN_VALIDITY = 30L * 24 * 60 * 60 * 1000;

    private static final String KEY_INSTALLED = "installed";

    private InitResultListener initResultListener;

    private LoginResultListener loginResultListener;

    public void setInitResultListener(InitResultListener initResultListener) {
        this.initResultListener = initResultListener;
    }

    public void setLoginResultListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    /**
     * 开始：告诉 InitResultListener 这是否是安装后的第一次启动（之后的启动都不是）
     */
    public void start(Activity activity) {
        // Without a listener nothing is read or written, so the first launch still counts as first
        // on a later call.
        if (initResultListener == null) {
            return;
        }
        boolean firstInstall;
        try {
            SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            firstInstall = !sp.getBoolean(KEY_INSTALLED, false);
            if (firstInstall) {
                // apply writes in the background; the result below does not wait for it.
                sp.edit().putBoolean(KEY_INSTALLED, true).apply();
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into "null" rather than passing null.
            initResultListener.onError(String.valueOf(e.getMessage()));
            return;
        }
        initResultListener.onResult(firstInstall);
    }

    /**
     * 用渠道带来的手机号直接登录
     */
    public void loginWithPhone(Activity activity, String phone) {
        // The callback takes the listener set at this moment; a listener set later does not reach
        // a request already sent.
        RequestFactory.create(activity, ApiConstants.ONE_KEY_LOGIN)
                .addParam("phone", phone)
                .addParam("channel", "fx")
                .setRequestDesc("渠道手机号登录")
                .send(new LoginCallback(LOGIN_TYPE_PHONE, loginResultListener));
    }

    /**
     * 保存登录接口返回的用户（data 中的用户字段，及 token）并设为当前用户
     */
    public static UserInfoBean saveLoginUser(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // User fields may sit under "user" or at the top level, but the token fields are always
        // read from the top level.
        JSONObject userJson = json.has("user") ? json.getJSONObject("user") : json;
        UserInfoBean user = UserInfoDao.fromJson(userJson);
        if (json.has("shortToken")) user.setShortToken(json.getString("shortToken"));
        if (json.has("longToken")) user.setLongToken(json.getString("longToken"));
        if (json.has("expireTime")) user.setExpireTime(json.getLong("expireTime"));
        // Checked before clear, so an answer without a uid or token leaves the stored user
        // untouched.
        if (user.getUid() == null || user.getShortToken() == null) {
            throw new JSONException("login answer without uid or token");
        }
        UserInfoDao.getInstance().clear();
        UserInfoDao.getInstance().saveUserInfo(user);
        // 框架的 token 存储（部分页面从这里取 token）
        long validity = user.getExpireTime() > System.currentTimeMillis()
                ? user.getExpireTime() - System.currentTimeMillis() : TokenRefreshHandler.DEFAULT_SHORT_VALIDITY;
        // expireTime is taken as an absolute time in ms. One an hour ahead gives 3,600,000 ms of
        // validity, while 0 or a past time uses TokenRefreshHandler.DEFAULT_SHORT_VALIDITY.
        TokenStore.saveShortToken(user.getShortToken(), validity);
        if (user.getLongToken() != null) {
            // The long token always gets 30 days, or 2,592,000,000 ms, whatever the answer says.
            TokenStore.saveLongToken(user.getLongToken(), LONG_TOKEN_VALIDITY);
        }
        return user;
    }

    /**
     * 登录接口的回调：保存用户后通知 LoginResultListener
     */
    public static class LoginCallback extends ApiCallback {

        private final int loginType;

        private final LoginResultListener listener;

        public LoginCallback(int loginType, LoginResultListener listener) {
            this.loginType = loginType;
            this.listener = listener;
        }

        @Override
        public void onSuccess(HttpRequest request, String data) {
            UserInfoBean user;
            try {
                user = saveLoginUser(data);
            } catch (JSONException e) {
                // A parse failure or a missing uid or token goes to ApiCallback.onException with
                // this message, and the listener's onSuccess is not called.
                onException("登录数据错误");
                return;
            }
            // The logged-in user's chat, and the messages that came while away.
            android.content.Context context = com.cyvaza.courtship.lib.framework.CSFApplication.getInstance();
            // startSync runs only when registerChat returns a client, and before the listener
            // hears of the login.
            if (com.cyvaza.courtship.im.presenter.ChatInitializer.registerChat(context) != null) {
                com.cyvaza.courtship.im.presenter.ChatInitializer.startSync(context);
            }
            if (listener != null) {
                listener.onSuccess(loginType, user);
            }
        }

        @Override
        public void onFail(String msg) {
            if (listener != null) {
                // Failure codes: -1 comes from onFail, -2 from onError without a code, and
                // otherwise the code is passed on.
                listener.onFailure(-1, msg);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (listener != null) {
                listener.onFailure(code, msg);
            }
        }

        @Override
        public void onError(String msg) {
            if (listener != null) {
                listener.onFailure(-2, msg);
            }
        }
    }
}
