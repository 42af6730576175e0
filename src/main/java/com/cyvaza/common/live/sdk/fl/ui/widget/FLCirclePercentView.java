/*
 * Draws a circular progress indicator: first a background disc or ring, then an arc that starts at
 * twelve o'clock and sweeps clockwise in proportion to percentage, which runs from 0 to 100.
 * Colours, stroke width and fill mode are read from XML attributes only in the two-argument
 * constructor. onMeasure keeps the view square, onSizeChanged builds the gradient shader, and
 * onDraw paints every layer with one reused Paint.
 */
package com.cyvaza.common.live.sdk.fl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.cyvaza.courtship.R;

public class FLCirclePercentView extends View {

    /**
     * 默认值
     */
    public static final int MAX_PERCENTAGE = 100;
    /**
     * Stroke width in pixels, used when the attribute is absent.
     */
    public static final int DEFAULT_STROKE_WIDTH = 12;

    /**
     * 背景颜色
     */
    private int bgColor;

    /**
     * 进度颜色
     */
    private int progressColor;

    /**
     * 进度条宽度
     */
    private int strokeWidth;

    /**
     * 是否是渐变颜色
     */
    private boolean gradientEnabled;

    /**
     * 渐变颜色-开始颜色
     */
    private int startColor;

    /**
     * 渐变颜色-结束颜色
     */
    private int endColor;

    /**
     * 中间的背景颜色
     */
    private int innerColor;

    /**
     * Built in onSizeChanged from startColor and endColor, and used only when gradientEnabled is
     * set.
     */
    private LinearGradient gradient;
    private Paint paint;
    /**
     * Starts at the maximum, so a full ring shows until setPercentage is called.
     */
    private float percentage = MAX_PERCENTAGE;
    /**
     * Computed on the first draw and reused for every later draw.
     */
    private RectF arcBounds;
    /**
     * Chooses between the filled background with an inner disc and a plain outline ring.
     */
    private boolean filled;


    public FLCirclePercentView(Context context) {
        super(context);

        initPaint();
    }

    public FLCirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index, so each index must match that attribute's position in the
        // FLCirclePercentView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FLCirclePercentView);
        bgColor = typedArray.getColor(0, getResources().getColor(2131099917));
        progressColor = typedArray.getColor(3, getResources().getColor(2131099866));
        strokeWidth = typedArray.getInt(4, DEFAULT_STROKE_WIDTH);
        gradientEnabled = typedArray.getBoolean(2, false);
        startColor = typedArray.getColor(5, getResources().getColor(2131099866));
        endColor = typedArray.getColor(1, getResources().getColor(2131099866));
        innerColor = typedArray.getColor(6, getResources().getColor(2131099924));
        filled = typedArray.getBoolean(7, true);
        typedArray.recycle();

        initPaint();
    }

    public FLCirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    /**
     * Round caps give the progress arc rounded ends; onDraw switches the style for each layer.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width serves as both the centre coordinate and the outer radius, which relies
        // on onMeasure making the view square.
        final int width = getWidth() / 2;
        final int stroke = strokeWidth;

        // 首先画背景色
        paint.setShader(null);
        paint.setStrokeWidth(stroke);
        paint.setColor(bgColor);

        if (filled) {
            paint.setStyle(Paint.Style.FILL);
            // Example: a 200px view with stroke 12 gives centre 100, an outer disc of radius 94
            // and an inner disc of radius 82 drawn in innerColor.
            canvas.drawCircle(width, width, width - stroke / 2, paint);

            // 再画圆心
            paint.setColor(innerColor);
            canvas.drawCircle(width, width, width - stroke/2 - strokeWidth, paint);

        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(width, width, width - stroke / 2, paint);
        }

        if (arcBounds == null) {
            // The rectangle is inset by half the stroke, 6 to 194 in that example, so the arc's
            // stroke stays inside the view.
            arcBounds = new RectF(stroke / 2, stroke / 2, 2 * width - stroke / 2, 2 * width - stroke / 2);
        }

        if (gradientEnabled) {
            paint.setShader(gradient);
        } else {
            paint.setColor(progressColor);
        }

        paint.setStyle(Paint.Style.STROKE);
        // -90 degrees is the top of the circle, and each percent is 3.6 degrees, so 25 sweeps 90
        // degrees and 100 sweeps a full circle.
        canvas.drawArc(arcBounds, -90, 3.6f * percentage, false, paint);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The height is forced to the measured width, whatever height was requested.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A vertical gradient from startColor at the top to endColor at the bottom, rebuilt on
        // each size change from the current colours.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }
    public void setEndColor(int color) {
        this.endColor = color;
    }

    public void setGradient(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }

    @Keep
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }
    public void setRadius(int radius) {
        // Sets strokeWidth, which controls both the ring thickness and the inset of the inner
        // disc.
        this.strokeWidth = radius;
    }

    public void setStartColor(int color) {
        this.startColor = color;
    }

}
