/*
 * Cycles a list of strings through two TextViews inside a ViewFlipper, switching after each
 * configured interval with the configured in and out animations. startScroll applies an
 * AutoScrollConfig and shows the first string at once. When there is more than one string, it also
 * schedules scrollRunnable on the handler. Each run fills the TextView that showingFirst points to
 * with the next string, flips to it and reschedules itself. This repeats until a non-looping list
 * is used up or stopScroll removes the pending callback.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;

import com.cyvaza.live.sdk.base.ui.R;

import java.util.List;

/**
 * 自动滚动的文字
 */

public class LiveUIBaseAutoScrollTextView extends ViewFlipper {

    /**
     * 文本内容
     */
    private TextView secondTextView;
    /**
     * The two TextViews take turns: while one is shown, the other is filled for the next flip.
     */
    private TextView firstTextView;
    /**
     * 滚动的Handler
     */
    private Handler handler = new Handler();
    /**
     * 当前下标
     */
    private int currentIndex = 0;
    /**
     * True when the next string goes into firstTextView; it is inverted after every showNext.
     */
    private boolean showingFirst = true;//这个变量是为了获取当前的Textview
    AutoScrollConfig config;
    /**
     * Each run uses texts[currentIndex] and posts itself again. With texts A, B, C and no loop,
     * startScroll shows A and sets the index to 1. The runs then show B and C, and the third run
     * finds the index equal to 3, the list size, and stops without reposting, leaving C on screen.
     * With loop on, that run resets the index to 0 and shows A again.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops without rescheduling when there is no config or no text.
            if (config == null || config.getTexts().size() == 0) {
                return;
            }
            //循环播放，或尚未播完
            if (config.isLoop() || currentIndex != config.getTexts().size()) {
                if (config.isLoop() && currentIndex == config.getTexts().size()) {
                    currentIndex = 0;
                }
                if (currentIndex == config.getTexts().size()) {
                    currentIndex = 0;
                }
                if (showingFirst) {
                    firstTextView.setText(config.getTexts().get(currentIndex++));
                    bringChildToFront(firstTextView);
                } else {
                    secondTextView.setText(config.getTexts().get(currentIndex++));
                    bringChildToFront(secondTextView);
                }
                showNext();
                showingFirst = !showingFirst;
                // The interval is in seconds, so the default of 3 gives a 3000 ms delay.
                handler.postDelayed(scrollRunnable, config.getIntervalSeconds() * 1000);
            }
        }

    };

    public LiveUIBaseAutoScrollTextView(Context context) {
        this(context, null);
    }

    /**
     * Both TextViews are inflated and added here, secondTextView first, so it is child 0, the one
     * the flipper displays first.
     */
    public LiveUIBaseAutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        secondTextView = createTextView();
        firstTextView = createTextView();
    }

    /**
     * Inflates the item layout without a parent, adds the whole inflated view as a child of this
     * flipper and returns only the TextView inside it. Text calls reach the TextView while the
     * flipper animates its wrapper.
     */
    private TextView createTextView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_ui_base_widget_auto_scroll_layout_item, null);
        TextView textView = view.findViewById(R.id.live_ui_base_tv_notice);
        textView.setGravity(Gravity.CENTER);
        addView(view);
        return textView;
    }


    /**
     * 开始滚动
     *
     * @param config 配置信息
     */
    public void startScroll(AutoScrollConfig config) {
        // Clears any pending run first, so a null or empty config also stops the current scroll.
        // texts must be non-null because size() is called on it.
        handler.removeCallbacks(scrollRunnable);
        if (config == null || config.getTexts().size() == 0) {
            return;

        }
        this.config = config;
        // Starts again from the first string; showingFirst keeps its current value.
        currentIndex = 0;
        // Animations and text style are applied on every start, so a new config replaces the old
        // look.
        setInAnimation(getContext(), config.getInAnimation());
        setOutAnimation(getContext(), config.getOutAnimation());
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());
        firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

        secondTextView.setTextColor(config.textColor);
        firstTextView.setTextColor(config.textColor);

        // With two or more texts, the first is shown now and the timer shows the rest. A single
        // text is set once and never scrolls, whatever the loop flag says.
        if (config.getTexts().size() > 1) {
            secondTextView.setText(config.getTexts().get(currentIndex++));
            handler.postDelayed(scrollRunnable, config.getIntervalSeconds() * 1000);
        } else {
            secondTextView.setText(config.getTexts().get(0));
        }
    }

    /**
     * 停止播放
     */
    public void stopScroll() {
        // Only cancels the pending run; the current text and currentIndex stay as they are, and
        // the next startScroll begins again at the first string.
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * 自动滚动的配置信息
     */
    public static class AutoScrollConfig {
        /**
         * 是否循环
         */
        private boolean loop = false;
        /**
         * 文字信息，必填
         */
        private List<String> texts;
        /**
         * 切换文字间隔时间（默认3秒）
         */
        private int intervalSeconds = 3;
        /**
         * 进入动画
         */
        @AnimRes
        private int inAnimation = R.anim.live_ui_base_auto_scroll_layout_in;
        /**
         * 退出动画
         */
        @AnimRes
        private int outAnimation = R.anim.live_ui_base_auto_scroll_layout_out;
        // 文本的尺寸大小
        private int textSize = 12;

        // 文本的颜色
        @ColorInt
        int textColor = 0xff000000;

        /**
         * These setters return this so calls can be chained; setAutoLoop writes the same loop
         * field as setLoop.
         */
        public AutoScrollConfig setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public boolean isLoop() {
            return loop;
        }

        public AutoScrollConfig setAutoLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public int getIntervalSeconds() {
            return intervalSeconds;
        }

        public AutoScrollConfig setIntervalSeconds(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
            return this;
        }

        public int getInAnimation() {
            return inAnimation;
        }

        public AutoScrollConfig setInAnimation2(int inAnimation) {
            this.inAnimation = inAnimation;
            return this;
        }

        public int getOutAnimation() {
            return outAnimation;
        }

        public AutoScrollConfig setOutAnimation2(int outAnimation) {
            this.outAnimation = outAnimation;
            return this;
        }

        public List<String> getTexts() {
            return texts;
        }

        public AutoScrollConfig setTexts(List<String> texts) {
            this.texts = texts;
            return this;
        }

        public int getTextSize() {
            return textSize;
        }

        public AutoScrollConfig setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public AutoScrollConfig setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }
}
