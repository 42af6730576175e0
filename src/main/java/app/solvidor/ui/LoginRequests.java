/*
 * Sends the three login-related POST requests and turns each JSON response into a typed callback.
 * Each method first returns silently when the activity is invalid, and in that case no callback
 * fires at all. Otherwise it builds an ApiRequest bound to the activity with a loading message,
 * adds base params or a token param, and executes it. Every error path of the response handler
 * (network, request, other return code, unknown) goes to the same error callback. Only verifyLogin
 * also writes user info and both tokens before it reports success.
 */
package app.solvidor.ui;

import syvelio.app.base.activities.ABActivity;

import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.token.TokenStore;
import app.solvidor.callback.LoginCallback;
import app.solvidor.callback.NickNameCallback;
import app.solvidor.callback.SmsCallback;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequests {

    //发送验证码
    public void sendVerifyCode(ABActivity activity, String userPhone, final SmsCallback callback) {

        // An invalid activity ends the call with no callback, so a caller waiting on onCodeSent or
        // onError gets neither.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        // The country code is fixed at 86, and the phone number is sent as given, with no check
        // here.
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/sms/login/send_verify_code")
                .bindActivity(activity)
                .setLoadingMessage("请求验证码")
                .addParam("country_code", "86")
                .addParam("phone", userPhone);
        // Uses base params rather than the token param that fetchRandomNickname adds.
        request.addBaseParams();
        request.execute(new JsonResponseHandler() {
            @Override
            public void onNetworkError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onRequestError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onOtherResponse(int retCode, String message, JSONObject dataObj) {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onSuccess(int retCode, String message, JSONObject dataObj, JSONObject rawJsonObj) {
                if (callback != null) {
                    callback.onCodeSent();
                }
            }

            @Override
            public void onUnknownError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    //验证码登陆
    public void verifyLogin(ABActivity activity, String phone, String verifyCode, final LoginCallback callback) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        // The phone number and code go out as given, with the same fixed country code as
        // sendVerifyCode.
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/login/verify_code")
                .bindActivity(activity)
                .setLoadingMessage("注册登录接口")
                .addParam("country_code", "86")
                .addParam("phone", phone)
                .addParam("verify_code", verifyCode);
        request.addBaseParams();

        request.execute(new JsonResponseHandler() {

            @Override
            public void onNetworkError(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }

            @Override
            public void onRequestError(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }

            @Override
            public void onOtherResponse(int retCode, String message, JSONObject dataObj) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }

            @Override
            public void onSuccess(int retCode, String message, JSONObject dataObj, JSONObject rawJsonObj) {
                //登录成功，此处处理UserInfo 、TokenKit保存

                UserInfo user = new UserInfo();
                // uid and userStatus are read once and passed to the callback whatever the status
                // is.
                String userId = JsonUtils.getString("uid", dataObj);
                int userStatus = JsonUtils.getInt("userStatus", dataObj);
                // Only status 2 puts the uid and status into the cached UserInfo. For any other
                // status those fields are left unset, yet the callback still receives both values.
                if (userStatus==2){
                    user.setUid(userId);
                    user.setUserStatus(userStatus);
                }
                // The IM sign and group are stored for every status.
                user.setImSign(JsonUtils.getString("imSign", dataObj));
                user.setImAllGroup(JsonUtils.getString("imAllGroup", dataObj));
                UserInfoCache.getInstance().save(user);

                String longToken = JsonUtils.getString("longToken", dataObj);
                // The server's expiry value is multiplied by 1000 before it is stored, so 7200
                // becomes 7200000. The short token below is scaled the same way.
                long longExpire = JsonUtils.getLong("longExpireTime", dataObj) * 1000;
                TokenStore.saveLongToken(longToken, longExpire);

                String shortToken = JsonUtils.getString("shortToken", dataObj);
                long shortExpire = JsonUtils.getLong("shortExpireTime", dataObj) * 1000;
                TokenStore.saveShortToken(shortToken, shortExpire);


                // The callback fires only after the cache and both tokens have been written, so a
                // listener can read them at once.
                if (callback != null) {
                    callback.onSuccess(userStatus, userId);
                }
            }

            @Override
            public void onUnknownError(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    public void fetchRandomNickname(ABActivity activity, final NickNameCallback callback) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // Asks for a single nickname and sends the token param instead of base params.
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/login/token_auth/nick_name/random")
                .bindActivity(activity)
                .setLoadingMessage("随机昵称接口")
                .addParam("count", "1");
        request.addTokenParam();
        request.execute(new JsonResponseHandler() {
            @Override
            public void onNetworkError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onRequestError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onOtherResponse(int retCode, String message, JSONObject dataObj) {
                if (callback != null) {
                    callback.onError(message);
                }

            }

            @Override
            public void onSuccess(int retCode, String message, JSONObject dataObj, JSONObject rawJsonObj) {
                // A null data object, or a missing or empty nickNames array, ends quietly: neither
                // onNickName nor onError is called.
                if (dataObj == null) {
                    return;
                }
                JSONArray nickName = JsonUtils.getJsonArray(dataObj, "nickNames");
                if (nickName == null || nickName.length() <= 0) {
                    return;
                }

                try {
                    if (callback != null) {
                        // Only the first element is used, and it is converted with toString, so a
                        // non-string entry is passed on as its JSON text.
                        callback.onNickName(nickName.get(0).toString());
                    }
                } catch (JSONException jsonException) {
                    // A JSON failure is only printed, and the callback is not called.
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onUnknownError(String message) {

                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }
}
