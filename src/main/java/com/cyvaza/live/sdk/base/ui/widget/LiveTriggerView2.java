/*
 * Lays out a trigger icon inside a RatioRelativeLayout, together with a round progress bar and an
 * optional red badge, all sized from a LiveRoomTrigger. The trigger can arrive before or after
 * inflation. onFinishInflate looks up the icon and the progress bar, and both it and setTrigger
 * run applyTriggerConfig, which does nothing until the trigger and the icon both exist. After
 * that, setProgress, setImageResource, showBadge and hideBadge change those parts directly.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.layout.RatioRelativeLayout;
import syvelio.mage.utils.DisplayUtil;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.live.sdk.base.ui.widget.badge.LiveBadgeView;

public class LiveTriggerView2 extends RatioRelativeLayout {

    // 触发器图标
    private ImageView triggerIcon;

    // 进度条
    private LiveUIBaseRoundProgressBar progressBar;

    // 触发器的配置
    private LiveRoomTrigger trigger;

    // 消息气泡
    private LiveBadgeView badgeView = null;

    public LiveTriggerView2(Context context) {
        super(context);
    }

    public LiveTriggerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTriggerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveRoomTrigger getTrigger() {
        return trigger;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        triggerIcon = findViewById(R.id.live_ui_base_trigger_icon);
        progressBar = findViewById(R.id.live_ui_base_trigger_progress);
        // The bar stays hidden until the first setProgress makes it visible. The max of 1000 set
        // next overrides any max given in XML, and setProgress scales its 0 to 100 input by 10 to
        // fit it.
        progressBar.setVisibility(View.INVISIBLE);

        // 设置进度条的最大值
        progressBar.setMax(1000);

        // Applies a trigger that setTrigger stored before inflation; without this call such a
        // trigger would never take effect.
        applyTriggerConfig();
    }

    /**
     * Converts every size from dp to pixels and puts it on this view's layout params and on the
     * icon. Calling it before inflation or before a trigger is set just returns, and
     * onFinishInflate or setTrigger does the work later.
     */
    private void applyTriggerConfig(){
        if (trigger == null || triggerIcon == null) {
            return;
        }

        Context context = getContext();

        // 图标的尺寸
        int width = DisplayUtil.dpToPx(context, (float) trigger.getIconWidth());
        int height = DisplayUtil.dpToPx(context, (float) trigger.getIconHeight());

        // 图标的四角留白
        int paddingTop = DisplayUtil.dpToPx(context, (float) trigger.getPaddingTop());
        int paddingLeft = DisplayUtil.dpToPx(context, (float) trigger.getPaddingLeft());
        int paddingRight = DisplayUtil.dpToPx(context, (float) trigger.getPaddingRight());
        int paddingBottom = DisplayUtil.dpToPx(context, (float) trigger.getPaddingBottom());

        // 图标的四角外边距
        int marginTop = DisplayUtil.dpToPx(context, (float) trigger.getMarginTop());
        int marginLeft = DisplayUtil.dpToPx(context, (float) trigger.getMarginLeft());
        int marginRight = DisplayUtil.dpToPx(context, (float) trigger.getMarginRight());
        int marginBottom = DisplayUtil.dpToPx(context, (float) trigger.getMarginBottom());

        // 位置属性
        int gravity = trigger.getGravity();

        // The cast requires the parent to be a LinearLayout. New params take the icon width and
        // height; existing params keep their own size and receive only the margins and gravity
        // below.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(width, height);
        }
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        layoutParams.gravity = gravity;

        this.setLayoutParams(layoutParams);

        // Changes the icon's existing params in place, so the new size is applied on the next
        // layout pass.
        triggerIcon.getLayoutParams().width = width;
        triggerIcon.getLayoutParams().height = height;

        triggerIcon.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // 按钮图标
        if (trigger.getIconRes() != -1) {
            // An icon resource of -1 leaves the current image in place.
            triggerIcon.setImageResource(trigger.getIconRes());
        }

        // 小红点
        if (trigger.isShowBadge()) {
            // This only turns a badge on; a trigger whose badge flag is off does not hide a badge
            // already shown.
            showBadge();
        }

        // 按钮进度
        if (trigger.getProgress() > 0) {
            // Progress of 0 or less is skipped, so a trigger with zero progress leaves the bar at
            // its previous value.
            setProgress(trigger.getProgress());
        }

    }

    /**
     * 设置按钮进度
     */
    public void setProgress(int progress){
        // Accepts a percentage from 0 to 100 and ignores anything outside it; for example, 45
        // becomes 450 of the bar's max of 1000.
        if (progress < 0 || progress > 100) {
            return;
        }
        // Before inflation the bar is null and the call does nothing.
        if (progressBar != null) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress * 10);
        }
    }

    /**
     * 设置按钮的图标
     */
    public void setImageResource(int resId){
        if (triggerIcon != null) {
            triggerIcon.setImageResource(resId);
        }
    }

    /**
     * 给按钮设置触发器
     */
    public void setTrigger(LiveRoomTrigger trigger){
        this.trigger = trigger;
        applyTriggerConfig();
    }

    /**
     * 显示气泡
     */
    public void showBadge() {
        // The badge is created once and bound to the icon. Later calls reuse it and only set its
        // number to -1 again, the same value a new badge gets.
        if (badgeView != null) {
            badgeView.setBadgeNumber(-1);
            return;
        }

        badgeView = new LiveBadgeView(getContext());
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        badgeView.setGravityOffset(1f, 1f, true);
        badgeView.setBadgeBackgroundColor(0xffff0000);
        badgeView.bindTarget(triggerIcon);
        badgeView.setBadgeNumber(-1);
    }

    /**
     * 隐藏气泡
     */
    public void hideBadge(){
        // Only hides the badge; the object is kept, so a later showBadge reuses it.
        if (badgeView != null) {
            badgeView.hide(false);
        }
    }

}
