/*
 * Draws a circular progress ring: a filled background disc, then an arc that starts at twelve
 * o'clock and sweeps clockwise in proportion to a percentage. The arc is stroked either in one
 * colour or with a vertical gradient. Colours, the gradient switch and the thickness divisor come
 * from XML attributes or setters, but only setPercentage requests a redraw, so the other setters
 * show up on the next draw. The view is forced square from its measured width, and the gradient
 * shader is built in onSizeChanged from the start and end colours held at that moment.
 */
package com.cyvaza.courtship.lib.framework.summon.dialog;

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

public class CSLibCirclePercentView extends View {

    public static final int MAX_PERCENT = 100;
    /**
     * Not a pixel radius: onDraw divides half the view width by this value to get the ring's
     * stroke width.
     */
    public static final int DEFAULT_RADIUS = 13;
    private Paint paint;

    /**
     * Expected on the 0 to 100 scale of MAX_PERCENT; onDraw multiplies it by 3.6 to get degrees,
     * so 25 sweeps 90 degrees and 100 sweeps a full circle.
     */
    private float percentage;

    private RectF rect;

    /**
     * 进度条颜色渐变
     */
    private LinearGradient gradientShader;

    private int bgColor;

    private int progressColor;

    private int radius = DEFAULT_RADIUS;

    private boolean isGradient;

    private int startColor;

    private int endColor;

    public CSLibCirclePercentView(Context context) {
        super(context);
        initPaint();
    }

    public CSLibCirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Style attributes are read only in this constructor; the other two constructors skip them
        // and keep the fields' initial values.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CSLibCirclePercentView);
        bgColor = array.getColor(R.styleable.CSLibCirclePercentView_circleBgColor, getResources().getColor(R.color.live_ui_hn_color_ffffff));
        progressColor = array.getColor(R.styleable.CSLibCirclePercentView_circleProgressColor, getResources().getColor(R.color.color_715AF5));
        radius = array.getInt(R.styleable.CSLibCirclePercentView_circleRadius, DEFAULT_RADIUS);
        isGradient = array.getBoolean(R.styleable.CSLibCirclePercentView_circleIsGradient, false);
        startColor = array.getColor(R.styleable.CSLibCirclePercentView_circleStartColor, getResources().getColor(R.color.color_715AF5));
        endColor = array.getColor(R.styleable.CSLibCirclePercentView_circleEndColor, getResources().getColor(R.color.color_715AF5));
        array.recycle();
        initPaint();
    }

    public CSLibCirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the measured width for both sides, so the height asked for by the layout is ignored
        // and the view is always square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs down the view's height, with x fixed and y going from 0 to the height,
        // from startColor at the top to endColor at the bottom.
        gradientShader = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
    }

    /**
     * 绘制背景圆，再按百分比绘制进度圆弧
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int outWidth = getWidth() / 2;
        // Example: a 130 px wide view gives outWidth 65 and, with radius 13, a 5 px stroke. The
        // disc then has radius 65 - 5/2 = 63 (integer division), and the arc's box spans 5 to 125
        // on both axes.
        int width = outWidth / radius; // 圆弧的宽度
        // Clears any gradient left on the paint by the previous arc, so the background disc is
        // drawn in plain bgColor.
        paint.setShader(null);
        paint.setStrokeWidth(width);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(outWidth, outWidth, outWidth - width / 2, paint);
        if (rect == null) {
            // Built on the first draw and reused on later draws, so its bounds come from the size
            // at that first draw.
            rect = new RectF(width, width, 2 * outWidth - width, 2 * outWidth - width);
        }
        //设置圆弧的渐变或颜色
        if (isGradient){
            paint.setShader(gradientShader);
        }else {
            paint.setColor(progressColor);
        }
        paint.setStyle(Paint.Style.STROKE);
        // -90 degrees is the top of the circle; useCenter false draws only the stroked arc, not a
        // pie slice.
        canvas.drawArc(rect, -90, percentage * 3.6f, false, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Round caps give the arc rounded ends; the style set here is overwritten on each onDraw.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    /**
     * 根据百分比重设角度
     */
    @Keep
    public void setPercentage(float percentage) {
        // Stores the value without clamping and requests a redraw. @Keep stops the build from
        // stripping or renaming this setter, so it stays reachable by name.
        this.percentage = percentage;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }
}
