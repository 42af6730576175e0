/*
 * Routes the live SDK's requests when the host sets no listener of its own. All tracking aliases
 * end in trackEvent, which records through LiveSdkManager. All web-address aliases end in
 * openWebPage, which starts the browser class with the "url" extra. Page requests go through
 * openPage: it starts the class registered under the key, or else tries an app route of the same
 * name. start adds a new task for non-Activity contexts and logs launch failures. Pay calls hand
 * payInfo to PayManager and turn its results into PayCallback codes (-1 failure, -2 cancel), while
 * renewals fail at once.
 */
package com.cyvaza.live.sdk.base.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.common.callback.PayCallback;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import org.json.JSONObject;

import syvelio.app.pay.PayManager;
import syvelio.app.pay.listener.PayListener;
import syvelio.mage.jump.builder.JumpBuilder;

/**
 * The listener the SDK uses while the host has set none: events go to the log, links and web
 * pages open in the SDK's own browser, and the host's pages (login, profile, order) are started
 * by the class names registered with LiveSdkManager.setPage(), other page names by the app's routes.
 * Alipay and WeChat go to the app's pay classes; the renewals have no channel and answer failed.
 */
public class DefaultLiveSdkListener implements LiveSdkListener {

    private static final String TAG = "LiveSdk";

    /** The SDK's browser page, opened with the extra "url". */
    public static final String BROWSER_CLASS = "com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveCommonBrowser";

    /* ---------- statistics ---------- */

    @Override
    public void trackEvent(Context context, String eventId, String desc, String extra) {
        // Each tracking alias below ends here, so every call records the event once, whichever
        // name the SDK used.
        LiveSdkManager.getInstance().recordEvent(eventId, desc, extra);
    }

    @Override
    public void track(Context context, String eventId, String desc, String extra) {
        trackEvent(context, eventId, desc, extra);
    }

    @Override
    public void onEvent(Context context, String eventId, String desc, String extra) {
        trackEvent(context, eventId, desc, extra);
    }

    @Override
    public void onStatisticEvent(Context context, String eventId, String desc, String extra) {
        trackEvent(context, eventId, desc, extra);
    }

    @Override
    public void reportEvent(Context context, String eventId, String desc, String extra) {
        trackEvent(context, eventId, desc, extra);
    }

    /* ---------- pages and links ---------- */

    @Override
    public void openUrl(Context context, String url) {
        // openUrl and handleUrl behave exactly like openWebPage.
        openWebPage(context, url);
    }

    @Override
    public void handleUrl(Context context, String url) {
        openWebPage(context, url);
    }

    @Override
    public void openWebPage(Context context, String url) {
        // A null context or empty url opens nothing and reports no error.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = pageIntent(context, BROWSER_CLASS);
        intent.putExtra("url", url);
        start(context, intent);
    }

    @Override
    public void handleLink(Context context, String link, String go, String extra) {
        // A web link wins over a page name: with both set only the link opens, and with neither
        // nothing happens.
        if (!TextUtils.isEmpty(link)) {
            openWebPage(context, link);
        } else if (!TextUtils.isEmpty(go)) {
            openPage(context, go, null);
        }
    }

    @Override
    public void handleJump(Activity browser, JSONObject jump) {
        if (jump == null) {
            return;
        }
        // A link that is not a string, such as a JSONObject, becomes "", so handleLink falls back
        // to the "go" page name.
        Object link = jump.opt("link"); // a page's data object is no web address
        handleLink(browser, link instanceof String ? (String) link : "", jump.optString("go"), "");
    }

    @Override
    public void openUserProfile(Activity activity, LiveUser user) {
        // A null user opens no profile, whereas the avatar frame and report pages still open
        // without a userId.
        if (user == null) {
            return;
        }
        Intent extras = new Intent();
        extras.putExtra("userId", user.getUserId());
        openPage(activity, LiveSdkManager.PAGE_PROFILE, extras);
    }

    @Override
    public void openAvatarFrame(Activity activity, LiveUser user) {
        Intent extras = new Intent();
        if (user != null) {
            extras.putExtra("userId", user.getUserId());
        }
        openPage(activity, LiveSdkManager.PAGE_AVATAR_FRAME, extras);
    }

    @Override
    public void openRecharge(Activity activity, String source, String desc, String extra) {
        // The recharge source doubles as the event id, and it is tracked before the page opens.
        trackEvent(activity, source, desc, extra);
        Intent extras = new Intent();
        extras.putExtra("source", source);
        openPage(activity, LiveSdkManager.PAGE_RECHARGE, extras);
    }

    /* ---------- login, intercept ---------- */

    @Override
    public void openLogin(Activity activity) {
        // Login carries no extras; toLogin and intercept both end here.
        openPage(activity, LiveSdkManager.PAGE_LOGIN, null);
    }

    @Override
    public void toLogin(Activity activity) {
        openLogin(activity);
    }

    @Override
    public void intercept(Activity activity) {
        // A visitor has to log in before the intercepted action.
        openLogin(activity);
    }

    /* ---------- reports and certification ---------- */

    @Override
    public void reportUser(Activity activity, LiveUser user, String type, String roomId) {
        Intent extras = new Intent();
        if (user != null) {
            extras.putExtra("userId", user.getUserId());
        }
        extras.putExtra("type", type);
        extras.putExtra("roomId", roomId);
        openPage(activity, LiveSdkManager.PAGE_REPORT, extras);
    }

    @Override
    public void startCertify(Activity activity, String source) {
        Intent extras = new Intent();
        extras.putExtra("source", source);
        openPage(activity, LiveSdkManager.PAGE_CERTIFY, extras);
    }

    @Override
    public void startQuickCertify(Activity activity) {
        // Quick certification is the certify page with the source "quick".
        startCertify(activity, "quick");
    }

    /* ---------- pay ---------- */

    @Override
    public void startPay(Context context, Object payType) {
        Intent extras = new Intent();
        if (payType instanceof LivePayTypeBean) {
            // the order page reads the pay type's fields as flat extras; its pay code goes as payWay
            LivePayTypeBean p = (LivePayTypeBean) payType;
            // Every field goes in as a flat extra, and the numeric pay type is turned into the
            // string extra "payWay".
            extras.putExtra("productId", p.getProductId()).putExtra("serviceId", p.getServiceId())
                    .putExtra("tacticId", p.getTacticId()).putExtra("appSource", p.getAppSource())
                    .putExtra("levelButton", p.getLevelButton()).putExtra("payWay", String.valueOf(p.getPayType()))
                    .putExtra("moreParams", p.getExtra()).putExtra("price", p.getPrice())
                    .putExtra("sourceOrder", p.getSourceOrder()).putExtra("timeStamp", p.getTimestamp())
                    .putExtra("sign", p.getSign());
        }
        // The order page opens even when payType is null or another type, then with no extras.
        openPage(context, LiveSdkManager.PAGE_ORDER, extras);
    }

    @Override
    public void wxPay(Activity browser, String payInfo, PayCallback callback) {
        // payInfo goes to PayManager unchanged, and its result comes back through listener.
        PayManager.payWithType2(browser, payInfo, listener(browser, callback));
    }

    @Override
    public void aliPay(Activity browser, String payInfo, PayCallback callback) {
        PayManager.payWithType3(browser, payInfo, listener(browser, callback));
    }

    @Override
    public void wxPayRenewal(Activity browser, String payInfo, PayCallback callback) {
        noPayChannel("wxPayRenewal", callback);
    }

    @Override
    public void aliPayRenewal(Activity browser, String payInfo, PayCallback callback) {
        noPayChannel("aliPayRenewal", callback);
    }

    /* ---------- helpers ---------- */

    /** Hands the app's pay result on to the SDK's callback, with a toast as the QQ wallet's does. */
    private static PayListener listener(final Activity browser, final PayCallback callback) {
        return new PayListener() {
            @Override
            public void onPaySuccess() {
                if (callback != null) callback.paySuccess();
            }

            @Override
            public void onPayFail(String message) {
                // A failure shows its message in a toast on the browser activity before reporting
                // code -1; a cancel reports -2 with no toast.
                Toast.makeText(browser, message, Toast.LENGTH_SHORT).show();
                if (callback != null) callback.payFailed(-1, message);
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.payFailed(-2, "cancelled");
            }

            @Override
            public void onClientNotValid(String message) {
                Toast.makeText(browser, message, Toast.LENGTH_SHORT).show();
                if (callback != null) callback.payFailed(-1, message);
            }
        };
    }

    private void noPayChannel(String channel, PayCallback callback) {
        // The callback is answered at once with -1, so a renewal is never left waiting; a null
        // callback gets only the log line.
        Log.w(TAG, channel + ": the host has no pay channel, the order stays unpaid");
        if (callback != null) {
            callback.payFailed(-1, "no pay channel");
        }
    }

    /**
     * Starts the host page registered under the key, with the extras given. Nothing happens when
     * no page is registered.
     */
    protected void openPage(Context context, String key, Intent extras) {
        // An empty or missing registration sends the key down the app-route branch below.
        String className = LiveSdkManager.getInstance().getPage(key);
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(className)) {
            // not one of the SDK's pages: a route name of the app
            JumpBuilder jump = JumpBuilder.create(key);
            // Only the extras Bundle is copied into the route, because the extras Intent is used
            // just as a carrier of extras.
            if (extras != null && extras.getExtras() != null) {
                jump.putAll(extras.getExtras());
            }
            // When go reports false, the request ends with only a warning in the log.
            if (!jump.go(context)) {
                Log.w(TAG, "no page registered for " + key);
            }
            return;
        }
        Intent intent = pageIntent(context, className);
        // Registered pages get the same extras copy; a null extras Intent starts the page with
        // none.
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        start(context, intent);
    }

    private static Intent pageIntent(Context context, String className) {
        Intent intent = new Intent();
        // The class is resolved inside this app's own package, so a registered name must be an
        // activity of this app.
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + intent.getComponent(), e);
        }
    }
}
