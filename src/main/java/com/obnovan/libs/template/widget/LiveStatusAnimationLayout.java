/*
 * Compound FrameLayout that inflates a live-status layout holding an image and a text, and plays a
 * frame animation taken from the image's background. Every constructor runs initView, so views
 * created in code and from XML get the same children. startAnimation and stopAnimation act only
 * when that background yielded a drawable; otherwise they do nothing.
 */
package com.obnovan.libs.template.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnovan.libs.template.R;

/**
 * 实时状态，动画控件
 */
public class LiveStatusAnimationLayout extends FrameLayout {

    // ==========================================================================

    private ImageView imgView;
    private TextView txtView;
    /**
     * Taken from the image background at inflation; stays null when the layout gives the image no
     * background.
     */
    private AnimationDrawable animationDrawable;

    // ==========================================================================

    public LiveStatusAnimationLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveStatusAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveStatusAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // ==========================================================================

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views as children, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_status_animation_layout, this);
        imgView = findViewById(R.id.iv_live_status);
        txtView = findViewById(R.id.tv_live_status);
        // A null background casts to null, which is why both animation methods check for null
        // before use.
        animationDrawable = (AnimationDrawable) imgView.getBackground();
    }

    // ==========================================================================

    /**
     * 启动动画
     */
    public void startAnimation() {
        if (animationDrawable != null) {
            // Calling start on a drawable that is already running has no further effect, so
            // repeated calls are harmless.
            animationDrawable.start();
        }
    }

    // ==========================================================================

    /**
     * 暂停动画
     */
    public void stopAnimation() {
        if (animationDrawable != null) {
            // Stopping leaves the drawable on its current frame rather than resetting it to the
            // first one.
            animationDrawable.stop();
        }
    }

    // ==========================================================================

    public TextView getTxtView() {
        // Callers set the status text through this child directly; the layout stores no text of
        // its own.
        return txtView;
    }

    // ==========================================================================

    public ImageView getImgView() {
        return imgView;
    }

    // ==========================================================================


}
