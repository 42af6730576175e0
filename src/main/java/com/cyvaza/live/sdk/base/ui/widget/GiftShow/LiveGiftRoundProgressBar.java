/*
 * Draws a circular progress ring: a full background circle in circleColor, a clockwise progress
 * arc starting at 12 o'clock, and optionally a dot at the arc's end. Styling comes from
 * RoundProgressBar attributes, read once in the constructor. onSizeChanged derives the center and
 * radius from the width, and onDraw uses both. Progress changes either through setCurrentProgress,
 * which clamps and redraws at once, or through animateProgress, which steps currentProgress from a
 * start to an end value over animationDuration. One Paint is shared and reconfigured by each draw
 * step.
 */
package com.cyvaza.live.sdk.base.ui.widget.GiftShow;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import syvelio.mage.utils.DensityUtils;

import com.cyvaza.live.sdk.base.ui.R;

import java.math.BigDecimal;

/** 自定义环形进度条：
 *  进度颜色支持按起止色渐变。
 */
public class LiveGiftRoundProgressBar
        extends View {
    /**
     * Upper bound for progress. The arc angle is currentProgress / maxProgress * 360, so with 100
     * a progress of 25 sweeps 90 degrees.
     */
    private double maxProgress = 100.0d;
    /**
     * setCurrentProgress keeps this within 0..maxProgress. animateProgress writes it directly,
     * rounded to one decimal.
     */
    private double currentProgress = 0.0d;
    private int circleColor;
    /**
     * 进度颜色，progressArgbColor 为 true 时由起止色渐变得到。
     */
    private int progressCircleColor;
    /**
     * Gradient endpoints, used only when progressArgbColor is true. The segment at degree i gets
     * the color at fraction i/360 between them.
     */
    private int progressStartColor;
    private int progressEndColor;

    /**
     * Stroke width of the background ring in pixels, default 3.5dp. It also sizes the end dot and
     * sets the radius inset in onSizeChanged.
     */
    private float circleThickness;
    private int smallCircleColor;

    private Paint paint;
    /**
     * Circle center on both axes in pixels, taken as half the measured width.
     */
    private int center;

    /**
     * 大圆半径
     */
    private int radius;
    private int ready;
    /**
     * Animation length in milliseconds, default one second.
     */
    private long animationDuration = 1 * 1000;
    /**
     * Shared evaluator, reused for every segment of every frame to interpolate the gradient
     * colors.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * 该颜色是否按0-1渐变获得，即两端颜色渐变。
     */
    private boolean progressArgbColor;

    /**
     * 是否绘制进度末端的小圆点。
     */
    private boolean smallCircleEnable;


    public LiveGiftRoundProgressBar(Context context) {
        this(context, null);
    }

    public LiveGiftRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint();

        // The attribute array must be recycled once read, which happens only after all values
        // below are taken.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circleColor, context.getResources().getColor(R.color.live_gift_progress_gray));
        progressCircleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_progressCircleColor, ContextCompat.getColor(context, R.color.live_gift_progress_end));
        progressStartColor = mTypedArray.getColor(R.styleable.RoundProgressBar_progressStartColor, getResources().getColor(R.color.live_gift_progress_start));
        progressEndColor = mTypedArray.getColor(R.styleable.RoundProgressBar_progressEndColor, getResources().getColor(R.color.live_gift_progress_end));
        circleThickness = mTypedArray.getDimension(R.styleable.RoundProgressBar_circleThickness, DensityUtils.dpToPxFloat(context, 3.5f));
        smallCircleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_smallCircleColor, Color.WHITE);
        // Read as an int, so a fractional maximum can only be set later through setMaxProgress.
        maxProgress = mTypedArray.getInt(R.styleable.RoundProgressBar_maxProgress, 100);
        animationDuration = mTypedArray.getInt(R.styleable.RoundProgressBar_animationDuration, 1 * 1000);
        progressArgbColor = mTypedArray.getBoolean(R.styleable.RoundProgressBar_progressArgbColor, false);
        smallCircleEnable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_smallCircleEnable, true);

        mTypedArray.recycle();//销毁资源
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画进度条的background。
        drawBackgroundCircle(canvas);
        // 画圈进度
        drawProgress(canvas);

        if (smallCircleEnable) {
            drawSmallCircle(canvas);
        }
    }

    /**
     * 画小圆逻辑。
     */
    private void drawSmallCircle(Canvas canvas) {
        float alpha = 0;

        float x = 0;
        float y = 0;
        if (currentProgress < maxProgress) {//当前进度变化
            // Converts progress to an angle in radians: the fraction times 2 pi, so 25 of 100
            // gives about 1.571. A full or overfull bar uses exactly 2 pi.
            alpha = (float) (currentProgress / maxProgress * (Math.PI / 180) * 360);
        } else {
            alpha = (float) (2 * Math.PI);
        }

        //小圆直径 等于 大圆环的圆形线段宽度
        if (alpha >= 0 && alpha <= 90) {
            // sin for x and negative cos for y put angle 0 at 12 o'clock and move clockwise, since
            // screen y grows downward. At pi/2 the point is center + radius to the right, level
            // with the center.
            x = (float) (center + Math.sin(alpha) * radius);
            y = (float) (center - Math.cos(alpha) * radius);
        } else if (alpha > 90 && alpha <= 180) {
            x = (float) (center + Math.cos(alpha) * radius);
            y = (float) (center + Math.sin(alpha) * radius);
        } else if (alpha > 180 && alpha <= 270) {
            x = (float) (center - Math.sin(alpha) * radius);
            y = (float) (center + Math.cos(alpha) * radius);
        } else if (alpha > 270 && alpha <= 360) {
            x = (float) (center - Math.sin(alpha) * radius);
            y = (float) (center - Math.cos(alpha) * radius);
        }

        paint.setColor(smallCircleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The stroke is thickness/2 + 1 around a radius of thickness/4, so the dot's outer edge
        // sits at thickness/2 + 0.5. A ring 8 px thick therefore gets a dot 9 px across, just
        // wider than the ring.
        paint.setStrokeWidth(circleThickness / 2 + 1);

        canvas.drawCircle(x, y, circleThickness / 4, paint);
    }

    /**
     * 画背景圆环。
     */
    private void drawBackgroundCircle(Canvas canvas) {

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);//画笔设置：字圆环 stoke类型也是画圆环的类型 借助画笔宽度，stoke是 画笔走的”线“ “周边是带有宽度的，更改画笔宽度，则增加圆环的宽度”
        paint.setStrokeWidth(circleThickness);
        paint.setAntiAlias(true);

        //画圆环 cx cy radius
        canvas.drawCircle(center, center, radius, paint);
    }

    /**
     * 画进度
     */
    private void drawProgress(Canvas canvas) {
        paint.setStrokeWidth(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        // The butt cap leaves a square end for the dot to sit on. Without the dot, a round cap
        // finishes the arc instead.
        if (smallCircleEnable) {
            //stoke类型的 圆环 方形头部
            paint.setStrokeCap(Paint.Cap.BUTT);
        } else {
            //stoke类型的 圆环 圆形头部
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        paint.setAntiAlias(true);
        // One pixel wider than the background stroke, so the progress arc covers the background
        // ring beneath it.
        paint.setStrokeWidth(circleThickness + 1);

        //画圆弧
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        // Limits the drawn sweep to one full turn even if currentProgress exceeds maxProgress.
        if (currentProgress < maxProgress) {
            drawArcs(canvas, oval, currentProgress);
        } else {
            drawArcs(canvas, oval, maxProgress);
        }
    }

    /**
     * 按进度逐度画圆弧。
     */
    private void drawArcs(Canvas canvas, RectF oval, double progress) {
        // Draws one 1.35-degree arc per whole degree, each overlapping the next by 0.35 degrees.
        // The loop runs ceil(progress/max*360) times, so 30 of 100 gives 108 segments and 30.5
        // gives 110.
        for (int i = 0; i < progress / maxProgress * 360; i++) {
            // rgb gradual change effect
            if (progressArgbColor) {
                // The fraction is taken against a full turn, not the current sweep, so a ring at
                // half progress only reaches the midpoint color. This overwrites
                // progressCircleColor on every segment.
                progressCircleColor = (int) argbEvaluator.evaluate(i / 360f, progressStartColor, progressEndColor);
            }
            paint.setColor(progressCircleColor);
            if (i < 360 * (maxProgress)) {
                //画弧--默认角度开始angle:-90
                // Note: The arc is drawn clockwise. An angle of 0 degrees
                // correspond to the geometric angle of 0 degrees (3 o'clock on a watch.)
                canvas.drawArc(oval, i - 90, 1.35f, false, paint);  //根据进度画圆弧
            }
        }
    }

    /**
     * 尺寸变化时计算圆心和半径
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is used, so the ring is centered vertically only when height equals
        // width. With width 100 and thickness 10, center is 50 and radius 40.
        center = getMeasuredWidth() / 2;
        radius = (int) (center - circleThickness); //圆环的半径减去自己的宽度;
        ready = 1;
    }

    public void setMaxProgress(double maxProgress) {
        // A negative maximum is stored as 0. currentProgress is not re-clamped and no redraw is
        // requested, so the change shows on the next draw.
        if (maxProgress < 0) {
            maxProgress = 0;
        }
        this.maxProgress = maxProgress;
    }

    public void setCurrentProgress(double currentProgress) {
        // Clamps to 0..maxProgress: with a maximum of 100, -5 becomes 0 and 150 becomes 100. NaN
        // matches no branch and leaves the value unchanged.
        if (currentProgress < 0) {
            this.currentProgress = 0;
        } else if (currentProgress > maxProgress) {
            this.currentProgress = maxProgress;
        } else if (currentProgress <= maxProgress) {
            this.currentProgress = currentProgress;
        }
        invalidate();
    }

    /**
     * 刷新界面 invalidate。
     * gradual change process bar.
     */
    private void animateProgress(double start, double end) {
        // The values are animated as floats, so very large or very precise values lose precision
        // before being widened back to double.
        ValueAnimator va = ValueAnimator.ofFloat((float) start, (float) end); //属性动画不只限于view的几个zxy等，不用强制参数为Object
        va.setDuration(animationDuration);
        va.setTarget(start);
        //针对View的动画回调需要监听
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得当前动画的进度值
                double animationProgress = (float) animation.getAnimatedValue();
                BigDecimal bigDecimal = new BigDecimal(animationProgress);
                // Rounds each frame's value half up to one decimal, so 37.46 becomes 37.5. This
                // path bypasses the clamping in setCurrentProgress.
                currentProgress = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                //实时更新背景以及其他背景的UI变化
                postInvalidate();
            }
        });

        va.start(); //start前记得设定 设值
    }

    /**
     * 处理多个颜色渐变过程 Gradient processing.
     */
    public void setProgressArgbColor(boolean argbColor) {
        // Takes effect on the next draw. Switching it off leaves progressCircleColor at the last
        // gradient color computed, not the color originally set.
        this.progressArgbColor = argbColor;
        invalidate();
    }

    /**
     * 设置进度颜色
     */
    public void setProgressCircleColor(int color) {
        // Has no effect while progressArgbColor is true, because drawArcs overwrites it for every
        // segment.
        this.progressCircleColor = color;
        invalidate();
    }

    /**
     * 设置初始色 start color.
     */
    public void setProgressStartColor(int color) {
        this.progressStartColor = color;
        invalidate();
    }

    /**
     * 设置最终色 end color.
     */
    public void setProgressEndColor(int color) {
        this.progressEndColor = color;
        invalidate();
    }

    /**
     * 设置动画时长，并从 0 重新播放进度动画
     */
    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
        // Replays the progress from 0 up to its current value using the new duration.
        animateProgress(0d, currentProgress);
    }

    public void setCircleThickness(float circleThickness) {
        // Changes the stroke width at once, but radius keeps the value computed from the old
        // thickness until onSizeChanged runs again.
        this.circleThickness = circleThickness;
        invalidate();
    }

    public void setSmallCircleColor(int smallCircleColor) {
        this.smallCircleColor = smallCircleColor;
        invalidate();
    }

    /**
     * 设置是否显示小圆点，并从 0 重新播放进度动画
     */
    public void setSmallCircleEnable(boolean enable) {
        this.smallCircleEnable = enable;
        // Restarts the progress animation from 0 to the current value. The flag also selects the
        // arc cap style in drawProgress.
        animateProgress(0.0d, currentProgress);
    }
}
