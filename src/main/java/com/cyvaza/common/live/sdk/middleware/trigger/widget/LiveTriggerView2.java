/*
 * A trigger button view inflated from XML that holds an icon, a loading-animation image and a
 * round progress bar. onFinishInflate finds those children, hides the progress bar, sets its scale
 * and applies the current trigger. setTrigger stores a LiveRoomTrigger and applies it again, so
 * the trigger takes effect whichever of the two happens first. Applying converts the trigger's dp
 * values to pixels, sets this view's LinearLayout params and the icon's size, padding and image,
 * and may add a badge and progress. The badge is created by the first show call and reused, so
 * whichever show method creates it fixes its offset and text size.
 */
package com.cyvaza.common.live.sdk.middleware.trigger.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.framework.layout.RatioRelativeLayout;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.common.live.sdk.middleware.R;
import com.cyvaza.common.live.sdk.middleware.widget.LiveUIBaseRoundProgressBar;
import com.cyvaza.common.live.sdk.middleware.widget.badge.LiveBadgeView;

import app.util.DensityUtils;

public class LiveTriggerView2 extends RatioRelativeLayout {

    private ImageView icon;

    private LiveRoomTrigger trigger;

    /**
     * Null until showDefaultBadge or showBadgeCount first creates it.
     */
    private LiveBadgeView badge = null;

    private ImageView loadingIcon;

    private LiveUIBaseRoundProgressBar progressBar;

    public LiveTriggerView2(Context context) {
        super(context);
    }

    public LiveTriggerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTriggerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyTrigger() {

        // Before inflation finishes the icon is null, so an early setTrigger only stores the
        // trigger and onFinishInflate applies it later.
        if (trigger == null || icon == null) {
            return;
        }

        Context context = getContext();

        // 重置触发器布局宽高
        int ivWidth = DensityUtils.dpToPx(context, trigger.getWidth());
        int ivHeight = DensityUtils.dpToPx(context, trigger.getHeight());
        int icTop = DensityUtils.dpToPx(context, trigger.getMarginTop());
        int icLeft = DensityUtils.dpToPx(context, trigger.getMarginLeft());
        int icRight = DensityUtils.dpToPx(context, trigger.getMarginRight());
        int icBottom = DensityUtils.dpToPx(context, trigger.getMarginBottom());
        int paddingTop = DensityUtils.dpToPx(context, trigger.getPaddingTop());
        int paddingLeft = DensityUtils.dpToPx(context, trigger.getPaddingLeft());
        int paddingRight = DensityUtils.dpToPx(context, trigger.getPaddingRight());
        int paddingBottom = DensityUtils.dpToPx(context, trigger.getPaddingBottom());
        int gravity = trigger.getGravity();
        // The cast assumes the parent is a LinearLayout; other layout params make it throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            // New params are made only when none exist; existing params keep their width and
            // height, and only margins and gravity are replaced.
            layoutParams = new LinearLayout.LayoutParams(ivWidth, ivHeight);
        }
        // This view's margins come from the trigger's padding fields, while the trigger's margin
        // fields become the icon's padding below.
        layoutParams.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
        layoutParams.gravity = gravity;
        setLayoutParams(layoutParams);

        // 重置图片布局宽高
        icon.getLayoutParams().width = ivWidth;
        icon.getLayoutParams().height = ivHeight;
        icon.setPadding(icLeft, icTop, icRight, icBottom);
        // -1 keeps the current image; any other value is used as a drawable resource id.
        if (trigger.getOrder() != -1) {
            icon.setImageResource(trigger.getOrder());
        }

        // 是否需要添加一个默认的Badge标签
        if (trigger.isVisible()) {
            showDefaultBadge();
        }

        // 显示进度
        if (trigger.getAnimation() > 0) {
            // The value is treated as a percentage, so values above 100 are ignored by
            // setProgress, and 0 leaves the bar as it is.
            setProgress(trigger.getAnimation());
        }

    }

    /**
     * 重置图片背景
     */
    public void resetLoadingBackground() {
        if (loadingIcon == null) {
            return;
        }
        // Replaces the animation background set by startLoadingAnimation; does nothing before
        // inflation.
        loadingIcon.setBackgroundResource(R.color.abase_transparent);
    }

    /**
     * 隐藏触发器上的Badge标签
     */
    public void hideBadge() {
        if (badge != null) {
            // Does nothing if no badge has been created yet.
            badge.hide(false);
        }
    }

    /**
     * 在触发器上面显示一个Badge标签
     */
    public void showDefaultBadge() {
        if (badge != null) {
            // Reuses the badge, so its offset and text size stay as they were when it was created.
            badge.setBadgeNumber(-1);
        } else {
            badge = new LiveBadgeView(getContext());
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            // Offset and text size differ from showBadgeCount and are applied only when the badge
            // is created here.
            badge.setGravityOffset(1, 1, true);
            badge.setBadgeBackgroundColor(Color.RED);
            badge.bindTarget(icon);
            badge.setBadgeNumber(-1);
        }
    }

    /**
     * 在触发器上面显示一个指定数字的Badge标签
     */
    public void showBadgeCount(int count) {

        if (badge != null) {

            badge.setBadgeNumber(count);

        } else {
            // 触发器图标
            badge = new LiveBadgeView(getContext());

            // 应用属性
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            badge.setGravityOffset(-1, -1, true);
            badge.setBadgeBackgroundColor(Color.RED);
            badge.bindTarget(icon);
            // Only a badge created by this method gets this text size.
            badge.setBadgeTextSize(8, true);

            // 刷新显示内容
            badge.setBadgeNumber(count);

        }
    }

    /**
     * 启动闪烁式的加载动画，用来彰显重要活动
     */
    public void startLoadingAnimation() {

        if (loadingIcon == null) {
            return;
        }
        loadingIcon.setBackgroundResource(R.drawable.effect_live_trigger_loading_animation);
        // The cast relies on that drawable resource being an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getBackground();
        animationDrawable.start();
    }

    public LiveRoomTrigger getTrigger() {
        return trigger;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        loadingIcon = findViewById(R.id.iv_loading);

        icon = findViewById(R.id.iv_trigger);

        // 进度条
        progressBar = findViewById(R.id.roundProgressBar);
        // Stays hidden until the first valid setProgress call.
        progressBar.setVisibility(INVISIBLE);
        // A scale of 1000 with progress multiplied by 10 gives tenths of a percent; for example 37
        // becomes 370 of 1000.
        progressBar.setMax(1000);

        // 初始化icon
        applyTrigger();
    }

    public void setImageResource(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    /**
     * 设置进度条的进度
     */
    public void setProgress(int progress) {

        // Values outside 0 to 100 are ignored and leave the bar's visibility unchanged.
        if (progress < 0 || progress > 100) {
            return;
        }

        if (this.progressBar != null) {

            if (this.progressBar.getVisibility() != VISIBLE) {
                // Shown on the first valid value; nothing in this class hides it again.
                this.progressBar.setVisibility(VISIBLE);
            }

            progressBar.setProgress(progress * 10);
        }

    }

    public void setTrigger(LiveRoomTrigger trigger) {
        this.trigger = trigger;
        // Applies at once when the view is inflated; otherwise onFinishInflate does it.
        applyTrigger();
    }
}
