/*
 * An image view for a live room trigger that can carry a badge at its top end corner. The trigger
 * is stored only for callers to read back. The badge is created and bound to this view on the
 * first showBadge and reused after that; hideBadge hides it but keeps it for the next show.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.live.sdk.base.ui.widget.badge.LiveBadgeView;

/**
 * 直播间的触发器图标，支持Badge的功能
 */
public class LiveTriggerView extends AppCompatImageView {

    /**
     * 对应的触发器
     */
    private LiveRoomTrigger trigger;

    /**
     * 小红点提示，初始化为null，在showBadge中创建
     */
    private LiveBadgeView badgeView = null;

    public LiveTriggerView(Context context) {
        super(context);
    }

    public LiveTriggerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTriggerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Plain getter; this class never reads the trigger itself.
     */
    public LiveRoomTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(LiveRoomTrigger trigger) {
        this.trigger = trigger;
    }

    /**
     * 显示Badge
     */
    public void showBadge() {
        // Later calls reuse the badge and only set the number again, so styling and binding happen
        // once.
        if (badgeView != null) {
            badgeView.setBadgeNumber(-1);
        } else {
            // Badge setup: top and end gravity, a small offset, a red background, and -1 as the
            // badge number.
            badgeView = new LiveBadgeView(getContext());
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
            badgeView.setGravityOffset(1.0F, 1.0F, true);
            badgeView.setBadgeBackgroundColor(Color.RED);
            // Binding attaches the badge to this view; it must run before the number is set so
            // there is something to show it on.
            badgeView.bindTarget(LiveTriggerView.this);
            badgeView.setBadgeNumber(-1);
        }
    }

    /**
     * 隐藏Badge
     */
    public void hideBadge() {
        // Before the first showBadge there is no badge, so hiding does nothing.
        if (badgeView != null) {
            badgeView.hide(false);
        }
    }
}
