/*
 * Wraps its children in a RelativeLayout that can shrink while pressed and grow back on release.
 * It also reports taps and long presses to an AnimaClickListener after a delay. onTouchEvent
 * starts the scale animations when touchAnimaEnable is on. The framework's click handling, reached
 * through super.onTouchEvent, calls onClick or onLongClick once setAnimaLayoutClickedListener has
 * made this view its own handler. Those handlers wait touchAnimaDuring milliseconds, the same
 * length as each animation, and then call the listener on the main thread.
 */
package com.cyvaza.live.flowers.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 类描述：支持放大、缩小动画的RelativeLayout
 */
public class JYFAnimaRelativeLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Off by default, so nothing scales until setTouchAnimaEnable(true) is called; clicks are
     * delivered either way.
     */
    public boolean touchAnimaEnable = false;

    /**
     * Length in milliseconds of both animations and of the delay before each listener callback.
     */
    public int touchAnimaDuring = 250;

    /**
     * Scale while pressed; with 0.9 a 200 px wide view shrinks to 180 px around its pivot.
     */
    public float touchScale = 0.9f;

    public AnimaClickListener clickListener;

    /**
     * 声明点击事件接口
     */
    public interface AnimaClickListener {

        void onClick2();

        void onLongClick2();

    }

    /**
     * 播放动画
     */
    private void playReleaseAnimation() {

        // 释放的时候播放恢复动画
        ObjectAnimator animX = ObjectAnimator.ofFloat(this, "scaleX", touchScale, 1f);
        // The release always starts from touchScale, not the current scale, so releasing before
        // the press animation ends jumps to touchScale and then grows back to 1.
        ObjectAnimator animY = ObjectAnimator.ofFloat(this, "scaleY", touchScale, 1f);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(new Animator[]{animX, animY});
        animSetXY.setDuration(touchAnimaDuring);
        animSetXY.start();

    }

    /**
     * 播放动画
     */
    private void playPressAnimation() {

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, touchScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, touchScale);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(new Animator[]{scaleX, scaleY});
        scaleDown.setDuration(touchAnimaDuring);
        scaleDown.start();

    }

    /**
     * 点击放大、点击缩小动画是否可用
     */
    public boolean isTouchAnimaEnable() {
        return touchAnimaEnable;
    }

    /**
     * 获取动画时长
     */
    public int getTouchAnimaDuring() {
        return touchAnimaDuring;
    }

    /**
     * 重写点击事件
     */
    @Override
    public void onClick(View v) {
        // Nothing is scheduled without a listener; otherwise one emission waits touchAnimaDuring
        // ms (250 by default) off the main thread and is observed on the main thread, so onClick2
        // runs after a release animation of equal length.
        if (clickListener != null) {

            // 调用接口
            Observable.just("delay")
                    .subscribeOn(Schedulers.io())
                    .delay(touchAnimaDuring, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {

                        @Override
                        public void call(String res) {

                            // The listener is read again because it may have been replaced or
                            // cleared during the delay.
                            if (clickListener != null) clickListener.onClick2();

                        }

                    });

        }
    }

    /**
     * 重写长按事件
     */
    @Override
    public boolean onLongClick(View v) {
        if (clickListener != null) {

            // 调用接口
            Observable.just("delay")
                    .subscribeOn(Schedulers.io())
                    .delay(touchAnimaDuring, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {

                        @Override
                        public void call(String res) {

                            if (clickListener != null) clickListener.onLongClick2();

                        }

                    });

        }

        // True tells the framework the long press was handled, so no ordinary click follows it;
        // with no listener the press falls through.
        return clickListener != null;
    }

    /**
     * 重写触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only DOWN, UP and CANCEL change the scale; MOVE leaves it alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下事件
                if (touchAnimaEnable) {
                    playPressAnimation();
                }

                break;

            case MotionEvent.ACTION_UP:
            // CANCEL shares the release path, so a press taken over by a parent, for example a
            // scrolling list, still returns to full size.
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起事件
                if (touchAnimaEnable) {
                    playReleaseAnimation();
                }

                break;

        }

        // Passing every event on keeps the framework's click and long-click detection, which leads
        // to onClick and onLongClick.
        return super.onTouchEvent(event);

    }

    /**
     * 设置点击事件
     */
    public void setAnimaLayoutClickedListener(AnimaClickListener listener) {
        this.clickListener = listener;
        // Registering this view as its own click and long-click handler routes taps into the
        // delayed callbacks; setOnClickListener also makes the view clickable.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    /**
     * 设置动画时长
     */
    public void setTouchAnimaDuring(int du) {
        this.touchAnimaDuring = du;
    }

    /**
     * 设置动画是否启用
     */
    public void setTouchAnimaEnable(boolean enable) {
        touchAnimaEnable = enable;
    }

    public JYFAnimaRelativeLayout(Context context) {
        super(context);
    }

    public JYFAnimaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JYFAnimaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
