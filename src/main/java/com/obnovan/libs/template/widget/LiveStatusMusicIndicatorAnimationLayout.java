/*
 * Compound FrameLayout that inflates a live-status layout made of a text and a MusicIndicator,
 * exposing both children so callers set the text and drive the indicator themselves. All three
 * constructors run the same initView, so code-built and XML-built instances end up with identical
 * children.
 */
package com.obnovan.libs.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.effect.indicator.music.MusicIndicator;

import com.obnovan.libs.template.R;

/**
 * 实时状态，动画控件
 */
public class LiveStatusMusicIndicatorAnimationLayout extends FrameLayout {

    // ==========================================================================

    private MusicIndicator imgView;
    private TextView txtView;

    // ==========================================================================

    public LiveStatusMusicIndicatorAnimationLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveStatusMusicIndicatorAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveStatusMusicIndicatorAnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // ==========================================================================

    private void initView(Context context) {
        // Inflating with this as the root adds the layout's views as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.live_status_music_indication_animation_layout, this);
        txtView = findViewById(R.id.tv_live_status);
        // Shares the ids tv_live_status and iv_live_status with LiveStatusAnimationLayout, but
        // here the image id must resolve to a MusicIndicator.
        imgView = findViewById(R.id.iv_live_status);
    }

    // ==========================================================================

    public TextView getTxtView() {
        return txtView;
    }

    // ==========================================================================

    public MusicIndicator getImgView() {
        // No start or stop wrapper exists here, so animation control goes through the returned
        // indicator.
        return imgView;
    }

    // ==========================================================================
}
