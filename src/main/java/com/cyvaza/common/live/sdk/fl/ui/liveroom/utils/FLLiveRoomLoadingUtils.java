/*
 * Wraps an AppCompatDialog around an inflated layout that holds an SVGA animation view. The
 * constructor applies the style and builds the content. The overridden show and dismiss never call
 * the superclass, so they only query the showing state or stop the animation.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.opensource.svgaplayer.SVGAImageView;

public class FLLiveRoomLoadingUtils extends AppCompatDialog {

    private SVGAImageView loadingView;

    public FLLiveRoomLoadingUtils(@NonNull Context context) {
        super(context, 2131821066);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(2131493093, null);
        setContentView(view);
        loadingView = view.findViewById(2131296819);
    }

    // 只停止动画，不关闭对话框
    @Override
    public void dismiss() {
        loadingView.stopAnimation();
        loadingView.clearAnimation();
    }

    // 不显示对话框
    @Override
    public void show() {
        isShowing();
    }
}
