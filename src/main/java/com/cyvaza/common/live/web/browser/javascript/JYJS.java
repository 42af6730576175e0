/*
 * Exposes device, app and page-control methods to page scripts under the name JYJS, and runs the
 * page authorization handshake. Bridge calls may arrive off the main thread, so work touching the
 * view or activity is posted to the web view. Sensitive getters and actions check
 * isPageAuthorized, which matches the current page host against the static authList. sdkAuth adds
 * to that list after verifying the server's signed reply. Results return to the page as
 * javascript: URLs loaded through callJavaScript.
 */
package com.cyvaza.common.live.web.browser.javascript;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import app.core.log.Logger2;
import app.net.BaseConversion;
import app.util.lifecycle.NetRequest;
import app.util.AppUtils;
import app.util.DeviceUtil;
import app.util.JsonUtils;
import app.util.StringUtils;

import browser.sdk.BrowserSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYJS extends JSTemplate {
    public static final String TAG = "JY_WebBrowser";
    public static final String A_LI_RPSDK = "jy.live.sdk.base.ui.ali.rp.open";

    /**
     * Hosts that passed sdkAuth. Static, so authorization is shared by every JYJS instance and
     * browser in the process; entries are only ever added here.
     */
    public static ArrayList<String> authList = new ArrayList<String>();

    public JYJS(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @Override
    public String getJSName() {
        return "JYJS";
    }


    /**
     * Posts so loadUrl runs on the view's thread. js must be a full javascript: URL. Does nothing
     * when webView is null.
     */
    public void callJavaScript(final String js) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        }
    }

    @JavascriptInterface
    public String getDeviceID() {
        // Unauthorized pages get an empty string instead of the identifier. The same gate guards
        // the Android ID, IP, MAC and serial getters.
        if (!isPageAuthorized()) return "";
        return DeviceUtil.getDeviceId2(browser);
    }

    @JavascriptInterface
    public String getAndroidId() {
        if (!isPageAuthorized()) return "";
        return DeviceUtil.getAndroidId(browser);
    }

    @JavascriptInterface
    public String getClientId() {
        return BrowserSettings.getInstance().getClientId();
    }

    @JavascriptInterface
    public String getVersionId() {
        return AppUtils.getVersionName(browser);
    }

    @JavascriptInterface
    public String getChannelId() {
        return BrowserSettings.getInstance().getChannelId();
    }

    @JavascriptInterface
    public String getBrand() {
        return DeviceUtil.getBrand();
    }

    @JavascriptInterface
    public String getCpuType() {
        return DeviceUtil.getCpuAbi();
    }

    @JavascriptInterface
    public String getIPAddress() {
        if (!isPageAuthorized()) return "";
        return DeviceUtil.getIpAddress2(true);
    }

    @JavascriptInterface
    public String getMacAddress() {
        if (!isPageAuthorized()) return "";
        return DeviceUtil.getMacAddress(browser.getApplicationContext());
    }

    @JavascriptInterface
    public String getSystemVersionName() {
        return DeviceUtil.getOsVersion();
    }

    @JavascriptInterface
    public String getSystemVersionLevel() {
        // Appending an empty string turns the int into text, since these bridge getters all return
        // strings.
        return DeviceUtil.getSdkInt() + "";
    }

    @JavascriptInterface
    public String getDeviceManufacture() {
        return DeviceUtil.getManufacturer();
    }

    @JavascriptInterface
    public String getDeviceBootLoader() {
        return DeviceUtil.getBootloader();
    }

    @JavascriptInterface
    public String getDeviceSerial() {
        if (!isPageAuthorized()) return "";
        return DeviceUtil.getSerial();
    }

    @JavascriptInterface
    public String getDeviceDriverName() {
        return DeviceUtil.getDevice();
    }

    @JavascriptInterface
    public String getDeviceBoard() {
        return DeviceUtil.getBoard();
    }

    // 屏幕像素密度
    @JavascriptInterface
    public String getDeviceDensityDpi() {
        return DeviceUtil.getDensityDpi(browser.getApplicationContext()) + "";
    }

    // 屏幕宽度
    @JavascriptInterface
    public String getScreenWidth() {
        return DeviceUtil.getScreenWidth(browser.getApplicationContext()) + "";
    }

    // 屏幕高度
    @JavascriptInterface
    public String getScreenHeight() {
        return DeviceUtil.getScreenHeight(browser.getApplicationContext()) + "";
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Each key maps to a two-item array of a display label and the value. Gated fields hold
        // empty strings for unauthorized pages, so every key is still present.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", new JSONArray(new String[]{"\u901a\u4fe1\u4e32\u53f7", getDeviceID()}));
            jsonObject.put("androidId", new JSONArray(new String[]{"AndroidID", getAndroidId()}));
            jsonObject.put("brand", new JSONArray(new String[]{"\u54c1\u724c", getBrand()}));
            jsonObject.put("cpuType", new JSONArray(new String[]{"CPU\u7c7b\u578b", getCpuType()}));
            jsonObject.put("ip", new JSONArray(new String[]{"IP\u5730\u5740", getIPAddress()}));
            jsonObject.put("mac", new JSONArray(new String[]{"Mac\u5730\u5740", getMacAddress()}));
            jsonObject.put("sysVerName", new JSONArray(new String[]{"\u7cfb\u7edf\u7248\u672c\u53f7", getSystemVersionName()}));
            jsonObject.put("sysVerLevel", new JSONArray(new String[]{"\u7cfb\u7edf\u7248\u672c\u7ea7\u522b", getSystemVersionLevel()}));
            jsonObject.put("manufacturer", new JSONArray(new String[]{"\u5236\u9020\u5546", getDeviceManufacture()}));
            jsonObject.put("bootloader", new JSONArray(new String[]{"\u5f15\u5bfc\u7a0b\u5e8f", getDeviceBootLoader()}));
            jsonObject.put("deviceSerial", new JSONArray(new String[]{"\u786c\u4ef6\u5e8f\u5217\u53f7", getDeviceSerial()}));
            jsonObject.put("driverName", new JSONArray(new String[]{"\u9a71\u52a8\u540d\u79f0", getDeviceDriverName()}));
            jsonObject.put("boardName", new JSONArray(new String[]{"\u57fa\u677f\u540d\u79f0", getDeviceBoard()}));
            jsonObject.put("density", new JSONArray(new String[]{"\u5c4f\u5e55\u50cf\u7d20\u5bc6\u5ea6", getDeviceDensityDpi()}));
            jsonObject.put("width", new JSONArray(new String[]{"\u5c4f\u5e55\u5bbd\u5ea6", getScreenWidth()}));
            jsonObject.put("height", new JSONArray(new String[]{"\u5c4f\u5e55\u9ad8\u5ea6", getScreenHeight()}));
            Logger2.debug(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public String getDeviceInfoWithDescription() {
        // Same fields as getDeviceInfo, flattened to "label: value" strings. They are gathered in
        // a HashMap first, so output order follows its iteration.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", "\u901a\u4fe1\u4e32\u53f7: " + getDeviceID());
        map.put("androidId", "AndroidID: " + getAndroidId());
        map.put("brand", "\u54c1\u724c: " + getBrand());
        map.put("cpuType", "CPU\u7c7b\u578b: " + getCpuType());
        map.put("ip", "IP\u5730\u5740: " + getIPAddress());
        map.put("mac", "Mac\u5730\u5740: " + getMacAddress());
        map.put("sysVerName", "\u7cfb\u7edf\u7248\u672c\u53f7: " + getSystemVersionName());
        map.put("sysVerLevel", "\u7cfb\u7edf\u7248\u672c\u7ea7\u522b: " + getSystemVersionLevel());
        map.put("manufacturer", "\u5236\u9020\u5546: " + getDeviceManufacture());
        map.put("bootloader", "\u5f15\u5bfc\u7a0b\u5e8f: " + getDeviceBootLoader());
        map.put("deviceSerial", "\u786c\u4ef6\u5e8f\u5217\u53f7: " + getDeviceSerial());
        map.put("driverName", "\u9a71\u52a8\u540d\u79f0: " + getDeviceDriverName());
        map.put("boardName", "\u57fa\u677f\u540d\u79f0: " + getDeviceBoard());
        map.put("density", "\u5c4f\u5e55\u50cf\u7d20\u5bc6\u5ea6: " + getDeviceDensityDpi());
        map.put("width", "\u5c4f\u5e55\u5bbd\u5ea6: " + getScreenWidth());
        map.put("height", "\u5c4f\u5e55\u9ad8\u5ea6: " + getScreenHeight());
        final JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void closeWindow() {
        // Posted so finish runs on the view's thread rather than the bridge thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                browser.finish();
            }
        });
    }

    @JavascriptInterface
    public void checkAlipayStatus() {
        // Sends 1 when a package with that name (case ignored) is installed and -1 otherwise. For
        // example, if it is present the page gets checkAlipayStatusCallback('1'), with the number
        // as a quoted string. The loop does not stop at a match, which does not change the result.
        int version = -1;
        PackageManager pm = browser.getApplicationContext().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                version = 1;
            }
        }
        callJavaScript("javascript:checkAlipayStatusCallback('" + version + "')");
    }

    public String getCurrentUrl() {
        // Returns "" instead of null so Uri.parse always gets a string. An empty URL then gives a
        // null host, which isAuthSuccess treats as no match.
        String url = webView != null ? webView.getUrl() : null;
        return url != null ? url : "";
    }

    public String getCurrentUrlHost() {
        return Uri.parse(getCurrentUrl()).getHost();
    }

    public String getEncodedUrl() {
        // URL-encodes the whole page URL for use as a form value, or returns "" when there is no
        // URL.
        if (webView != null && !StringUtils.isEmptyOrNull(webView.getUrl())) {
            try {
                return URLEncoder.encode(webView.getUrl(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    @JavascriptInterface
    public void goBack() {
        Log.d(TAG, "goBack");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // With history, the loading state is reset before stepping back. With none, the
                // browser is closed instead.
                if (webView.canGoBack()) {
                    browser.resetLoadingState();
                    webView.goBack();
                } else {
                    browser.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void notifyRPCallback(int code) {
        Log.d(TAG, "code==" + code);
    }

    @JavascriptInterface
    public void startRPSDK(String ticketID, String verifyToken) {
        // Gated. The ticket and token travel as intent extras on a local broadcast with the
        // A_LI_RPSDK action, so only receivers inside this app see them.
        if (!isPageAuthorized()) return;
        Log.d(TAG, "startRPSDK  ticketID=" + ticketID);
        Intent intent = new Intent();
        intent.putExtra("ticketID", ticketID);
        intent.putExtra("verifyToken", verifyToken);
        intent.setAction(A_LI_RPSDK);
        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void previewSVGA(final String svgaUrl) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Playback exceptions are caught and printed, so a failure does not escape the
                    // posted task.
                    browser.playAnimation(svgaUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 退出登录
    @JavascriptInterface
    public void logoff() {
        // Gated, so an unauthorized page cannot send the local logoff broadcast.
        if (!isPageAuthorized()) return;
        Intent intent = new Intent();
        intent.setAction("logoff");
        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void copyStr(final String text) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    StringUtils.copyToClipboard(browser, text);
                    browser.showToast("\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新
     */
    @JavascriptInterface
    public void reload() {
        webView.post(new Runnable() {

            @Override
            public void run() {
                Logger2.debug(TAG, "Js--> JYJS.reload()");
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * 阻止自动锁屏
     * <p>
     * 1:不能锁屏
     */
    @JavascriptInterface
    public void blockAutoLock(final String str) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                Logger2.debug(TAG, "Js--> JYJS.blockAutoLock(): str = " + str);
                // Only the exact string "1" sets FLAG_KEEP_SCREEN_ON. Other values change nothing,
                // and nothing here clears the flag.
                if ("1".equals(str)) {
                    browser.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    @JavascriptInterface
    public void rightAction(final String json) {
        Logger2.debug("Coder", "JYJS.rightAction=" + json);
        webView.post(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "Js--> JYJS.rightAction(): json = " + json);
                try {
                    JSONObject object = new JSONObject(json);
                    // type picks the banner style. 0 or 1 is a text button with cmd and params, 2
                    // an icon with cmd and params, 3 text running a script, and 4 an icon calling
                    // a JS method. Any other value does nothing.
                    int type = JsonUtils.getInt("type", object);

                    if (type == 0 || type == 1) {
                        // 0、1:文字按钮
                        // 设置按钮标题
                        String title = JsonUtils.getString("title", object);
                        // 点击按钮后调用的命令
                        String cmd = JsonUtils.getString("cmd", object);
                        // 点击按钮后调用的命令参数
                        String params = JsonUtils.getString("params", object);
                        browser.showTextBannerAction(title, cmd, params);

                    } else if (type == 2) {
                        // 2:按钮和图标
                        // 按钮图标地址
                        String iconUrl = JsonUtils.getString("iconUrl", object);
                        // 点击按钮后调用的命令
                        String cmd = JsonUtils.getString("cmd", object);
                        // 点击按钮后调用的命令参数
                        String params = JsonUtils.getString("params", object);
                        browser.showImageBanner(iconUrl, cmd, params);

                    } else if (type == 3) {
                        // 3:按钮和js脚本
                        // 设置按钮标题
                        String title = JsonUtils.getString("content", object);
                        // 点击后需要调用的js脚本
                        String scripts = JsonUtils.getString("action", object);
                        browser.showTextBannerScript(title, scripts);

                    } else if (type == 4) {
                        // 4:图标按钮和js方法
                        // 按钮图标地址
                        String iconUrl = JsonUtils.getString("iconUrl", object);
                        // 点击后需要调用的js方法
                        String action = JsonUtils.getString("action", object);
                        // Type 4 passes the icon URL as the first argument of showTextBanner.
                        browser.showTextBanner(iconUrl, action);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void sdkAuth(final String appid, final String time, final String nonce, final String sign) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Any missing or empty value fails at once, without a request.
                if (StringUtils.isEmptyOrNull(appid) || StringUtils.isEmptyOrNull(time)
                        || StringUtils.isEmptyOrNull(nonce) || StringUtils.isEmptyOrNull(sign)) {
                    onAuthResult(false, "\u8ba4\u8bc1\u53c2\u6570\u4e0d\u5168!");
                } else {
                    if (authList == null) {
                        authList = new ArrayList<String>();
                    }

                    // If the current host already matches an entry, success is reported without
                    // contacting the server, whatever signature values were passed.
                    if (isAuthSuccess()) {
                        onAuthResult(true, "\u8ba4\u8bc1\u6210\u529f!");
                        return;
                    }

                    new NetRequest<>()
                            .setMethod("POST")
                            .setTag("URL\u8ba4\u8bc1")
                            .setUrl("https://api.livehost.example/jssdk/auth.php")
                            .setContext(browser)
                            .addParam("appid", appid)
                            .addParam("time", time)
                            .addParam("nonce", nonce)
                            .addParam("sign", sign)
                            .addParam("url", getEncodedUrl())
                            .addParam("urlsign", getUrlSign(appid, time, nonce, sign, webView.getUrl()))
                            .execute(new BaseConversion() {

                                @Override
                                public boolean beforeDoConversion(NetRequest request, String data) {
                                    return true;
                                }

                                @Override
                                public void dataConversion(NetRequest request, String data) {
                                    try {
                                        JSONObject object = new JSONObject(data);
                                        String message = JsonUtils.getString("msg", object);
                                        int result = JsonUtils.getInt("result", object);
                                        String domain = JsonUtils.getString("domain", object);
                                        String responseTime = JsonUtils.getString("time", object);
                                        String responseNonce = JsonUtils.getString("nonce", object);
                                        String responseSign = JsonUtils.getString("sign", object);
                                        // Only result 1 with a matching response signature
                                        // authorizes. The expected sign is the MD5 of result,
                                        // time, domain and nonce followed by the salt. For
                                        // example, result 1, time "t", domain "d" and nonce "n"
                                        // hash "1tdn" plus the salt.
                                        if (result == 1) {
                                            String sign = MD5.md5(result + responseTime + domain + responseNonce + "YOUR_JS_SDK_SIGN_SALT");
                                            if (responseSign.equals(sign)) {
                                                // Stores the domain named by the server, not the
                                                // page host, and skips duplicates.
                                                if (!authList.contains(domain)) {
                                                    authList.add(domain);
                                                }
                                                onAuthResult(true, "\u8ba4\u8bc1\u6210\u529f!");
                                            } else {
                                                onAuthResult(false, "Response sign\u6821\u9a8c\u5931\u8d25!");
                                            }
                                        } else {
                                            onAuthResult(false, "message = " + message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        onAuthResult(false, "Json\u6570\u636e\u9519\u8bef!");
                                    }

                                }

                                @Override
                                public void onError(int code, String msg) {
                                    super.onError(code, msg);
                                    // Network and HTTP errors report failure after the base
                                    // class's own handling.
                                    onAuthResult(false, "\u8bf7\u6c42\u51fa\u9519!");
                                }

                            });
                }
            }
        });

    }

    private boolean isPageAuthorized() {
        if (webView == null) {
            return false;
        }
        // On the main thread the check runs directly. Posting and then waiting there would block
        // the very thread the task needs, so it would never finish.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return isAuthSuccess();
        }
        // From a bridge thread, the check is posted to the view's thread because it reads
        // webView.getUrl, and the caller blocks until it completes. Any failure or interruption
        // counts as unauthorized.
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isAuthSuccess();
            }
        });
        webView.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            return false;
        }
    }

    private String getUrlSign(String appid, String time, String nonce, String sign, String url) {
        // Changing the field order or the salt changes the signature sent as urlsign.
        return MD5.md5(appid + time + nonce + sign + url + "YOUR_JS_SDK_SIGN_SALT");
    }

    /**
     * JSONObject.quote turns the message into a quoted, escaped JS string, so quotes in server
     * text cannot break the call.
     */
    private void onAuthResult(boolean success, String message) {
        /** 认证结果回调 */
        callJavaScript("javascript:onJYAppJScriptAuth(" + success + "," + JSONObject.quote(message) + ")");
    }

    public boolean isAuthSuccess() {
        // A host matches an entry when it equals it or ends with it as a dot-prefixed suffix. With
        // entry "b.c", host "a.b.c" matches but "xb.c" does not. An entry that already starts with
        // a dot matches only subdomains.
        if (authList.size() > 0) {
            String domain = getCurrentUrlHost();
            if (!StringUtils.isEmptyOrNull(domain)) {
                for (int i = 0; i < authList.size(); i++) {
                    String allowed = authList.get(i);
                    if (domain.equals(allowed) || domain.endsWith(allowed.startsWith(".") ? allowed : "." + allowed)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * RP SDK 回调函数
     *
     * @param code   码
     * @param result 结果
     */
    public void onRPSDKCallback(int code, String result) {
        // result is quoted as a JS string, while code goes in as a bare number.
        callJavaScript("javascript:onRPSDKCallback(" + code + "," + JSONObject.quote(result) + ")");
    }
}
