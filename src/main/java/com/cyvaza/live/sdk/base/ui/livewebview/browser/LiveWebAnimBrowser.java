/*
 * Adds animations over the web layout. After the parent setup has set the content view, a helper
 * is built on the web frame, and playAnimation forwards names to it.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.livewebview.helper.LiveWebAnimHelper;

/**
 * LiveWeb-动画
 *
 */

public abstract class LiveWebAnimBrowser extends LiveWebActionBrowser {

    private LiveWebAnimHelper animHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化动画
        animHelper = new LiveWebAnimHelper(this, (FrameLayout) findViewById(R.id.live_ui_base_live_ui_web_layout));
    }

    /**
     * 播放动画
     */
    public void playAnimation(String anim) {
        // Calls made before onCreate has created the helper are ignored.
        if (animHelper == null) return;
        animHelper.play(anim);
    }
}
