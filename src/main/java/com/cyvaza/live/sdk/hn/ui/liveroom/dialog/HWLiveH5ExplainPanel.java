/*
 * Bottom panel that shows a web page inside the live room, with an optional title bar and back
 * icon. On creation it finds its views, registers two JavaScript bridges, sets up the cookie
 * helper, and then calls the token reload endpoint. The page load starts from that request's
 * afterRequest hook, which is the only caller of loadPage. A successful reload replaces the token
 * field and stores the new short token, plus the long token when it is valid, in TokenStore. The
 * page is requested with the token appended to its query and with custom headers. Jump requests
 * from the page are dispatched only while the current page shares host and scheme with the
 * configured url.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.effect.embed.panel.EmbedBottomPanel;
import syvelio.framework.activity.MageActivity;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.BaseCache;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;
import syvelio.mage.utils.DeviceUtils;
import syvelio.mage.token.MageTokenResultAfterSend;
import syvelio.mage.token.TokenStore;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.router.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.livewebview.callback.LiveWebViewCallback;
import com.cyvaza.live.sdk.base.ui.livewebview.helper.LiveWebCookieHelper;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5说明面板.
 */
public class HWLiveH5ExplainPanel extends EmbedBottomPanel implements LiveWebViewCallback {

    private static final String LOG_TAG = "HWLiveH5ExplainPanel";

    // presenter
    private RoomUserPresenter presenter;

    // 标题
    private String title;

    // 标题栏
    private RelativeLayout titleBar;

    // 标题文字
    private TextView titleText;

    // 返回按钮
    private ImageView backIv;

    // 要加载的链接
    private String url;

    // 是否显示返回按钮
    private boolean backEnabled;

    // 是否显示标题栏
    private boolean titleVisible;

    // 网页容器
    private WebView webView;

    // 进度动画的遮罩
    private RelativeLayout progressShade;

    // WebView辅助工具类
    private LiveWebCookieHelper webHelper;

    /**
     * Short token that appendToken adds to the page url. It starts as the stored short token and
     * is replaced after a successful reload.
     */
    private String token;

    // 页面额外的请求头
    private static HashMap<String, String> extraHeaders = new HashMap<>();

    /**
     * The panel attaches to the room host's activity, so presenter must give a room host before
     * anything else runs.
     */
    public HWLiveH5ExplainPanel(@NonNull RoomUserPresenter presenter, String title, String url, boolean backEnabled, boolean titleVisible) {
        super(presenter.getRoomHost().getActivity());
        this.presenter = presenter;
        this.title = title;
        this.url = url;
        this.backEnabled = backEnabled;
        this.titleVisible = titleVisible;
        this.token = TokenStore.getShortToken().getValue();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hw_live_h5_explain_panel_layout;
    }

    @Override
    public void setEmbedLevel(int level) {
        // Ignores the requested level and always passes 4 to the base panel.
        super.setEmbedLevel(4);
    }

    @Override
    public void onPanelCreated() {
        // initViews must run first, because it assigns webView. loadPage needs webView non-null
        // once the token request ends.
        initViews();
        initHelper();
    }

    @Override
    public void onDestroy() {
        // Stops, detaches and destroys the WebView, then clears the field. loadPage and the jump
        // bridge's posted task both skip their work once it is null.
        if (null != webView) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 初始化各控件
     */
    public void initViews() {
        webView = findViewById(R.id.hw_live_ui_base_webView);
        titleBar = findViewById(R.id.rl_h5_panel_title);
        titleText = (TextView) findViewById(R.id.tv_h5_panel_title);
        backIv = findViewById(R.id.iv_introduce_panel_back);
        progressShade = findViewById(R.id.hw_web_panel_progress_shade);
        assert null != backIv;

        // 标题更新
        if (titleVisible) {
            titleBar.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // 返回键逻辑
        if (!titleVisible || !backEnabled) {
            // The back icon appears only when the title bar is shown and back is enabled. It
            // closes the whole panel rather than going back in web history.
            backIv.setVisibility(View.GONE);
        } else {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPanel();
                }
            });
        }

        // 使背景像素透明
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        // 添加Js接口
        webView.addJavascriptInterface(this.new JsJumpBridge(this), "JsForJump");
        webView.addJavascriptInterface(new com.cyvaza.live.sdk.hn.ui.liveroom.panel.JyJsBridge(this, getContext()), "JYJS");
    }

    public void initHelper() {
        // 创建WebView辅助工具类
        webHelper = new LiveWebCookieHelper(this);
        webHelper.init(true);

        // 进入页面，首先刷新 token
        refreshToken();
    }

    /**
     * 获取MageActivity对象
     */
    @Override
    public MageActivity getMageActivity() {
        // Returns null when the presenter, room host or activity is missing, or when the activity
        // is not a MageActivity.
        if (null != presenter && null != presenter.getRoomHost() && presenter.getRoomHost().getActivity() instanceof MageActivity) {
            return (MageActivity) presenter.getRoomHost().getActivity();
        }
        return null;
    }

    @Override
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public boolean getIsCheckScheme() {
        return false;
    }

    private void loadPage(String pageUrl) {
        if (null != webView) {
            // The url and headers are built inside the posted task, so they use whatever token the
            // field and TokenStore hold when it runs.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(LOG_TAG, pageUrl);
                    webView.loadUrl(appendToken(pageUrl), getWebViewHeaders());
                }
            });
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The shade covers the page while progress is below 100. The visibility checks avoid
        // repeating setVisibility on every progress tick.
        if (newProgress >= 100) {
            if (progressShade.getVisibility() != View.GONE) {
                progressShade.setVisibility(View.GONE);
            }
        } else {
            if (progressShade.getVisibility() != View.VISIBLE) {
                progressShade.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {}


    @Override
    public void onPageFinished(WebView view, String url) {}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap incon) {}

    @Override
    public void onLoadResource(WebView view, String url) {}

    @Override
    public void onReceivedTitle(String title) {

    }

    /**
     * 刷新Token
     */
    private void refreshToken() {

        // If the presenter or its activity is null, no request is sent. Since loadPage is called
        // only from afterRequest, the page then never loads.
        if (null != presenter && null != presenter.getRoomHost().getActivity()) {
            // 基本信息
            UploadRequest request = HttpRequest.create("hwuser/api/auth/api/reload_token").bindActivity(presenter.getRoomHost().getActivity());
            request.setRequestTag("RefreshToken").setRequestDesc("H5面板刷新token");
            request.addParam("long_token", TokenStore.getLongToken().getValue());
            request.addParam("relogin", "2");
            request.addParam("lang", "zh-Hans");
            request.addParam("sdk_version_id", DeviceUtils.getSdkVersion());
            request.addParam("channel_id", LiveSdkManager.getInstance().getChannelId());
            request.addParam("client_id", LiveSdkManager.getInstance().getClientId());
            request.addParam("version_id", BaseCache.getVersionName(presenter.getRoomHost().getActivity()));
            request.addParam("device_id", DeviceUtils.getDeviceId(presenter.getRoomHost().getActivity()));
            // The device check is sent as "1" or "0".
            request.addParam("is_jailbreak", DeviceUtils.isJailbreak() ? "1" : "0");

            request.send(new ApiCallback() {
                @Override
                public void conversion(UploadRequest request, JSONObject jsonObject) {
                }

                @Override
                public void dataConversion(UploadRequest request, String json) {
                    super.dataConversion(request, json);

                    // 获得返回结果对象
                    MageTokenResultAfterSend result = parseTokenResponse(json);

                    // parseTokenResponse decides success. A short token is saved only when it
                    // lasts more than 120 seconds.
                    if (result.isSuccess()) {
                        // 保存新的token字符串
                        HWLiveH5ExplainPanel.this.token = result.getShortToken();
                        // 保存相关数据到本地
                        TokenStore.saveShortToken(result.getShortToken(), result.getShortTokenRefreshTime());
                        // 长期token
                        String longToken = result.getLongToken();
                        // 长期token刷新时间
                        long longExpireTime = result.getLongTokenRefreshTime();
                        // Only a non-empty long token with a positive refresh time replaces the
                        // stored one. Otherwise the previous long token stays.
                        if (!StringUtils.isEmpty(longToken) && longExpireTime > 0) {
                            TokenStore.saveLongToken(longToken, longExpireTime);
                        }
                        Log.d(LOG_TAG, "新Token已保存!");
                    } else {
                        Log.d(LOG_TAG, "刷新Token失败!");
                    }
                }

                @Override
                public void afterRequest() {
                    super.afterRequest();

                    // 加载URL
                    loadPage(HWLiveH5ExplainPanel.this.url);
                }
            });
        }
    }

    /**
     * 拼装网页的url+token的链接
     */
    private String appendToken(String url) {
        // Picks the separator from whether a query already exists. For example, "page" becomes
        // "page?token=T" and "page?a=1" becomes "page?a=1&token=T".
        if (url.contains("?")) {
            url += ("&token=" + token);
        } else {
            url += ("?token=" + token);
        }
        return url;
    }

    /**
     * 获取WebView的请求头
     */
    private HashMap<String, String> getWebViewHeaders() {
        // 获取JY-P参数
        String cid = com.cyvaza.live.sdk.hn.ui.liveroom.panel.ClientInfo.getInstance().getClientId();
        String vid = com.cyvaza.live.sdk.hn.ui.liveroom.panel.ClientInfo.getInstance().getVersionId();
        String sys = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String did = DeviceUtils.getDeviceId(Objects.requireNonNull(presenter.getRoomHost().getActivity()));
        // Builds a query-style value such as
        // client_id=C&version_id=V&isJailbreak=0&lang=zh&version_system=13&device_brand=B&device_model=M&device_id=D.
        // Here isJailbreak is the literal 0, not the device check used in refreshToken.
        StringBuilder jyParam = new StringBuilder();
        jyParam.append("client_id=").append(cid).append("&version_id=").append(vid).append("&isJailbreak=0&lang=zh&version_system=");
        jyParam.append(sys).append("&device_brand=").append(brand).append("&device_model=").append(model).append("&device_id=").append(did);

        HashMap headers = new HashMap();
        headers.put("jy-p", jyParam.toString());
        // Reads the short token from TokenStore, not from the token field. After a successful
        // reload, both hold the same value.
        headers.put("token", TokenStore.getShortToken().getValue());
        headers.put("versionName", BaseCache.getVersionName(presenter.getRoomHost().getActivity()));
        headers.put("BROWSER-TYPE", "JYWEBVIEW");

        // 额外请求头
        if (extraHeaders.size() > 0) {
            // Extra headers are added last, so they override a built-in header with the same key.
            headers.putAll(extraHeaders);
        }

        // 日志中不输出token
        HashMap loggedHeaders = new HashMap(headers);
        loggedHeaders.remove("token");
        Logger.debug("-----WebView Header------");
        Logger.debug(loggedHeaders.toString());

        return headers;
    }

    /**
     * Converts the reload response into a result object. Every path returns a result and none
     * throws.
     */
    private MageTokenResultAfterSend parseTokenResponse(String response) {
        MageTokenResultAfterSend result = new MageTokenResultAfterSend();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // retCode 1 goes on to read the tokens. -431 fails with code 20, and any other value
            // fails with code 21.
            int retCode = JsonUtils.getInt("retCode", jsonObject);
            if (retCode == 1) {
                // 成功
                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                String shortToken = JsonUtils.getString("shortToken", data);
                long shortExpireTime = JsonUtils.getLong("shortExpireTime", data);
                String longToken = JsonUtils.getString("longToken", data);
                long longExpireTime = JsonUtils.getLong("longExpireTime", data);

                if (!StringUtils.isEmpty(shortToken) && shortExpireTime > 0) {
                    result.setSuccess(true);
                    result.setShortToken(shortToken);

                    // 短期Token过期时间（秒）大于2分钟时，提前两分钟刷新
                    if (shortExpireTime > 120) {
                        result.setShortTokenRefreshTime((shortExpireTime - 120) * 1000);
                    } else {
                        // With an expiry of 120 seconds or less, the short token is still set but
                        // success is false with code 20. The caller then stores nothing.
                        result.setSuccess(false);
                        result.setErrorCode(20);
                    }

                    // 长期token不为空且过期时间（秒）大于1小时时，提前一小时刷新
                    if (!StringUtils.isEmpty(longToken) && longExpireTime > 3600) {
                        // The refresh time is one hour early, in milliseconds. For example, 86400
                        // gives (86400 - 3600) * 1000 = 82,800,000. An expiry of 3600 or less
                        // leaves the long token unset.
                        result.setLongToken(longToken);
                        result.setLongTokenRefreshTime((longExpireTime - 3600) * 1000);
                    }
                } else {
                    result.setSuccess(false);
                    result.setErrorCode(21);
                }
            } else if (retCode == -431) {
                result.setSuccess(false);
                result.setErrorCode(20);
            } else {
                result.setSuccess(false);
                result.setErrorCode(21);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as failure code 21.
            e.printStackTrace();
            result.setSuccess(false);
            result.setErrorCode(21);
        }

        return result;
    }

    @Override
    public void onBackKeyPressed() {
        // The back key and a tap on the shade both close the panel without going back in web
        // history.
        dismissPanel();
    }

    @Override
    public void onShadeClicked() {
        dismissPanel();
    }

    /**
     * 判断当前页面是否与面板加载的链接同源
     */
    private boolean isTrustedPage(String pageUrl) {
        // Compares host and scheme case-insensitively and ignores port and path. The same host
        // under http when the configured url uses https gives false, and so does a null url or
        // host.
        if (null == pageUrl || null == url) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri expected = Uri.parse(url);
        String host = page.getHost();
        String scheme = page.getScheme();
        return null != host && host.equalsIgnoreCase(expected.getHost())
                && null != scheme && scheme.equalsIgnoreCase(expected.getScheme());
    }

    /**
     * JS跳转的桥接
     */
    public class JsJumpBridge {

        // 面板对象
        private HWLiveH5ExplainPanel panel;

        public JsJumpBridge(HWLiveH5ExplainPanel panel) {
            this.panel = panel;
        }

        /**
         * 处理H5发起的跳转
         */
        @JavascriptInterface
        public void jumpTo(final String json) {
            // The JSON is handled in a task posted to the WebView. A destroyed view or a page that
            // fails the host and scheme check drops the request.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (null == webView || !isTrustedPage(webView.getUrl())) {
                        return;
                    }
                    try {
                        // The whole parsed object, not a single field, goes to ActionDispatcher
                        // with the host activity. Parse errors are logged and the jump is ignored.
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("go")) {
                            JsonUtils.getString("go", jsonObject);
                        }
                        // 处理路由分发
                        ActionDispatcher.dispatch(presenter.getRoomHost().getActivity(), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
