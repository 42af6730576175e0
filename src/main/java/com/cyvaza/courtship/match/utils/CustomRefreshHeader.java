/*
 * Pull-to-refresh header that inflates a layout holding one ImageView and drives frame animations
 * from the refresh layout's callbacks. While the user pulls, onPullProgress scales the image with
 * the pull percent and, once the pull reaches full height, loads the loading animation and starts
 * it a single time, using animationStarted to avoid restarting it on every progress event. When
 * the state becomes Refreshing, onStateChanged loads the same animation again and starts it as
 * refreshAnimation. onFinish stops whichever of the two animations is still running and clears the
 * flag, so the next pull starts from a clean state.
 */
package com.cyvaza.courtship.match.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.constant.SpinnerStyle;

import com.cyvaza.courtship.match.R;
import com.orhanobut.logger.Logger;

/**
 * =======================================
 * 刷新辅助
 * <p>
 * ========================================
 */
@SuppressLint("RestrictedApi")
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    // 下拉动画
    private AnimationDrawable pullAnimation;

    // 加载动画
    private AnimationDrawable refreshAnimation;

    // 刷新动画
    private ImageView animationImage;

    // 标识动画已启动
    private boolean animationStarted = false;

    /**
     * The layout is inflated with this view as its parent, and animationImage is looked up here
     * because onStateChanged, onPullProgress and onFinish all use it without a null check.
     */
    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View mView = inflate(context, R.layout.cs_match_default_refresh_header, this);
        animationImage = mView.findViewById(R.id.animation_iv);
    }

    public CustomRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void onRefreshEnd(RefreshLayout refreshLayout, int success, int failed) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.TRANSLATE;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                // Setting the drawable without starting it shows the animation's first frame while
                // the user is still pulling.
                animationImage.setImageResource(R.drawable.cs_match_loading_anim);
                break;

            case Refreshing:
                animationImage.setImageResource(R.drawable.cs_match_loading_anim);
                // The cast assumes the resource is an animation-list drawable; any other drawable
                // type would throw ClassCastException here.
                refreshAnimation = (AnimationDrawable) animationImage.getDrawable();
                refreshAnimation.start();
                break;
        }
    }

    @Override
    public void onRefreshReleased(RefreshLayout refreshLayout, int headerHeight, int sourceHeight) {

    }

    @Override
    public void onHeaderStart(@NonNull RefreshLayout refreshLayout, int headerHeight, int sourceHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int headerHeight, int sourceHeight) {

    }

    public void onPullOffsetChanged(float fraction, int offset, int headerHeight, int sourceHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullDistance(float percent, int offset, int headerHeight) {

    }

    @Override
    public void onPullProgress(boolean enable, float percent, final int extendRight, int headerHeight, int sourceHeight) {
        // Logs on every progress callback, so this runs once per pull-distance update.
        Logger.d("percent: " + percent);

        // Below full pull the image scales linearly with the pull, for example percent 0.5 draws
        // it at half size. Clearing the flag here lets a pull that drops back under full height
        // and then reaches it again start the animation again.
        if (percent < 1.0f) {
            animationImage.setScaleX(percent);
            animationImage.setScaleY(percent);
            if (animationStarted) {
                animationStarted = false;
            }
        }

        // 开始播放动画
        if (percent >= 1.0 && !animationStarted) {
            animationImage.setImageResource(R.drawable.cs_match_loading_anim);
            pullAnimation = (AnimationDrawable) animationImage.getDrawable();
            pullAnimation.start();
            animationStarted = true;
        }

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Either reference may still be null when no pull reached full height or no refresh began,
        // so both are checked before stopping.
        if (pullAnimation != null && pullAnimation.isRunning()) {
            pullAnimation.stop();
        }

        if (refreshAnimation != null && refreshAnimation.isRunning()) {
            refreshAnimation.stop();
        }
        animationStarted = false;
        return 0;
    }

    @Override
    public boolean isHorizontalDragEnabled() {
        return false;
    }
}
