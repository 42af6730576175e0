package com.cyvaza.live.sdk.base.ui.widget.userenter;

import android.animation.ObjectAnimator;
import android.view.View;

import syvelio.framework.animator.BaseViewAnimator;

/**
 * The "user entered" banner: it slides in from the right and fades in, stays, then slides out to
 * the left and fades out (in and out take a tenth of the duration each).
 */
public class EnterAnimation extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        float width = target.getResources().getDisplayMetrics().widthPixels;
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", width, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, -width),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f));
    }
}
