/*
 * Shows a scrolling marquee line: setContent fills the TextView with the event text three times,
 * separated by blank space. startScroll measures the text's natural width and slides the target
 * view with a linear translationX animation from the right screen edge until it has passed the
 * left edge. The animation length scales with the text width, and the listener hears when the
 * animation ends. stopScroll detaches the listener before cancelling, so a cancelled scroll does
 * not report an end.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.DeviceUtils;

import com.cyvaza.live.protocol.events.marquee.LiveMarqueeEvent;
import com.cyvaza.live.sdk.base.ui.spans.SpanUtils;

/**
 * 直播间 - 跑马灯的View
 */
@SuppressLint("AppCompatCustomView")
public class LiveMarqueeView extends TextView {

    /**
     * 默认的动画时长
     */
    public static final int SCROLL_DURATION = 6000;

    /**
     * 动画的监听器
     */
    private MarqueeAnimationListener animationListener;

    /**
     * View的属性动画
     */
    private ObjectAnimator animator;


    public LiveMarqueeView(Context context) {
        super(context);
    }

    public LiveMarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置跑马灯的内容
     *
     * @param content
     * @param count
     */
    public void setContent(LiveMarqueeEvent content, int count) {

        SpanUtils builder = new SpanUtils();
        int screenWidth = DeviceUtils.getScreenWidth(getContext());

        // 内容重复三次，中间以屏幕宽度除以count的空白隔开
        SpanUtils appended = builder.append((CharSequence) content.text);
        // count must not be zero, since the screen width is divided by it; for example a 1080px
        // screen and count 2 give 540px of space between copies.
        int space = screenWidth / count;
        appended.appendSpace(space)
                .append((CharSequence) content.text)
                .appendSpace(space)
                .append((CharSequence) content.text);
        // The span builder returns the three copies with their spacing as one CharSequence.
        setText(builder.create());
    }

    /**
     * 设置动画的监听器
     *
     * @param animationListener
     */
    public void setMarqueeAnimationStatusListener(MarqueeAnimationListener animationListener) {

        this.animationListener = animationListener;
    }

    /**
     * 启动跑马灯动画
     */
    public void startScroll(final LiveMarqueeView target) {


        // 测量View
        measure(0, 0);

        // 获取宽度
        int textWidth = getMeasuredWidth();
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the width read here is the full
        // text width, not limited by the parent; it is taken from this view, not from target.
        int screenWidth = DeviceUtils.getScreenWidth(getContext());

        // 属性动画的执行时长，宽度不足屏幕宽度时按屏幕宽度计算
        int duration = SCROLL_DURATION * (textWidth < screenWidth ? screenWidth : textWidth) / screenWidth;

        // 设置属性动画
        animator = ObjectAnimator.ofFloat(
                target,
                "translationX",
                screenWidth,
                -textWidth - DensityUtils.dpToPx(getContext(), 20));

        // Length is 6000ms per screen width of travel, with a minimum of one screen: on a 1080px
        // screen, 2160px of text runs 12000ms and 500px of text runs 6000ms.
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // The target starts at screenWidth, just beyond the right edge, and ends 20dp past its own
        // width beyond the left edge, so it is fully off screen before onAnimationEnd fires.
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // 回调动画结束
                animationListener.onMarqueeAnimationEnd(target);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

    }

    /**
     * 停止动画, 预防view被取消，动画其实没有结束
     */
    public void stopScroll() {
        // Removing listeners first matters because cancelling an Android animator also calls
        // onAnimationEnd, which would otherwise report a finished scroll.
        if (animator != null) {
            animator.removeAllListeners();
            if (animator.isRunning()) {
                animator.cancel();
                animator = null;
            }
        }
    }


    /**
     * 跑马灯在动画播放时的监听回调
     */
    public interface MarqueeAnimationListener {

        /**
         * 在执行完成后
         */
        void onMarqueeAnimationEnd(LiveMarqueeView container);
    }
}
