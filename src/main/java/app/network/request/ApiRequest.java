package app.network.request;

import android.app.Application;
import android.content.Context;

import app.core.CoreManager;
import live.userinfo.cache.UserInfoCache;
import app.live.util2.AppConfig;
import app.live.util2.DeviceInfo;
import app.token.TokenStore;
import app.util.AppUtils;
import app.util.DeviceUtil;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.lifecycle.NetRequest;

import app.core.log.Logger2;

import java.net.URLEncoder;
import java.util.Map;

public class ApiRequest extends NetRequest<ApiRequest> {

    public ApiRequest addDeviceParams() {
        Context appContext = CoreManager.getInstance().getApplication();

        String operatorType = "0";
        String simOperator = DeviceUtil.getSimOperator();
        if (!StringUtils.isEmptyOrNull(simOperator)) {
            if (DeviceUtil.CHINA_MOBILE_1.equals(simOperator)
                    || DeviceUtil.CHINA_MOBILE_2.equals(simOperator)
                    || DeviceUtil.CHINA_MOBILE_3.equals(simOperator)) {

                // 中国移动
                operatorType = "1";

            } else if (DeviceUtil.CHINA_UNICOM.equals(simOperator)) {

                // 中国联通
                operatorType = "3";

            } else if (DeviceUtil.CHINA_TELECOM.equals(simOperator)) {

                // 中国电信
                operatorType = "2";

            }
        }

        addParam("clientVer", AppUtils.getVersionName(appContext));
        addParam("clientID", AppConfig.getProductId());
        addParam("channelID", DeviceInfo.getChannel(appContext));
        addParam("bundle", appContext.getPackageName());
        addParam("brand", DeviceUtil.getBrand());
        addParam("make", DeviceUtil.getManufacturer());
        addParam("model", DeviceUtil.getModel());
        addParam("deviceid", DeviceUtil.getDeviceId2(appContext));
        addParam("traceid", DeviceUtil.getAndroidId(appContext));
        addParam("mac", DeviceUtil.getMacAddress(appContext));
        addParam("ip", "");
        addParam("os_type", "android");
        addParam("os_version", DeviceUtil.getOsVersion());
        addParam("connection_type", "" + NetworkUtils.getNetworkType(appContext));
        addParam("orientation", "1");
        addParam("carrier", operatorType);
        addParam("screenWidth", "" + DeviceUtil.getScreenWidth(appContext));
        addParam("screenHeight", "" + DeviceUtil.getScreenHeight(appContext));
        addParam("screen_dpi", "" + DeviceUtil.getDensityDpi(appContext));
        addParam("product", "20");
        addParam("oaid", DeviceUtil.getOaid());

        return this;
    }

    public ApiRequest addParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public ApiRequest addBaseParams() {
        Application appContext = CoreManager.getInstance().getApplication();

        addParam("lang", "zh-Hans");// 语言包
        addParam("channel_id", DeviceInfo.getChannel(appContext));// 渠道id
        addParam("client_id", AppConfig.getProductId());// 产品id
        addParam("version_id", AppUtils.getVersionName(appContext));// 应用版本号
        addParam("sdk_version_id", "3.0.0");// sdk版本号
        addParam("osver", DeviceUtil.getOsVersion());// 系统版本号
        addParam("mac", DeviceUtil.getMacAddress(appContext));// mac地址
        addParam("device_id", DeviceUtil.getDeviceId2(appContext));// 设备id
        addParam("brand", DeviceUtil.getBrand());// 手机品牌
        addParam("traceid", DeviceUtil.getAndroidId(appContext));// 安卓关联id
        addParam("model", DeviceUtil.getModel());// 手机型号
        addParam("hc", AppConfig.getSignatureSha1(appContext));// 签名
        addParam("oaid", DeviceUtil.getOaid());

        if (DeviceUtil.isRooted()) {
            addParam("is_jailbreak", "1");// 是否越狱
        } else {
            addParam("is_jailbreak", "0");
        }
        return this;
    }

    /** The parameters every HC-API request carries: the base ones and the signed-in user's. */
    public ApiRequest addCommonParams() {
        addBaseParams();
        return addUserParams();
    }

    public ApiRequest addTokenParam() {
        String token = TokenStore.getShortToken().getToken();
        if (token != null && !token.equals("")) {
            addParam("token", token);
        }
        return this;
    }

    @Override
    public ApiRequest prepareRequest() {
        // a built request carries the user's token (as the token layer's TokenRequestHandler reads it) once logged in
        if (!getParams().containsKey("token")) addTokenParam();
        if (CoreManager.getInstance().isLogEnabled()) {
            try {
                StringBuilder sbUrl = new StringBuilder();
                sbUrl.append(this.getRequestName()).append(" 请求链接：");
                sbUrl.append(url);
                if (url.indexOf('&') <= 0 && url.indexOf('?') <= 0) {
                    sbUrl.append("?");
                } else {
                    sbUrl.append("&");
                }

                for (Map.Entry<String, String> entry : getParams().entrySet()) {
                    String vValue = URLEncoder.encode(entry.getValue(), "UTF-8");
                    // keep the auth token out of the log
                    if ("token".equals(entry.getKey())) {
                        vValue = "***";
                    }
                    sbUrl.append(entry.getKey()).append("=").append(vValue).append("&");
                }

                sbUrl.deleteCharAt(sbUrl.length() - 1);

                Logger2.log(sbUrl.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.prepareRequest();
    }

    public ApiRequest addUserParams() {
        Context appContext = CoreManager.getInstance().getApplication();

        if (TokenStore.hasLongToken()) {
            String uid = "";
            if (UserInfoCache.getInstance().getUserInfo() != null) {
                uid = UserInfoCache.getInstance().getUserInfo().getUid();
            }
            addParam("token", TokenStore.getShortToken().getToken());
            addParam("uid", uid);
        }

        return this;
    }
}
