package com.cyvaza.live.sdk.base.ui;

import android.app.Activity;
import android.content.Context;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.common.callback.PayCallback;

import org.json.JSONObject;

/**
 * What the live SDK asks of the app that hosts it: statistics events, opening pages and links,
 * login, pay, reports and certification. The host sets one with LiveSdkManager.setListener();
 * the SDK's pages reach it under several getters (getTracker(), getHostListener(), getRouter(),
 * getPayProvider(), ...), which all hand out the same listener.
 */
public interface LiveSdkListener {

    /* ---------- statistics ---------- */

    void trackEvent(Context context, String eventId, String desc, String extra);

    void track(Context context, String eventId, String desc, String extra);

    void onEvent(Context context, String eventId, String desc, String extra);

    void onStatisticEvent(Context context, String eventId, String desc, String extra);

    void reportEvent(Context context, String eventId, String desc, String extra);

    /* ---------- pages and links ---------- */

    void openUrl(Context context, String url);

    void handleUrl(Context context, String url);

    void openWebPage(Context context, String url);

    void handleLink(Context context, String link, String go, String extra);

    void handleJump(Activity browser, JSONObject jump);

    void openUserProfile(Activity activity, LiveUser user);

    void openAvatarFrame(Activity activity, LiveUser user);

    void openRecharge(Activity activity, String source, String desc, String extra);

    /* ---------- login, intercept ---------- */

    void openLogin(Activity activity);

    void toLogin(Activity activity);

    void intercept(Activity activity);

    /** intercept, under the name some list cards use. */
    default void onIntercept(Activity activity) {
        intercept(activity);
    }

    /* ---------- reports and certification ---------- */

    void reportUser(Activity activity, LiveUser user, String type, String roomId);

    void startCertify(Activity activity, String source);

    void startQuickCertify(Activity activity);

    /* ---------- pay ---------- */

    void startPay(Context context, Object payType);

    void wxPay(Activity browser, String payInfo, PayCallback callback);

    void aliPay(Activity browser, String payInfo, PayCallback callback);

    void wxPayRenewal(Activity browser, String payInfo, PayCallback callback);

    void aliPayRenewal(Activity browser, String payInfo, PayCallback callback);
}
