/*
 * Swaps the stored long token for a new short token when a request reports the token-invalid code.
 * refreshToken reads the logged-in user and posts the uid and long token, and each callback path
 * reports through callback.onResult. A parsed answer goes through applyRefresh; every other
 * outcome goes through failure. applyRefresh saves the new tokens and expiry into the user store
 * before it builds the success result.
 */
package com.cyvaza.courtship.lib.framework.token;

import android.content.Context;

import syvelio.mage.net.request.HttpRequest;
import syvelio.mage.token.MageTokenResultAfterSend;
import syvelio.mage.token.TokenHandler;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：短 token 失效（retcode -401）时，用当前用户的长 token 换一个新的短 token。
 * 成功后新 token 写回当前用户；没有登录用户或长 token 也失效时，结果为失败（需重新登录）。
 */
public class TokenRefreshHandler implements TokenHandler {

    /** 短 token 有效期（服务端未给出时） */
    public static final long DEFAULT_SHORT_VALIDITY = 2 * 60 * 60 * 1000L;

    @Override
    public boolean isTokenInvalid(int code) {
        return code == ApiRequest.CODE_TOKEN_INVALID;
    }

    @Override
    public void refreshToken(Context context, final Callback callback) {
        final UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        // With no user or no long token it fails at once with the token-invalid code, without
        // sending a request.
        if (user == null || user.getLongToken() == null) {
            callback.onResult(failure(ApiRequest.CODE_TOKEN_INVALID));
            return;
        }
        new ApiRequest(context, ApiConstants.REFRESH_TOKEN).disableTokenRetry()
                .addParam("uid", user.getUid())
                .addParam("longToken", user.getLongToken())
                .setRequestDesc("刷新token")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // A missing shortToken makes getString throw before the user is
                            // touched, which ends as failure -2.
                            callback.onResult(applyRefresh(user, new JSONObject(data)));
                        } catch (JSONException e) {
                            callback.onResult(failure(-2));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Server errors pass on their own code; onFail reports -1, and
                        // onError(String) or unparsable data report -2.
                        callback.onResult(failure(code));
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onResult(failure(-1));
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onResult(failure(-2));
                    }
                });
    }

    /**
     * 把刷新接口的结果（shortToken，可选 longToken、expireTime）写回用户
     */
    static MageTokenResultAfterSend applyRefresh(UserInfoBean user, JSONObject data) throws JSONException {
        String shortToken = data.getString("shortToken");
        user.setShortToken(shortToken);
        if (data.has("longToken")) {
            user.setLongToken(data.getString("longToken"));
        }
        // Without an expireTime, or with a non-numeric one, the expiry is now plus two hours,
        // which is 7,200,000 ms.
        long expireTime = data.optLong("expireTime", System.currentTimeMillis() + DEFAULT_SHORT_VALIDITY);
        user.setExpireTime(expireTime);
        // Saved first, so the stored user already holds the new tokens when the caller is told.
        UserInfoDao.getInstance().saveUserInfo(user);

        MageTokenResultAfterSend result = new MageTokenResultAfterSend();
        result.setSuccess(true);
        result.setShortToken(shortToken);
        // Null when the answer carries no new long token, while the user keeps the old one.
        result.setLongToken(data.optString("longToken", null));
        // Remaining lifetime in ms, never negative: an expireTime already in the past gives 0, and
        // the default expiry gives about 7,200,000.
        result.setShortTokenValidity(Math.max(0, expireTime - System.currentTimeMillis()));
        result.setTokenParamName("token");
        return result;
    }

    /**
     * Only the success flag and the code are set; no tokens are set.
     */
    private static MageTokenResultAfterSend failure(int code) {
        MageTokenResultAfterSend result = new MageTokenResultAfterSend();
        result.setSuccess(false);
        result.setErrorCode(code);
        return result;
    }
}
