/*
 * Draws a circular progress ring with centred text and runs a timed countdown or count-up on it.
 * start() resets progress (100 for COUNT_BACK, 0 for COUNT) and posts StartRunnable. That runnable
 * steps progress by one every timeMillis/100 ms, reports each step to the ProgressListener,
 * redraws, and calls stop() once progress leaves 0..100. onDraw reads the shared progress, colours
 * and line widths, while dispatchTouchEvent separately turns touches into down, up and long-press
 * callbacks. The inner fill colour follows the drawable state through a ColorStateList.
 */
package com.cyvaza.common.live.sdk.base.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.cyvaza.courtship.R;

import app.core.log.Logger2;

/**
 * 带圆形进度环和居中文字的计时进度控件
 */
public class LiveUIBaseCircleTextProgressbar extends TextView {
    /**
     * 定制度控件的TouchListener接口
     */
    public interface CustomTouchListener {

        /**
         * Called on ACTION_DOWN, before the long-press timer can fire.
         */
        void onTouchDown();

        /**
         * Called on up, on cancel, or on the first move beyond TOUCH_SLOP; after such a slide, the
         * later ACTION_UP calls it a second time.
         */
        void onTouchUp();

        /**
         * Runs after the system long-press timeout unless the touch ended first.
         */
        void onLongPress();
    }

    public interface TimeReduceListener {
        /**
         * Invoked from stop(), so it fires both when the timer runs out and on any manual stop()
         * call.
         */
        void end();
    }

    /**
     * 用于回调的接口
     */
    public interface ProgressListener {
        /**
         * 进行回调，告诉外界处理百分比进度
         */
        void onProgress(int which, int progress);
    }

    /**
     * Progressbar的类型
     * COUNT：正向计数，进度从0%到100%；
     * COUNT_BACK：倒计时，进度从100%到0%
     */
    public static enum ProgressType {
        COUNT, COUNT_BACK
    }

    /**
     * Outline stroke width in pixels; the filled inner circle is shrunk by this full amount so it
     * sits inside the outline.
     */
    private static final int STROKE_WIDTH_DEFAULT = 5;

    private static final int OUTLINE_COLOR_DEFAULT = 0xFF000000;

    /**
     * 进度条的宽度，单位像素
     */
    private int progressLineWidth = 7;

    /**
     * 画笔，用来画矩形，用于画进度条
     */
    private Paint paint;

    /**
     * 当前进度值，范围0～100
     */
    private int progress;

    /**
     * Progressbar当前的类型
     */
    private ProgressType progressType;

    /**
     * 整个计时周期的时间长，单位毫秒
     */
    private long timeMillis;

    /**
     * 操作进度变化的专用Runnable
     */
    private Runnable tickRunnable;

    /**
     * 控件触摸事件监听
     */
    private CustomTouchListener touchListener;

    /**
     * 记录Progressbar中的矩形区域
     */
    private RectF arcRect;

    /**
     * 外部监听，获取进度变化
     */
    private ProgressListener progressListener;

    /**
     * 控件四个边角的边界值
     */
    public final Rect bounds = new Rect();

    /**
     * 标识，用于处理回调的监听器是哪一个
     */
    private int listenerTag = 0;

    /**
     * 标识此显示控件是否正在进行
     */
    private boolean running;
    /**
     * Position of ACTION_DOWN, compared with every move to detect a slide.
     */
    private int downX, downY;
    /**
     * Set once a move passes TOUCH_SLOP, so later moves in the same gesture do not end the touch
     * again.
     */
    private boolean moved;
    private Runnable longPressRunnable;
    /**
     * 按下后移动超过该距离即视为滑动并结束触摸，单位： px
     */
    private final static int TOUCH_SLOP = 20;
    private TimeReduceListener timeReduceListener;
    /**
     * 外边框线的宽度，保持默认的5px
     */
    private int strokeWidth = STROKE_WIDTH_DEFAULT;
    /**
     * 外边框圆圈的颜色，保持默认的黑色
     */
    private int outlineColor = OUTLINE_COLOR_DEFAULT;
    /**
     * 圆形内侧的填充颜色，默认透明
     */
    private ColorStateList inCircleColor = ColorStateList.valueOf(0x00000000);
    /**
     * 进度条的颜色，保持默认的黑色
     */
    private int progressColor = 0xFF000000;
    /**
     * 记录圆形内侧当前状态对应的颜色
     */
    private int currentColor;
    private long timestamp = 0L;

    public LiveUIBaseCircleTextProgressbar(Context context) {
        this(context, null);
    }

    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Only for API 21 and later, because the four-argument View constructor exists only from then.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 在控件的边界区域中心绘制文字
     */
    private void drawCenterText(Canvas canvas) {
        final Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER); //设置对齐方式
        // Baseline y: ascent is negative, so subtracting half of descent+ascent moves the text's
        // vertical middle onto centerY; e.g. ascent -30 and descent 8 give y = centerY + 11.
        final float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2; //让画出来的文字居中（Y轴）
        canvas.drawText(getText().toString(), bounds.centerX(), y, textPaint);
    }

    private void handleTouchEnd() {
        Logger2.log("ACTION_endTouch");
        // Cancels a pending long press so it cannot fire after the finger lifts or slides away.
        removeCallbacks(longPressRunnable);
        if (null != touchListener) touchListener.onTouchUp();
    }

    private void init(Context context, AttributeSet attrs) {
        arcRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        tickRunnable = new StartRunnable();
        // Defaults give a full ring counting down over 10 seconds, i.e. one step per 100 ms.
        progress = 100;
        progressType = ProgressType.COUNT_BACK;
        timeMillis = 10000;


        final TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LiveUIBaseCircleTextProgressbar);
        if (t.hasValue(R.styleable.LiveUIBaseCircleTextProgressbar_android_background)) {
            inCircleColor = t.getColorStateList(R.styleable.LiveUIBaseCircleTextProgressbar_android_background);
        } else {
            inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // Seeds the fill colour for the current state; later state changes go through
        // updateStateColor.
        currentColor = inCircleColor.getColorForState(getDrawableState(), 0);
        progressColor = t.getColor(R.styleable.LiveUIBaseCircleTextProgressbar_progressline_color, context.getResources().getColor(R.color.c_Color));

        t.recycle();

        // Posted on ACTION_DOWN and removed in handleTouchEnd, so it only runs for a held, unmoved
        // touch.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != touchListener) {
                    touchListener.onLongPress();
                }
            }
        };
    }

    /**
     * 确保外界设置进来的百分比在正常范围内：0～100
     */
    private int clampProgress(int progress) {
        // E.g. 130 becomes 100 and -5 becomes 0.
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    /**
     * 重置百分比
     */
    private void resetProgress() {
        // The start point depends on direction: COUNT begins empty, COUNT_BACK full.
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
            default:
                break;
        }
    }

    private void updateStateColor() {
        // Falls back to 0 (transparent) when no entry matches; the view redraws only when the
        // colour actually changed.
        final int color = inCircleColor.getColorForState(getDrawableState(), 0);
        if (currentColor != color) {
            currentColor = color;
            invalidate();
        }
    }

    /**
     * 处理按下、长按、移动和抬起事件，事件始终被消费
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Never calls super and always returns true, so the view consumes every gesture and
        // TextView's own touch handling does not run.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.log("ACTION_DOWN");
                downX = x;
                downY = y;
                moved = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());

                if (null != touchListener) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.log("ACTION_MOVE--1-->" + Math.abs(downX - x) + "  --2-->" + Math.abs(downY - y));
                // Either axis beyond 20 px counts as a slide; e.g. down at (0,0) and a move to
                // (15,25) ends the touch because 25 > 20.
                if (!moved && (Math.abs(downX - x) > TOUCH_SLOP || Math.abs(downY - y) > TOUCH_SLOP)) {
                    moved = true;
                    handleTouchEnd();
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger2.log("ACTION_UP");
                handleTouchEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger2.log("ACTION_CANCEL");
                handleTouchEnd();
                break;
        }
        return true;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on press or focus changes so the fill can follow the state list.
        updateStateColor();
    }

    /**
     * 获取百分比
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 获取当前Progressbar的类型
     */
    public ProgressType getProgressType() {
        return progressType;
    }

    /**
     * 获取计时周期的时间
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 自加进度条
     */
    public boolean increaseProgress() {
        // Adds 20 points per call, capped at 100; e.g. 90 goes to 110 and is cut to 100. It
        // returns false only when progress is negative, and it does not affect a running tick.
        if (this.progress >= 0) {
            this.progress += 20;
            if (this.progress >= 100) {
                this.progress = 100;
            }
        } else {
            return false;
        }
        invalidate();
        return true;
    }

    /**
     * 判断进度控件是否正在进行显示处理,true：正在进行
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 重新开始整个计时周期
     */
    public void restart() {
        // start() also removes any queued tick, so calling this while running does not double the
        // tick rate.
        resetProgress();
        start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Recomputed every frame because bounds is shrunk further down in this method.
        getDrawingRect(bounds);

        final int width = bounds.width();
        final int height = bounds.height();
        final int wh = bounds.height();
        Logger2.logWithTag("LG--", " CircleTextProgressbar--bounds.width() "
                + (width));
        Logger2.logWithTag("LG--", " CircleTextProgressbar--bounds.height() "
                + (height));
        // 画内部填充和外边框
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(currentColor);
        // Fill radius uses height only: half the height minus the full outline width, e.g. height
        // 100 and stroke 5 give radius 45.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), wh / 2f - strokeWidth, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(outlineColor);
        // The outline stroke is centred half its width inside the edge: radius 47.5 here, so the 5
        // px stroke spans 45 to 50.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), wh / 2f - strokeWidth / 2f, this.paint);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);// 设置外边框宽度
        // The 2 px width of this local paint becomes the inset for the text and both rings.
        float strokeOffset = paint.getStrokeWidth();
        // Default 7 + 2 = 9.
        float progress_width = progressLineWidth + strokeOffset;
        // Shrinks the public bounds field by 2 px per side; the next onDraw restores it via
        // getDrawingRect.
        bounds.top += strokeOffset;
        bounds.left += strokeOffset;
        bounds.right -= strokeOffset;
        bounds.bottom -= strokeOffset;
        drawCenterText(canvas);

        // Background track: a full 360° circle in the text colour beneath the coloured arc.
        paint.setColor(getCurrentTextColor());// 设置颜色
        paint.setStrokeWidth(progressLineWidth);
        // Inset by half of progress_width so the stroke stays inside; e.g. in a 100 px view bounds
        // become 2..98 and the arc rect 6.5..93.5.
        arcRect.set(bounds.left + progress_width / 2f,
                bounds.top + progress_width / 2f,
                bounds.right - progress_width / 2f, bounds.bottom
                        - progress_width / 2f);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        this.paint.setColor(progressColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(progressLineWidth);

        // Round caps extend each end of the arc by half the stroke width.
        this.paint.setStrokeCap(Paint.Cap.ROUND); // 定义线段断点形状为圆头

        arcRect.set(bounds.left + progress_width / 2f, bounds.top
                + progress_width / 2f, bounds.right - progress_width / 2f,
                bounds.bottom - progress_width / 2f);

        // Integer sweep starting at 0° (three o'clock), clockwise; e.g. progress 37 gives
        // 13320/100 = 133 degrees.
        canvas.drawArc(arcRect, 0, progress * 360 / 100, false, this.paint);
    }

    /**
     * 设置外部监听，获取进度变化回调
     */
    public void setProgressListener(int which, ProgressListener listener) {
        // Passed back as `which` so one listener can tell several bars apart.
        listenerTag = which;
        progressListener = listener;
    }

    /**
     * 开始显示，从第一个时间单位开始
     */
    public void start() {
        // Removing any queued tick first keeps only one tick chain alive.
        removeCallbacks(tickRunnable);
        resetProgress();
        running = true;
        // The first tick runs on the next loop pass without delay, so a countdown reports 99
        // immediately.
        post(tickRunnable);
    }

    /**
     * 停止计算
     */
    public void stop() {
        if (null != timeReduceListener)
            timeReduceListener.end();
        running = false;
        removeCallbacks(tickRunnable);
    }

    /**
     * 设置控件的触摸事件监听
     */
    public void setCustomTouchListener(CustomTouchListener listener) {
        touchListener = listener;
    }

    /**
     * 设置控件内部填充颜色
     */
    public void setInCircleColor(@ColorInt int color) {
        // Replaces any XML state list with a single colour for every state.
        inCircleColor = ColorStateList.valueOf(color);
        updateStateColor();
    }

    /**
     * 设置外边框颜色
     */
    public void setOutLineColor(@ColorInt int color) {
        outlineColor = color;
        invalidate();
    }

    /**
     * 直接设置百分比值
     */
    public void setProgress(int progress) {
        // Clamped, but it does not stop or restart the timer; a running tick continues from the
        // new value.
        this.progress = clampProgress(progress);
        invalidate();
    }

    /**
     * 设置Progressbar的进度颜色
     */
    public void setProgressColor(@ColorInt int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    /**
     * 设置Progressbar的类型
     */
    public void setProgressType(ProgressType type) {
        progressType = type;
        // Changing the type snaps progress to that type's start value.
        resetProgress();
        invalidate();
    }

    /**
     * 设置计时周期的时间
     */
    public void setTimeMillis(long millis) {
        // Takes effect at the next tick, since each tick posts itself after timeMillis / 100;
        // under 100 ms, integer division gives a zero delay.
        timeMillis = millis;
        invalidate();
    }

    /**
     * 设置计时结束时的回调
     */
    public void setTimeReduce(TimeReduceListener timeReduceListener) {
        this.timeReduceListener = timeReduceListener;
    }

    /**
     * 处理进度变化的专用Runnable
     */
    private class StartRunnable implements Runnable {

        @Override
        public void run() {
            // Clears any other queued copy of this runnable so only one chain runs.
            removeCallbacks(this);
            switch (progressType) {
                case COUNT:
                    progress += 1;
                    break;
                case COUNT_BACK:
                    progress -= 1;
                    break;
                default:
                    break;
            }
            // Overshooting ends the run: e.g. COUNT_BACK at 0 steps to -1, which is clamped back
            // to 0 and never reported. A countdown from 100 therefore reports 99..0 and stops
            // about timeMillis after start.
            if (progress < 0 || progress > 100) {
                progress = clampProgress(progress);
                stop();
            } else {
                if (null != progressListener) {
                    progressListener.onProgress(listenerTag, progress);
                }
                invalidate();
                // Reschedules itself; the chain ends only through stop().
                postDelayed(tickRunnable, timeMillis / 100);
            }
        }
    }
}
