/*
 * Provides an overlay layer for a speed-dial menu. Styled attributes give it a background color
 * and a clickable flag, and it starts hidden. show and hide either animate through OverlayAnimator
 * or switch visibility directly. The last click listener is kept, so changing the clickable flag
 * later can re-apply it or remove it.
 */
package com.cyvaza.common.live.sdk.fl.ui.widget.floatball;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.cyvaza.courtship.R;

import lib.live.common.base.ui.widget.speeddial.anim.util.OverlayAnimator;

/**
 * 浮窗遮罩布局类
 */
public class SpeedDialOverlayLayout extends RelativeLayout {
    private int animationDuration;
    private boolean clickableOverlay;
    @Nullable
    private View.OnClickListener clickListener;
    private static final String logTag = SpeedDialOverlayLayout.class.getSimpleName();

    public SpeedDialOverlayLayout(@NonNull Context context) {
        // Does not call readAttributes. As a result clickableOverlay stays false, no background or
        // elevation is set, and the view keeps its default visibility.
        super(context);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attributeSet) {
        // Index 0 of the styleable is read as the background color, defaulting to
        // sd_overlay_color. Index 1 is read as the clickable flag, defaulting to true.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.SpeedDialOverlayLayout, 0, 0);
        int backgroundColor = ResourcesCompat.getColor(getResources(), R.color.sd_overlay_color, context.getTheme());
        try {
            backgroundColor = typedArray.getColor(0, backgroundColor);
            clickableOverlay = typedArray.getBoolean(1, true);
        } catch (Exception e) {
            Log.e(logTag, "Failure setting FabOverlayLayout attrs", e);
        } finally {
            // Recycling in finally releases the TypedArray even when reading a value throws.
            typedArray.recycle();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(getResources().getDimension(R.dimen.sd_menu_elevation));
        }
        setBackgroundColor(backgroundColor);
        // Starts hidden until show or showOrAnimate is called.
        setVisibility(GONE);
        animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    public boolean isClickableOverlay() {
        return clickableOverlay;
    }

    public void hide() {
        hideOrAnimate(true);
    }

    public void hideOrAnimate(boolean animationNeeded) {
        if (animationNeeded) {
            OverlayAnimator.hide(this);
        } else {
            setVisibility(GONE);
        }
    }

    public void show() {
        showOrAnimate(true);
    }

    public void showOrAnimate(boolean animationNeeded) {
        if (animationNeeded) {
            OverlayAnimator.show(this);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setAnimationDuration(int durationInMillis) {
        animationDuration = durationInMillis;
    }

    public void setClickableOverlay(boolean clickable) {
        clickableOverlay = clickable;
        // Re-applies the stored listener so the new flag takes effect at once. Turning the flag
        // off detaches the listener from the view, and turning it on reattaches it.
        setOnClickListener(clickListener);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        clickListener = listener;
        // The listener is remembered even while the overlay is not clickable. Passing null to the
        // superclass leaves no click handler installed.
        super.setOnClickListener(isClickableOverlay() ? listener : null);
    }

    public SpeedDialOverlayLayout(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        readAttributes(context, attr);
    }

    public SpeedDialOverlayLayout(@NonNull Context context, @Nullable AttributeSet attr, @AttrRes int defStyleAttr) {
        super(context, attr, defStyleAttr);
        readAttributes(context, attr);
    }
}
