/*
 * Gives the token framework the request that trades the stored long token for a new short token,
 * and parses the reply into a MageTokenResultAfterSend. It also broadcasts a logout action when
 * the token is invalid. createRefreshRequest builds a GET carrying the long token plus device and
 * app identifiers. parseRefreshResponse turns expiry seconds into milliseconds less a safety
 * margin, and writes the returned uid and imSign into the cached user info and LiveUiSdk. Failed
 * results carry error code 20 or 21.
 */
package app.token2;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.MageApplication;
import syvelio.mage.token.MageTokenResultAfterSend;

import app.live.util2.AppConfig;
import app.live.util2.DeviceInfo;
import app.network.ApiClient;
import app.token.TokenPresenter;
import app.token.TokenStore;
import app.util.AppUtils;
import app.util.DeviceUtil;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.util.lifecycle.NetRequest;

import live.ui.LiveUiSdk;
import live.userinfo.cache.UserInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshTask extends TokenPresenter {

    @Override
    public NetRequest createRefreshRequest() {
        // Uses the application context, so the request can be built without an Activity.
        Context context = MageApplication.appContext;

        NetRequest request = new NetRequest();
        request.setMethod("GET");
        // Every value is read when this method runs, so each refresh carries the current long
        // token and device state.
        request.setUrl(ApiClient.getBaseUrl() + "server-center/api-huacong/api/token/get_short")
                .setTag("RefreshToken")
                .setTitle("刷新token")
                .put("long_token", TokenStore.getLongToken().getValue())

                // 基础参数
                .put("relogin", "2")
                .put("lang", "zh-Hans")
                .put("sdk_version_id", DeviceUtil.getOsVersion())
                .put("channel_id", DeviceInfo.getChannel(context))
                .put("client_id", AppConfig.getProductId())
                .put("version_id", AppUtils.getVersionId(context))
                .put("device_id", DeviceUtil.getDeviceId2(context))
                .put("osver", DeviceUtil.getOsVersion())
                .put("mac", DeviceUtil.getMacAddress(context))
                .put("brand", DeviceUtil.getBrand())
                .put("traceid", DeviceUtil.getAndroidId(context))
                .put("model", DeviceUtil.getModel())
                .put("hc", AppConfig.getSignatureSha1(context))
                .put("oaid", DeviceUtil.getOaid());


        // root 标识
        if (DeviceUtil.isRooted()) {
            // Sends "1" for a rooted device and "0" otherwise, so the parameter is always present.
            request.put("is_jailbreak", "1");
        } else {
            request.put("is_jailbreak", "0");
        }

        return request;
    }

    @Override
    public void onTokenInvalid() {
        // 令牌失效，发送广播
        Intent longTokenInvalid = new Intent("action_longTokenInvalid.logout");
        // LocalBroadcastManager delivers this intent only to receivers registered in this process
        // for this action string.
        LocalBroadcastManager.getInstance(MageApplication.appContext).sendBroadcast(longTokenInvalid);
    }

    @Override
    public MageTokenResultAfterSend parseRefreshResponse(String response) {
        MageTokenResultAfterSend result = new MageTokenResultAfterSend();

        try {
            JSONObject rootJson = new JSONObject(response);
            // The status key is read as "retCode", with an uppercase C.
            int retCode = JsonUtils.getInt("retCode", rootJson);
            String msg = JsonUtils.getString("msg", rootJson);

            if (retCode == 1) {
                // 短令牌刷新成功
                JSONObject dataJson = JsonUtils.getJsonObject(rootJson, "data");
                String shortToken = JsonUtils.getString("shortToken", dataJson);
                // 对于短令牌，有效时间仅剩最后120秒就判定令牌已失效
                long shortExpireTime = JsonUtils.getLong("shortExpireTime", dataJson);

                String longToken = JsonUtils.getString("longToken", dataJson);
                // 对于长令牌，有效时间仅剩最后3600秒判定令牌已失效
                long longExpireTime = JsonUtils.getLong("longExpireTime", dataJson);

                // Success needs both a non-empty short token and a positive expiry. Otherwise the
                // result fails with code 21.
                if (!StringUtils.isEmptyOrNull(shortToken) && shortExpireTime > 0) {
                    result.setSuccess(true);
                    result.setShortToken(shortToken);

                    // 扣除120秒余量后，秒转换为毫秒
                    if (shortExpireTime > 120) {
                        // Example: a shortExpireTime of 7200 gives (7200 - 120) * 1000 = 7080000
                        // ms. A value from 1 to 120 fails with code 20, but the long token and
                        // user info below are still processed.
                        long expiryTime = (shortExpireTime - 120) * 1000;
                        result.setShortTokenExpireTime(expiryTime);
                    } else {
                        // 表示这个短令牌无效
                        result.setSuccess(false);
                        result.setErrorCode(20);
                    }

                    // 存储新的长令牌
                    if (!StringUtils.isEmptyOrNull(longToken) && longExpireTime > 3600) {
                        // Example: 86400 gives (86400 - 3600) * 1000 = 82800000 ms. A long token
                        // with an expiry of 3600 or less is not set on the result.
                        long expiryTime = (longExpireTime - 3600) * 1000;
                        result.setLongToken(longToken);
                        result.setLongTokenExpireTime(expiryTime);
                    }

                    // 存储新的用户信息
                    String mockUid = JsonUtils.getString("uid", dataJson);
                    String imSign = JsonUtils.getString("imSign", dataJson);
                    // User info changes only if a cached user exists. The uid change is persisted
                    // only when an imSign is also present, because save is called in the imSign
                    // branch alone.
                    if (!StringUtils.isEmptyOrNull(mockUid) && UserInfoCache.getInstance().getUserInfo() != null) {
                        UserInfoCache.getInstance().getUserInfo().setUid(mockUid);
                    }
                    if (!StringUtils.isEmptyOrNull(imSign) && UserInfoCache.getInstance().getUserInfo() != null) {
                        UserInfoCache.getInstance().getUserInfo().setImSign(imSign);
                        UserInfoCache.getInstance().save(UserInfoCache.getInstance().getUserInfo());
                    }

                    // Reached whenever shortToken is non-empty and shortExpireTime is positive,
                    // including the code-20 case, even if uid or imSign came back empty.
                    LiveUiSdk.getInstance().saveLoginInfo(shortToken, mockUid, imSign);

                } else {
                    result.setSuccess(false);
                    result.setErrorCode(21);
                }
            } else {
                // -431 maps to code 20, the same code as a short token too close to expiry. Every
                // other retCode except 1 maps to 21.
                if (retCode == -431) {
                    result.setSuccess(false);
                    result.setErrorCode(20);
                } else {
                    result.setSuccess(false);
                    result.setErrorCode(21);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error, such as a body that is not JSON, fails with code 21.
            result.setSuccess(false);
            result.setErrorCode(21);
        }

        return result;
    }
}
