/*
 * Draws a TextView as a circular badge: a filled disc with an outline, a full ring in the current
 * text colour, a progress arc over the ring and the text centred on top. Progress is a
 * whole-number percentage from 0 to 100. It can be set directly, stepped by 20 or driven by
 * tickRunnable. start() posts tickRunnable, which moves progress one point per tick in the
 * direction of progressType and reports each value to the ProgressListener; once the value leaves
 * the range, the tick runs stop(). dispatchTouchEvent replaces normal touch handling with
 * TouchListener callbacks for touch down, touch end and long press.
 */
package com.cyvaza.live.sdk.base.ui.widget;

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

import syvelio.mage.log.Logger;

import com.cyvaza.live.sdk.base.ui.R;

/**
 * 倒计时进度条
 *
 */

public class LiveUIBaseCircleTextProgressbar extends TextView {

    /**
     * COUNT runs progress up from 0 and COUNT_BACK runs it down from 100; resetProgress uses the
     * type to pick the starting value.
     */
    public enum ProgressType {
        COUNT,//正计时
        COUNT_BACK//倒计时
    }

    /**
     * 外轮廓边线的宽度
     **/
    private int outLineWidth = 5;
    /**
     * 外轮廓边线的颜色
     **/
    private int outLineColor = 0xFF000000;
    /**
     * 进度条背景颜色
     */
    private int inCircleColor;
    /**
     * Holds the colour for each drawable state; inCircleColor caches the one for the current
     * state.
     */
    private ColorStateList inCircleColors = ColorStateList.valueOf(0);
    /**
     * 进度条颜色
     **/
    private int progressColor = 0xFF000000;
    /**
     * 进度条的宽度
     */
    private int progressLineWidth = 7;
    /**
     * 设置画笔，画刷
     */
    private Paint paint = new Paint();
    /**
     * 专门用来限定画圆弧
     **/
    private RectF arcRect = new RectF();
    /**
     * 进度
     **/
    private int progress = 100;
    /**
     * 进度类型
     */
    private ProgressType progressType = ProgressType.COUNT_BACK;
    /**
     * 持续的总时间
     **/
    private long timeMillis = 5000L;
    /**
     * 画圈的大小
     */
    final Rect bounds = new Rect();
    /**
     * 进度监听下标
     */
    private int progressIndex = 0;
    /**
     * Amount stepProgress adds per call, in percentage points.
     */
    private static final int PROGRESS_STEP = 20;

    public LiveUIBaseCircleTextProgressbar(Context context) {
        this(context, null);
    }

    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // 设置抗锯齿
        paint.setAntiAlias(true);

        // Every constructor runs this method. Without the in-circle attribute the disc is
        // transparent. Without the line colour attribute the progress arc uses the pink colour
        // resource, so the progressColor field initialiser is always replaced here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveUIBaseCircleTextProgressbar);
        if (typedArray.hasValue(R.styleable.LiveUIBaseCircleTextProgressbar_live_ui_base_in_circle_color)) {
            inCircleColors = typedArray.getColorStateList(R.styleable.LiveUIBaseCircleTextProgressbar_live_ui_base_in_circle_color);
        } else {
            inCircleColors = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        inCircleColor = inCircleColors.getColorForState(getDrawableState(), Color.TRANSPARENT);

        progressColor = typedArray.getColor(R.styleable.LiveUIBaseCircleTextProgressbar_live_ui_base_line_circle_color, context.getResources().getColor(R.color.live_ui_base_pink_color));
        typedArray.recycle();

        // 长按回调
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs from the delayed post in dispatchTouchEvent, unless endTouch removes that
                // post first.
                if (touchListener != null)
                    touchListener.onLongPress();
            }
        };
    }

    /**
     * 更新外线颜色
     */
    public void setOutLineColor(@ColorInt int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    /**
     * 更新背景色
     */
    public void setInCircleColor(@ColorInt int inCircleColor) {
        this.inCircleColors = ColorStateList.valueOf(inCircleColor);
        refreshInCircleColor();
    }

    /**
     * Looks up the colour for the current drawable state and redraws only when it has changed.
     * drawableStateChanged also calls this, so state colours follow touches.
     */
    private void refreshInCircleColor() {
        final int newColor = inCircleColors.getColorForState(getDrawableState(), 0);
        if (inCircleColor != newColor) {
            inCircleColor = newColor;
            invalidate();
        }
    }

    /**
     * 更新进度颜色
     */
    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * 设置进度的宽度
     */
    public void setProgressLineWidth(int width) {
        this.progressLineWidth = width;
        invalidate();
    }

    /**
     * 更新进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Values are clamped: 130 becomes 100 and -5 becomes 0. A running timer keeps ticking from
        // the new value.
        this.progress = clampProgress(progress);
        invalidate();
    }

    /**
     * 返回进度的数据
     */
    public int getProgress() {
        return this.progress;
    }

    /**
     * 更新总的时间
     */
    public void setTimeMillis(long timeMillis) {
        // Duration of a full run from 0 to 100. Each tick waits a hundredth of it and reads it
        // again, so a change applies from the next tick.
        this.timeMillis = timeMillis;
        invalidate();
    }

    /**
     * 手动增加进度
     */
    public boolean stepProgress() {
        // 进度为负时不增加
        if (progress < 0) {
            return false;
        }

        // Always adds, whatever the progress type; for example, 90 + 20 = 110 is capped to 100.
        // Returns false only when progress is negative.
        progress += PROGRESS_STEP;
        if (progress >= 100) {
            progress = 100;
        }

        invalidate();

        return true;
    }

    /**
     * 获取总时间
     */
    public long getTimeMillis() {
        return this.timeMillis;
    }

    /**
     * 修改进度类型
     */
    public void setProgressType(ProgressType progressType) {
        // Resets progress to the new type's starting value (0 or 100) but leaves a running timer
        // going, which then moves from that value in the new direction.
        this.progressType = progressType;
        this.resetProgress();
        invalidate();
    }

    private void resetProgress() {
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }

    public ProgressType getProgressType(){
        return this.progressType;
    }

    /**
     * 自定义进度监听
     */
    public interface ProgressListener {
        void onProgressChanged(int index, int progress);
    }

    private ProgressListener progressListener;

    /**
     * The index is kept only to be passed back in onProgressChanged, so one listener can tell
     * several bars apart.
     */
    public void setProgressListener(int index, ProgressListener progressListener) {
        this.progressIndex = index;
        this.progressListener = progressListener;
    }

    /**
     * Cancels any pending tick before posting a new one, so repeated calls keep a single tick
     * chain. The first tick runs at once and already moves progress one step, so the listener
     * first sees 1 or 99.
     */
    public void start() {
        removeCallbacks(tickRunnable);
        resetProgress();
        running = true;
        post(tickRunnable);
    }

    // 重开
    public void restart() {
        this.resetProgress();
        this.start();
    }

    public void stop() {
        // onStop fires on every stop, whether the caller or the out-of-range tick triggers it, and
        // it fires before running is cleared.
        if (stopListener != null) {
            stopListener.onStop();
        }
        running = false;
        removeCallbacks(tickRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes every circle from the height, centred on the drawing rect. With a height of 100
        // and outLineWidth 5, the disc has radius 45 and the 5 px outline is stroked at radius
        // 47.5, covering 45 to 50, so it meets the disc and reaches the edge.
        getDrawingRect(bounds);//获得绘图的区域
        int width = bounds.width();
        int height = bounds.height();
        int arcDiameter = bounds.height();
        Logger.log("LG--", " CircleTextProgressbar--bounds.width() " + bounds.width());
        Logger.log("LG--", " CircleTextProgressbar--bounds.height() " + bounds.height());

        // 画背景和外轮廓
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), arcDiameter / 2f - outLineWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), arcDiameter / 2f - outLineWidth / 2f, paint);

        // 开始画笔
        Paint outLinePaint = new Paint();
        outLinePaint.setAntiAlias(true);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setStrokeWidth(2);
        // r is the 2 px stroke width just set; adding progressLineWidth and halving gives the
        // inset for the arc rect, for example (2 + 7) / 2 = 4.5.
        float r = outLinePaint.getStrokeWidth();

        float half = r + progressLineWidth;
        float halfHalf = half / 2f;

        // 更新控件的绘画的区域
        bounds.top += (int) r;
        bounds.left += (int) r;
        bounds.right -= (int) r;
        bounds.bottom -= (int) r;

        // 画文字
        drawCenterText(canvas);

        // 环的颜色
        outLinePaint.setColor(getCurrentTextColor());
        // A full 360° ring in the current text colour, drawn under the progress arc.
        outLinePaint.setStrokeWidth(progressLineWidth);
        arcRect.set(bounds.left + halfHalf, bounds.top + halfHalf, bounds.right - halfHalf, bounds.bottom - halfHalf);
        canvas.drawArc(arcRect, 0, 360, false, outLinePaint);

        // 画笔颜色
        paint.setColor(progressColor);
        //设置空心
        paint.setStyle(Paint.Style.STROKE);
        //设置圆环的宽度
        paint.setStrokeWidth(progressLineWidth);
        //设置笔触的样式
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 画第二个圆圈
        int dis = progressLineWidth;
        arcRect.set(bounds.left + halfHalf, bounds.top + halfHalf, bounds.right - halfHalf, bounds.bottom - halfHalf);
        // The sweep is whole-number arithmetic starting at 0°, the 3 o'clock position, and running
        // clockwise: progress 25 gives 90° and progress 100 a full circle. super.onDraw is never
        // called, so these shapes and drawCenterText are all that gets drawn.
        canvas.drawArc(arcRect, 0, progress * 360 / 100, false, paint);

    }

    /**
     * 画文字
     */
    private void drawCenterText(Canvas canvas) {
        // Uses the TextView's own paint, so text size and typeface come from the TextView. The
        // baseline is moved by half of ascent plus descent to centre the glyphs; for example,
        // ascent -20 and descent 5 put it 7.5 px below the centre.
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        float centerY = bounds.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(getText().toString(), bounds.centerX(), centerY, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshInCircleColor();
    }

    /**
     * 是否运行定时增长
     */
    private boolean running = false;
    /**
     * Runs through the view's message queue, and with the default 5000 ms it repeats every 50 ms.
     * For COUNT the listener sees 1 through 100; the tick that reaches 101 clamps back to 100 and
     * calls stop(). COUNT_BACK ends the same way at 0. A timeMillis under 100 gives a delay of 0.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy of this tick, so only the one posted below stays
            // scheduled.
            removeCallbacks(this);
            //按进度类型更新进度
            switch (progressType) {
                case COUNT:
                    progress++;
                    break;
                case COUNT_BACK:
                    progress--;
                    break;
            }

            if (progress >= 0 && progress <= 100) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(progressIndex, progress);
                }
                invalidate();
                // 每隔总时长的1/100执行一次
                postDelayed(tickRunnable, timeMillis / 100);
            } else {
                progress = clampProgress(progress);
                stop();
            }
        }
    };

    /**
     * Registers the StopListener that stop() notifies.
     */
    public void setTimeReduce(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    private StopListener stopListener;

    //停止监听
    public interface StopListener {
        void onStop();
    }

    public boolean isRunning() {
        return running;
    }

    private long lastTickTime = 0;

    /**
     * 长按检测runnable
     */
    private Runnable longPressRunnable;
    /**
     * Touch down事件的位置
     */
    private int touchDownX, touchDownY;
    /**
     * 是否已经移动
     */
    private boolean moved;

    /**
     * 触控监听
     */
    public interface TouchListener {
        void onTouchDown();

        void onTouchEnd();

        void onLongPress();
    }

    private TouchListener touchListener;

    public void setCustomTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Consumes every event and never calls super, so the view's onTouchEvent, click and
     * OnTouchListener handling never run; gestures reach the caller only through TouchListener.
     * Coordinates are truncated to whole pixels.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = eventX;
                touchDownY = eventY;
                // The long press fires after the system long-press timeout unless a move or a
                // release cancels it first.
                moved = false;
                //延迟触发长按
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                if (touchListener != null)
                    touchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of more than 20 px on either axis counts once per gesture. It cancels the
                // long press and reports onTouchEnd, and the later UP or CANCEL reports onTouchEnd
                // again.
                if (!moved && (Math.abs(touchDownX - eventX) > 20 || Math.abs(touchDownY - eventY) > 20)) {
                    moved = true;
                    endTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endTouch();
                break;
        }
        return true;
    }

    /**
     * Shared end of a gesture: removes the pending long press and notifies the listener.
     */
    private void endTouch() {
        Logger.print("ACTION_endTouch");
        removeCallbacks(longPressRunnable);
        if (touchListener != null)
            touchListener.onTouchEnd();
    }

    /**
     * 边界检查
     *
     * @return 进度
     */
    private int clampProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

}
