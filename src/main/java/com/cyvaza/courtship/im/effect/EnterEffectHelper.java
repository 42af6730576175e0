package com.cyvaza.courtship.im.effect;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import syvelio.mage.log.MageLog;
import syvelio.mage.utils.DensityUtils;

import com.cyvaza.courtship.im.behavior.GroupChatBehavior;
import com.cyvaza.courtship.im.widget.BaseUserEnterFrameLayout;
import com.cyvaza.courtship.im.widget.GroupChatUserEnterFrameLayout;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonGroupEnterEffectEvent;

import java.util.LinkedList;

/**
 * Plays the square chat's enter effects ("xx entered the square") one after another: a banner
 * (GroupChatUserEnterFrameLayout) laid over the top of the page. Events that come before start() or while one
 * plays wait in a queue; stop() drops them. The page hears of each effect when it starts and ends (GroupChatBehavior).
 */
public class EnterEffectHelper implements BaseUserEnterFrameLayout.EnterAnimationStatusListener {

    private static final String TAG = "EnterEffectHelper";

    /** Effects kept at most while the banner is busy; older ones are dropped. */
    private static final int MAX_PENDING = 20;

    private final Activity activity;
    private final GroupChatBehavior behavior;
    private final LinkedList<CSSummonGroupEnterEffectEvent> pending = new LinkedList<>();

    private GroupChatUserEnterFrameLayout banner;
    private boolean started;
    private boolean playing;

    public EnterEffectHelper(Activity activity) {
        this.activity = activity;
        this.behavior = activity instanceof GroupChatBehavior ? (GroupChatBehavior) activity : null;
    }

    /** Lays the (hidden) banner over the page; call once the page's layout is set. */
    public void init() {
        if (banner != null || activity == null || activity.isFinishing()) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        banner = new GroupChatUserEnterFrameLayout(activity);
        banner.setEnterAnimationStatusListener(this);
        banner.hideContent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.topMargin = DensityUtils.dpToPx(activity, 110);
        ((ViewGroup) content).addView(banner, params);
    }

    /** Effects play from now on (the group was entered). */
    public void start() {
        started = true;
        playNext();
    }

    /** Stops the effect on show and drops those waiting. */
    public void stop() {
        started = false;
        pending.clear();
        if (banner != null) {
            banner.stopAnimation();
            banner.hideContent();
        }
        if (playing) {
            playing = false;
            if (behavior != null) {
                behavior.onEffectEnd();
            }
        }
    }

    public void addEffect(CSSummonGroupEnterEffectEvent event) {
        if (event == null) {
            return;
        }
        if (pending.size() >= MAX_PENDING) {
            pending.removeFirst();
        }
        pending.addLast(event);
        playNext();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPendingCount() {
        return pending.size();
    }

    private void playNext() {
        if (!started || playing || pending.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        if (banner == null) {
            init();
            if (banner == null) {
                return;
            }
        }
        CSSummonGroupEnterEffectEvent event = pending.removeFirst();
        playing = true;
        if (behavior != null) {
            behavior.onGroupEnterEffect(event);
            behavior.onEffectStart();
        }
        try {
            banner.setEnterUserInfo(event);
            banner.showContent();
            banner.startAnimation(banner);
        } catch (RuntimeException e) {
            // A malformed event must not stop the queue.
            MageLog.debug(TAG, "enter effect not shown: " + e);
            onEnterAnimationEnd(banner);
        }
    }

    @Override
    public void onEnterAnimationEnd(BaseUserEnterFrameLayout frameLayout) {
        if (banner != null) {
            banner.hideContent();
        }
        if (playing) {
            playing = false;
            if (behavior != null) {
                behavior.onEffectEnd();
            }
        }
        playNext();
    }
}
