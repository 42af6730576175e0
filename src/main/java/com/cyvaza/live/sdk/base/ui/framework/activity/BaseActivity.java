package com.cyvaza.live.sdk.base.ui.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.statusbar.StatusBarHelper;

import com.cyvaza.live.protocol.LiveEventParser;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.notice.LiveErrorEvent;
import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

/**
 * Base of the live SDK's pages: a universal page of the app that tells the SDK when it comes to
 * the front, and that hands the live IM's custom messages ("com.cyvaza.live.im.msg_custom", extra
 * "content") to its hooks:
 * <ul>
 * <li>events that isLiveEventValid and canHandleEvent accept go on;</li>
 * <li>a LiveErrorEvent goes to handleErrorEvent (shown if shouldHandleErrorEvent);</li>
 * <li>an EnterRoomEvent goes to onEnterRoomEvent;</li>
 * <li>every event then goes to onLiveEventReceived, which by default hands it to onLiveEvent.</li>
 * </ul>
 * Subclasses that take broadcasts of their own override onReceiveBroadcast and call super.
 */
public abstract class BaseActivity extends ABUniversalActivity {

    /** The live IM's custom message broadcast. */
    public static final String ACTION_LIVE_MSG = "com.cyvaza.live.im.msg_custom";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLocalBroadcastActions(new String[]{ACTION_LIVE_MSG});
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveSdkManager.getInstance().onActivityResumed(this, LiveSdkManager.getInstance().getLiveType());
        if (isThemeChangeEnabled()) {
            BaseCache cache = StatisticalCache.getInstance().getCurrentCache();
            if (cache != null) onThemeChanged(cache);
        }
    }

    @Override
    public void onJsonData(JSONObject jsonObject) {
        onDataReceived(jsonObject);
    }

    /** Data handed to the page (a jump's JSON); nothing by default. */
    public void onDataReceived(JSONObject response) {
    }

    /** Whether the page follows the app's skin: onThemeChanged then runs with the current skin on resume. */
    public boolean isThemeChangeEnabled() {
        return false;
    }

    /** The app's skin (applied on resume when isThemeChangeEnabled); nothing by default. */
    public void onThemeChanged(BaseCache cache) {
    }

    /** Dark status bar icons, for a light page. */
    public void useLightStatusBar() {
        StatusBarHelper.setDarkContent(this, true);
    }

    /** Light status bar icons, for a dark page. */
    public void useDarkStatusBar() {
        StatusBarHelper.setDarkContent(this, false);
    }

    @Override
    public void onIntentResult(String action, Intent intent) {
        // not super's too: it also hands the broadcast to onReceiveBroadcast (each event was handled twice)
        if (action == null || intent == null) return;
        onActionReceived(action, intent);
    }

    /** Registers broadcast actions (system-wide broadcasts); each arrives at onActionReceived. */
    public void registerReceiverActions(String[] actions) {
        registerBroadcastActions(actions);
    }

    /** Registers in-app (local) broadcast actions; each arrives at onActionReceived. */
    public void registerLocalReceiverActions(String[] actions) {
        registerLocalBroadcastActions(actions);
    }

    /**
     * A registered broadcast arrived; hands it to onReceiveBroadcast. Subclasses that override
     * this call super.
     */
    public void onActionReceived(String action, Intent intent) {
        onReceiveBroadcast(action, intent);
    }

    /**
     * Applies the host app's own style (LiveSdkManager.setUiStyle): the status bar takes the SDK's
     * theme colour.
     */
    public void applyCustomStyle() {
        setStatusBarColor(LiveSdkManager.getInstance().getThemeColor());
        initStatusBar();
    }

    @Override
    public void release() {
        super.release();
        onRelease();
    }

    private boolean finishingReported;

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing() && !finishingReported) {
            finishingReported = true;
            onPageFinishing();
        }
    }

    /** The page is closing (it pauses for the last time): subclasses stop what runs. Once per page. */
    public void onPageFinishing() {
    }

    /** Shows a short toast. */
    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /** The page is finished and freed (after onStop or finish): subclasses drop what they keep. */
    public void onRelease() {
    }

    /**
     * A broadcast this page registered for. The base turns the live IM's custom messages into
     * LiveEvents and dispatches them.
     */
    public void onReceiveBroadcast(String action, Intent intent) {
        if (ACTION_LIVE_MSG.equals(action)) {
            LiveEvent event = LiveEventParser.parse(intent.getStringExtra("content"));
            if (event != null) {
                dispatchLiveEvent(event, intent.getStringExtra("sender"));
            }
        }
    }

    /**
     * Hands one live event to the hooks (see the class comment).
     */
    public void dispatchLiveEvent(LiveEvent event, String senderId) {
        if (event == null) return;
        if (!isLiveEventValid(event) || !canHandleEvent(event)) return;
        if (event instanceof LiveErrorEvent) {
            handleErrorEvent((LiveErrorEvent) event);
            return;
        }
        if (event instanceof EnterRoomEvent) {
            onEnterRoomEvent((EnterRoomEvent) event);
        }
        onLiveEventReceived(event, senderId == null ? "" : senderId);
    }

    /** Whether the event belongs to the live business of this page; all by default. */
    public boolean isLiveEventValid(LiveEvent event) {
        return event != null;
    }

    /** Second filter of the same kind, for pages that check the business type. */
    public boolean canHandleEvent(LiveEvent event) {
        return true;
    }

    /** An error event from the server: shown as a toast if shouldHandleErrorEvent allows it. */
    public void handleErrorEvent(LiveErrorEvent e) {
        if (e == null || !shouldHandleErrorEvent(e)) return;
        if (!TextUtils.isEmpty(e.message)) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean shouldHandleErrorEvent(LiveErrorEvent e) {
        return e != null;
    }

    /** An enter-room event (an invitation or a jump to a room); nothing by default. */
    public void onEnterRoomEvent(EnterRoomEvent event) {
    }

    /** Whether an enter-room event is for a room other than the one shown; all are by default. */
    public boolean isOtherRoomMessage(EnterRoomEvent event) {
        return event != null;
    }

    /**
     * Whether an event for roomId may take the user away from this page (it is for another room
     * and nothing holds the user here). True by default: these pages show no room.
     */
    public boolean isOtherRoomEvent(String roomId, LiveEvent event) {
        return true;
    }

    /** Same check under the name the list pages use. */
    public boolean isRoomEventValid(String roomId, LiveEvent event) {
        return isOtherRoomEvent(roomId, event);
    }

    /** Every accepted event; hands it to onLiveEvent by default. */
    public void onLiveEventReceived(LiveEvent event, String senderId) {
        onLiveEvent(event, senderId);
    }

    public void onLiveEvent(LiveEvent event, String senderId) {
    }

    /**
     * A jump route given to this page first; returns true to let it go on to the app's router,
     * false when the page took it.
     */
    public boolean handleJumpScheme(JSONObject params) {
        return true;
    }

    @Override
    public void onDestroy() {
        onDestroyPage();
        super.onDestroy();
    }

    /** The page goes away: subclasses free what they hold. */
    public void onDestroyPage() {
        onDestroyCleanup();
    }

    /** onDestroyPage under the name the create-room page uses. */
    public void onDestroyCleanup() {
    }
}
