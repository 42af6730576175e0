/*
 * Bridge that page scripts in the live SDK's browser call under the name "JYJS". Those calls
 * arrive off the main thread, so each one that touches the browser or the web view posts its work
 * to the web view, and results go back by evaluating named JS functions such as onJYAppJScriptAuth
 * and onRPSDKCallback. The list of authorized domains is the shared state. Only sdkAuth adds to
 * it, and isAuthorized matches the current page's host against it. getAndroidId, getDeviceID,
 * startRPSDK and logoff do nothing, or return "", until the page has passed sdkAuth for its own
 * host.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveWebJSBrowser;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The page bridge "JYJS" of the live SDK's browser: device and client facts, closing and going
 * back, the real-person check, animations, logout, copying, reloading, keeping the screen on, the
 * title bar's right button, and the JS SDK's domain check (sdkAuth, against the LIVE-API).
 */
public class JYJS extends JSTemplate {

    private static final String TAG = "JYJS";

    /** Local broadcast that starts the real-person check (RPSDK) with ticketID and verifyToken. */
    public static final String ACTION_START_RPSDK = "com.cyvaza.live.action.start_rpsdk";
    /** Local broadcast that logs the user out. */
    public static final String ACTION_LOGOFF = "logoff";
    /** LIVE-API path of the JS SDK's domain check. */
    public static final String AUTH_PATH = "jssdk/auth.php";

    /**
     * Domains the LIVE-API accepted through sdkAuth. Entries are only ever added, never removed,
     * so a domain stays allowed for the life of this bridge.
     */
    private final List<String> authorizedDomains = new ArrayList<>();

    public JYJS(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);
    }

    @Override
    public String getJSName() {
        return "JYJS";
    }

    /* ---------- device and client ---------- */

    @JavascriptInterface
    public String getDeviceID() {
        // Returns the same value as getAndroidId, so it is also "" until the page is authorized.
        return getAndroidId();
    }

    @JavascriptInterface
    public String getAndroidId() {
        // An unauthorized page gets "" rather than null, so the script always receives a string.
        if (!isPageAuthorized()) return "";
        String id = Settings.Secure.getString(browser.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @JavascriptInterface
    public String getClientId() {
        return LiveSdkManager.getInstance().getClientId();
    }

    @JavascriptInterface
    public String getVersionId() {
        return LiveSdkManager.getInstance().getVersionId();
    }

    @JavascriptInterface
    public String getChannelId() {
        return LiveSdkManager.getInstance().getChannelId();
    }

    @JavascriptInterface
    public String getBrand() {
        return Build.BRAND;
    }

    @JavascriptInterface
    public String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String getSystemVersionLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @JavascriptInterface
    public String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    @JavascriptInterface
    public String getScreenWidth() {
        // Width, height and dpi come from the browser's own resources, so they follow the current
        // orientation.
        return String.valueOf(metrics().widthPixels);
    }

    @JavascriptInterface
    public String getScreenHeight() {
        return String.valueOf(metrics().heightPixels);
    }

    @JavascriptInterface
    public String getDeviceDensityDpi() {
        return String.valueOf(metrics().densityDpi);
    }

    /** All device facts: {key: [label, value]}. */
    @JavascriptInterface
    public String getDeviceInfo() {
        // Each value is a [label, value] pair, for example "brand": ["品牌", "<brand>"]. deviceId
        // and androidId hold "" for an unauthorized page, and the other entries are filled
        // regardless.
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", new JSONArray(new String[]{"通信串号", getDeviceID()}));
            json.put("androidId", new JSONArray(new String[]{"AndroidID", getAndroidId()}));
            json.put("brand", new JSONArray(new String[]{"品牌", getBrand()}));
            json.put("sysVerName", new JSONArray(new String[]{"系统版本号", getSystemVersionName()}));
            json.put("sysVerLevel", new JSONArray(new String[]{"系统版本级别", getSystemVersionLevel()}));
            json.put("manufacturer", new JSONArray(new String[]{"制造商", getDeviceManufacture()}));
            json.put("density", new JSONArray(new String[]{"屏幕像素密度", getDeviceDensityDpi()}));
            json.put("width", new JSONArray(new String[]{"屏幕宽度", getScreenWidth()}));
            json.put("height", new JSONArray(new String[]{"屏幕高度", getScreenHeight()}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private DisplayMetrics metrics() {
        return browser.getResources().getDisplayMetrics();
    }

    /* ---------- page ---------- */

    @JavascriptInterface
    public void closeWindow() {
        // finish() must run on the main thread, hence the post.
        webView.post(new Runnable() {
            @Override
            public void run() {
                browser.finish();
            }
        });
    }

    @JavascriptInterface
    public void goBack() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // When the page has no history left, going back closes the browser.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    browser.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void reload() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    /** "1" keeps the screen on while the page shows. */
    @JavascriptInterface
    public void blockAutoLock(final String flag) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Only "1" adds the keep-screen-on flag. Any other value leaves the window as it
                // is, and nothing in this bridge clears the flag.
                if ("1".equals(flag)) {
                    browser.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    @JavascriptInterface
    public void previewSVGA(final String svgaUrl) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                browser.playAnimation(svgaUrl);
            }
        });
    }

    @JavascriptInterface
    public void copyStr(final String text) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // A null text is copied as an empty string. The toast appears only when the
                    // clipboard service exists.
                    cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
                    Toast.makeText(browser, "复制成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The title bar's right button: {"type":0|1,"title","cmd","params"} a text button,
     * {"type":2,"iconUrl","cmd","params"} an image button; a tap opens cmd (see LiveJumpHelper).
     */
    @JavascriptInterface
    public void rightAction(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing type counts as 0, a text button. A type other than 0, 1 or 2 is
                    // only logged. Malformed JSON is printed and the title bar is left unchanged.
                    int type = object.optInt("type", 0);
                    String cmd = object.optString("cmd", "");
                    String params = object.optString("params", "");
                    if (type == 0 || type == 1) {
                        browser.showBannerWithJump(object.optString("title", ""), cmd, params);
                    } else if (type == 2) {
                        browser.showImageBanner(object.optString("iconUrl", ""), cmd, params);
                    } else {
                        Log.d(TAG, "rightAction type " + type + " is not shown by this browser");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* ---------- account ---------- */

    @JavascriptInterface
    public void startRPSDK(String ticketID, String verifyToken) {
        // Runs only for an authorized page. The local broadcast carries both values unchecked to
        // whatever receiver handles ACTION_START_RPSDK.
        if (!isPageAuthorized()) return;
        Intent intent = new Intent(ACTION_START_RPSDK);
        intent.putExtra("ticketID", ticketID);
        intent.putExtra("verifyToken", verifyToken);
        LocalBroadcastManager.getInstance(browser).sendBroadcast(intent);
    }

    /** The result of the real-person check goes back to the page. */
    public void onRPSDKCallback(int code, String result) {
        // quote escapes and wraps the result, so a"b reaches the page as "a\"b". The code is
        // written as a bare number.
        browser.evaluateJs("javascript:onRPSDKCallback(" + code + "," + JSONObject.quote(result == null ? "" : result) + ")");
    }

    @JavascriptInterface
    public void logoff() {
        // Runs only for an authorized page, so an unchecked page cannot trigger logout.
        if (!isPageAuthorized()) return;
        LocalBroadcastManager.getInstance(browser).sendBroadcast(new Intent(ACTION_LOGOFF));
    }

    /* ---------- JS SDK domain check ---------- */

    /**
     * Checks the page's domain with the LIVE-API; the page hears onJYAppJScriptAuth(success, message).
     * A domain checked once stays allowed for this page's life.
     */
    @JavascriptInterface
    public void sdkAuth(final String appid, final String time, final String nonce, final String sign) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // If any of the four values is empty, the call fails at once and sends no request.
                if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(time) || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(sign)) {
                    onAuthResult(false, "认证参数不全!");
                    return;
                }
                // A host already covered by a checked domain gets success again without another
                // request.
                if (isAuthorized()) {
                    onAuthResult(true, "认证成功!");
                    return;
                }
                // The page URL is sent as is. urlsign is the MD5 of appid, time, nonce, sign and
                // url joined in that order.
                String url = webView.getUrl() == null ? "" : webView.getUrl();
                UploadRequest request = HttpRequest.create(AUTH_PATH).bind(browser).setRequestDesc("URL认证")
                        .addParam("appid", appid).addParam("time", time).addParam("nonce", nonce)
                        .addParam("sign", sign).addParam("url", url)
                        .addParam("urlsign", MD5.md5(appid + time + nonce + sign + url));
                request.send(new ApiCallback() {
                    @Override
                    public void dataConversion(UploadRequest r, String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // The answer may be nested under "data" or be flat. result is read
                            // from the body, falls back to the top-level retCode, and otherwise 0.
                            // For example, {"retCode":1,"data":{"domain":"x.y"}} has no result in
                            // data, so retCode 1 is used and x.y is added.
                            JSONObject body = object.optJSONObject("data") != null ? object.optJSONObject("data") : object;
                            int result = body.optInt("result", object.optInt("retCode", 0));
                            String domain = body.optString("domain", "");
                            if (result == 1 && !TextUtils.isEmpty(domain)) {
                                if (!authorizedDomains.contains(domain)) {
                                    authorizedDomains.add(domain);
                                }
                                // The accepted domain is stored even when it does not cover the
                                // current host. In that case the page hears false with "域名不符!".
                                onAuthResult(isAuthorized(), isAuthorized() ? "认证成功!" : "域名不符!");
                            } else {
                                // The failure message is the body's msg, falling back to the
                                // top-level msg.
                                onAuthResult(false, "message = " + body.optString("msg", object.optString("msg", "")));
                            }
                        } catch (JSONException e) {
                            onAuthResult(false, "Json数据错误!");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        onAuthResult(false, "请求出错!");
                    }
                });
            }
        });
    }

    /** isAuthorized, read on the main thread (the page calls the bridge on its own thread). */
    private boolean isPageAuthorized() {
        // On the main thread the check runs directly. Otherwise it is posted to the web view and
        // the calling thread waits for the answer, and any exception while waiting counts as not
        // authorized.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return isAuthorized();
        }
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isAuthorized();
            }
        });
        webView.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the page's host is (under) a checked domain. */
    public boolean isAuthorized() {
        // getUrl is a web view call, which is why isPageAuthorized routes this check through the
        // main thread.
        String url = webView.getUrl();
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : authorizedDomains) {
            // A host matches when it equals the domain or ends with a dot plus the domain. With
            // "x.y", both "x.y" and "a.x.y" match but "ax.y" does not. With ".x.y", only
            // subdomains such as "a.x.y" match.
            if (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                return true;
            }
        }
        return false;
    }

    private void onAuthResult(boolean success, String message) {
        // success is written as a JS true or false literal and the message is quoted, giving for
        // example onJYAppJScriptAuth(false,"请求出错!").
        browser.evaluateJs("javascript:onJYAppJScriptAuth(" + success + "," + JSONObject.quote(message) + ")");
    }
}
