/*
 * Draws a countdown badge on top of the TextView's own drawing: a filled circle, a ring arc from
 * twelve o'clock and the whole seconds left in the center. startCountdown runs a CountDownTimer
 * that ticks every 10ms; each tick recomputes the seconds shown and the arc length, then redraws.
 * When the timer ends the optional listener is told and the view becomes clickable again.
 * Detaching from the window cancels the timer, and the view consumes every touch event.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvaza.live.sdk.base.ui.R;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 直播的倒计时
 */
public class LiveCountDownTextView extends AppCompatTextView {

    private RectF ringBounds; // 进度条的边界
    private Paint ringPaint;  // 画笔
    private int ringColor; // 环形颜色
    private int circleColor; // 圆的颜色
    private TextPaint textPaint;    // 字体画笔
    private Paint circlePaint; // 圆的画笔
    private float ringWidth; // 进度条宽度
    private float ringRadius; // 半径
    private int progressTextSize;  // 进度的字体大小
    private int progressTextColor; // 进度文字颜色
    /**
     * Starts at 360, so before any countdown runs the ring is drawn full.
     */
    private int sweepAngle = 360; // 圆环扫过的角度
    private int countdownTime; // 读秒时间


    /**
     * 当前的展示秒数
     */
    private float displaySeconds;

    /**
     * Only one timer exists at a time; startCountdown cancels the previous one before creating a
     * new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * 构造方法
     */
    public LiveCountDownTextView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     */
    public LiveCountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     */
    public LiveCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when attributes are missing: ring width 12dp, radius 5dp, text 12sp and a 60
        // second countdown.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        ringColor = t.getColor(R.styleable.CountDownView_live_ui_ringColor, context.getResources().getColor(R.color.live_ui_base_color_D81B60));
        circleColor = t.getColor(R.styleable.CountDownView_live_ui_circleColor, context.getResources().getColor(R.color.live_ui_base_color_ffffff));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ringWidth = t.getDimensionPixelSize(R.styleable.CountDownView_live_ui_ringWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, displayMetrics));
        ringRadius = t.getDimensionPixelSize(R.styleable.CountDownView_live_ui_ringRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics));
        progressTextSize = t.getDimensionPixelSize(R.styleable.CountDownView_live_ui_progressTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, displayMetrics));
        progressTextColor = t.getColor(R.styleable.CountDownView_live_ui_progressTextColor, context.getResources().getColor(R.color.live_ui_base_color_D81B60));
        countdownTime = t.getInteger(R.styleable.CountDownView_live_ui_countdownTime, 60);
        t.recycle();

        // 画笔
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);

        // 文字的画笔
        Resources mResources = getResources();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = mResources.getDisplayMetrics().density;

        // 圆的画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
    }


    /**
     * 设置读秒的时间
     *
     * @param time
     */
    public void setCountdownTime(int time) {
        // Takes effect on the next startCountdown, which is where the timer length and the arc
        // math read countdownTime.
        this.countdownTime = time;
    }

    /**
     * 设置进度文字颜色
     *
     * @param color
     */
    public void setProgessTextColor(int color) {
        // Neither color setter calls invalidate, so the new color shows at the next redraw, for
        // example the next timer tick.
        progressTextColor = color;
    }

    /**
     * 设置环形颜色
     */
    public void setRingColor(int color) {
        ringColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text view content is drawn first, so the circle, ring and number paint over it.
        super.onDraw(canvas);

        // 1. 绘制圆圈
        // 画笔颜色
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        /**
         * drawCircle参数含义：
         *     第一个参数为圆心的x坐标
         *     第二个参数为圆心的y坐标
         *     第三个参数为圆的半径
         *     第四个参数为绘制圆所需的画笔
         *
         */
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, ringRadius, circlePaint);

        // 2. 绘制圆环
        // 画笔颜色
        ringPaint.setColor(ringColor);
        // The ring is a stroke; its rectangle is inset by half the stroke width so the outer edge
        // of the stroke stays on ringRadius around the view center.
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

        // 边界
        ringBounds =
                new RectF(this.getWidth() / 2 - ringRadius + ringWidth / 2f,
                        this.getHeight() / 2 - ringRadius + ringWidth / 2f,
                        this.getWidth() / 2 + ringRadius - ringWidth / 2f,
                        this.getHeight() / 2 + ringRadius - ringWidth / 2f);

        // Starts at -90 degrees, the top of the circle, and sweeps clockwise by sweepAngle
        // degrees.
        canvas.drawArc(ringBounds, -90, sweepAngle, false, ringPaint);

        // 3. 绘制文字
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // displaySeconds is truncated to a whole number, and it is 0 before the first tick.
        String text = (int) displaySeconds + "";
        textPaint.setTextSize(progressTextSize);
        textPaint.setColor(progressTextColor);

        // 绘制的起始位置
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Subtracting the font's top and bottom and halving puts the text's vertical middle on the
        // ring center; for bounds 0 to 100, top -28 and bottom 8 the baseline is (100 + 0 - 8 +
        // 28) / 2 = 60.
        int baseline = (int) ((ringBounds.bottom + ringBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(text, ringBounds.centerX(), baseline, textPaint);
    }

    /**
     * Builds a linear 0 to 100 float animator of the given length that repeats countdownTime
     * times.
     */
    private ValueAnimator createAnimator(long duration) {

        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(countdownTime);
        return animator;
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {

        // Clickability is off while counting and is restored in onFinish.
        setClickable(false);

        // Cancelling first keeps a restart from leaving two timers updating the same fields.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Total length is countdownTime seconds, for example 60 gives 60000ms, with a tick every
        // 10ms.
        countDownTimer = new CountDownTimer(countdownTime * 1000, 10) {


            @Override
            public void onTick(long millisUntilFinished) {
                // The 100ms offset and the +1 round the shown seconds up; at 59990ms left it shows
                // (59890 / 1000) + 1 = 60, at 59000ms it shows 58 + 1 = 59, and at 50ms (-50 /
                // 1000) + 1 = 1.
                displaySeconds = (int) ((millisUntilFinished - 100) / 1000) + 1;
                // The arc shrinks once per second: it is the part of the current second still
                // left, times 0.36 degrees per ms; 10ms into a second gives (1000 - 10) * 0.36 =
                // 356, and a whole second gives 360.
                float seconds1 = (1000 - (countdownTime * 1000 - millisUntilFinished) % 1000) * 0.36f;
                sweepAngle = (int) seconds1;
                invalidate();
            }

            @Override
            public void onFinish() {
                // The listener is optional; without one the timer only restores clickability.
                if (countDownListener != null) {
                    countDownListener.onCountdownFinished();
                }
                setClickable(true);
            }
        };

        countDownTimer.start();
    }

    /** startCountdown under the name the create-room page uses. */
    public void start() {
        // Calls startCountdown, so it has the same restart and cancel behaviour.
        startCountdown();
    }

    /**
     * 监听器
     */
    public interface CountDownListener {

        /**
         * 当读秒结束时
         */
        void onCountdownFinished();
    }

    /**
     * Set through setCountDownListener and read only when the timer finishes.
     */
    private CountDownListener countDownListener;

    public void setCountDownListener(CountDownListener countDownListener) {

        this.countDownListener = countDownListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from invalidating a view that is no longer shown; the
        // timer is dropped, so a later start builds a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Always returning true consumes every touch, so touches never pass to the views behind it,
     * whatever the clickable state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
