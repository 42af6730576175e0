/*
 * Wraps NetRequest with three extra integer fields, alias setters, a method that attaches a fixed
 * set of client and device parameters, and reporting of failed requests to the MAN analytics
 * default tracker. Each failure override calls its super method first, so the base request
 * handling always runs before any event is sent. The events all use the name "http_error" and
 * carry the request URL plus a "type" property, so one event name covers timeouts, non-200 HTTP
 * codes and two specific error codes. All setters return this, so they can be chained with
 * NetRequest's own chained calls such as addParam.
 */
package app.live.net;

import android.content.Context;

import com.alibaba.sdk.android.man.MANHitBuilders.MANCustomHitBuilder;
import com.alibaba.sdk.android.man.MANServiceProvider;

import app.core.CoreManager;
import app.util.AppUtils;
import app.util.DeviceUtil;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.lifecycle.NetRequest;

import java.net.HttpURLConnection;

import live.ui.LiveUiSdk;

public class LiveHttpRequest extends NetRequest<LiveHttpRequest> {
    /**
     * The three type fields start at 0 and are only stored and read back here; nothing in this
     * class puts them into the request parameters.
     */
    private int clientType;
    private int channelType;
    private int sourceType;

    public LiveHttpRequest() {
        super();
    }

    public LiveHttpRequest(String url) {
        super(url);
    }

    public int getClientType() {
        return clientType;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public LiveHttpRequest setClientType(int clientType) {
        this.clientType = clientType;
        return this;
    }

    public LiveHttpRequest setChannelType(int channelType) {
        this.channelType = channelType;
        return this;
    }

    public LiveHttpRequest setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Override
    public void onTimeout() {
        // The event is sent after the base timeout handling, with type "TimeOut" and the URL taken
        // from getUrl() at that moment.
        super.onTimeout();
        MANCustomHitBuilder hitBuilder = new MANCustomHitBuilder("http_error");
        hitBuilder.setProperty("type", "TimeOut");
        hitBuilder.setProperty("url", getUrl());
        hitBuilder.setProperty("desc", "请求超时");
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker()
            .send(hitBuilder.build());
    }

    @Override
    public void setHttpResponseCode(int httpCode) {
        super.setHttpResponseCode(httpCode);
        // Only HTTP 200 returns early; any other code, for example 304 or 500, is reported with
        // the code turned into a string under "httpResponseCode".
        if (httpCode == HttpURLConnection.HTTP_OK) {
            return;
        }
        MANCustomHitBuilder hitBuilder = new MANCustomHitBuilder("http_error");
        hitBuilder.setProperty("type", "HttpError");
        hitBuilder.setProperty("url", getUrl());
        hitBuilder.setProperty("httpResponseCode", httpCode + "");
        hitBuilder.setProperty("desc", "服务器报错");
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker()
            .send(hitBuilder.build());
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // Only these two codes produce an event, labelled "IOException" and "UnKnown"
        // respectively, each with the code and message; every other code gets just the base
        // onError handling.
        if (code == -10001) {
            MANCustomHitBuilder hitBuilder = new MANCustomHitBuilder("http_error");
            hitBuilder.setProperty("type", "IOException");
            hitBuilder.setProperty("url", getUrl());
            hitBuilder.setProperty("code", code + "");
            hitBuilder.setProperty("msg", msg);
            MANServiceProvider.getService().getMANAnalytics().getDefaultTracker()
                .send(hitBuilder.build());
        } else if (code == -10002) {
            MANCustomHitBuilder hitBuilder = new MANCustomHitBuilder("http_error");
            hitBuilder.setProperty("type", "UnKnown");
            hitBuilder.setProperty("url", getUrl());
            hitBuilder.setProperty("code", code + "");
            hitBuilder.setProperty("msg", msg);
            MANServiceProvider.getService().getMANAnalytics().getDefaultTracker()
                .send(hitBuilder.build());
        }
    }

    /** The request's name: the tag it is known by (same as setTag; its description is setRequestDesc). */
    public LiveHttpRequest setRequestName(String name) {
        return setTag(name);
    }

    /** The text of the loading indicator: the request's description (same as setDesc). */
    public LiveHttpRequest setLoadingText(String text) {
        return setDesc(text);
    }

    /** The key the request is known by, to find or cancel it (same as setTag). */
    public LiveHttpRequest setRequestKey(String key) {
        return setTag(key);
    }

    /** Where a download is saved (same as setSavePath). */
    public LiveHttpRequest setSaveDir(String dir) {
        return setSavePath(dir);
    }

    /**
     * 把一些公用的参数加载上http请求
     */
    public LiveHttpRequest addCommonParams() {
        // This application context supplies the version name, the package name, the device and
        // Android ids, the MAC address, the network type and the screen metrics below.
        Context context = CoreManager.getInstance().getApplication();
        // 为空返回0
        String carrierCode = "0";
        // The carrier code also stays "0" when the operator is set but equals none of the
        // constants checked next.
        String simOperator = DeviceUtil.getSimOperator();
        if (!StringUtils.isEmptyOrNull(simOperator)) {
            // Any of the three CHINA_MOBILE constants gives "1", CHINA_UNICOM gives "3" and
            // CHINA_TELECOM gives "2"; the order of the checks does not matter because each
            // compares for equality with a different constant.
            if (DeviceUtil.CHINA_MOBILE_1.equals(simOperator)
                || DeviceUtil.CHINA_MOBILE_2.equals(simOperator)
                || DeviceUtil.CHINA_MOBILE_3.equals(simOperator)) {
                carrierCode = "1";
            } else if (DeviceUtil.CHINA_UNICOM.equals(simOperator)) {
                carrierCode = "3";
            } else if (DeviceUtil.CHINA_TELECOM.equals(simOperator)) {
                carrierCode = "2";
            }
        }

        // Each addParam returns the request, so the whole block is one chain; numeric values are
        // turned into strings with + "" or "" + before they are added.
        addParam("clientVer", AppUtils.getVersionName(context))
            .addParam("clientID", LiveUiSdk.getInstance().getClientManager().getClientId())
            .addParam("channelID", LiveUiSdk.getInstance().getClientManager().getChannelId())
            .addParam("bundle", context.getPackageName())
            .addParam("brand", DeviceUtil.getBrand())
            .addParam("make", DeviceUtil.getManufacturer())
            .addParam("model", DeviceUtil.getModel())
            .addParam("deviceid", DeviceUtil.getDeviceId2(context))
            .addParam("traceid", DeviceUtil.getAndroidId(context))
            .addParam("mac", DeviceUtil.getMacAddress(context))
            .addParam("ip", "")
            .addParam("os_type", "android")
            .addParam("os_version", DeviceUtil.getOsVersion())
            .addParam("connection_type", "" + NetworkUtils.getNetworkType(context))
            .addParam("orientation", 1 + "")
            .addParam("carrier", carrierCode)
            .addParam("screenWidth", DeviceUtil.getScreenWidth(context) + "")
            .addParam("screenHeight", DeviceUtil.getScreenHeight(context) + "")
            .addParam("screen_dpi", DeviceUtil.getDensityDpi(context) + "")
            .addParam("product", "20");

        // Client platform "jy" maps to "0", "my" to "6" and anything else, including null, to "4";
        // the equals calls are made on the literals, so a null platform is not dereferenced.
        if ("jy".equals(LiveUiSdk.getInstance().getClientManager().getClientPlatform())) {
            addParam("platform", String.valueOf(0));
        } else if ("my".equals(LiveUiSdk.getInstance().getClientManager().getClientPlatform())) {
            addParam("platform", String.valueOf(6));
        } else {
            addParam("platform", String.valueOf(4));
        }
        // The oaid is added last, after the platform parameter, and comes straight from DeviceUtil
        // with no check for an empty value.
        addParam("oaid", DeviceUtil.getOaid());
        return this;
    }


}
