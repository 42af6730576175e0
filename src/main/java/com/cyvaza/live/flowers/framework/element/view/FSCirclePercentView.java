/*
 * Draws a round progress ring: a background circle, then a round-capped arc that starts at twelve
 * o'clock and sweeps clockwise in proportion to the percentage. onMeasure makes the view square
 * from its measured width, and onDraw takes both the centre and the outer edge from half the
 * width. The stroke width also sets how far the inner disc and the arc are inset. onSizeChanged
 * builds the gradient from the start and end colours, and onDraw uses it instead of the progress
 * colour when gradient mode is on. Only setPercentage triggers a redraw; the other setters show on
 * the next draw.
 */
package com.cyvaza.live.flowers.framework.element.view;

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

public class FSCirclePercentView
        extends View {
    public static final int DEFAULT_RADIUS = 12;
    /**
     * A percentage of 100 sweeps the full 360 degrees.
     */
    public static final int MAX_PERCENTAGE = 100;
    private Paint paint;
    /**
     * Built on the first draw and reused on every later draw.
     */
    private RectF arcBounds;
    private int bgColor;
    private int progressColor;
    private float percentage = 100F;
    /**
     * Used as the stroke width in pixels and as the thickness of the band between the outer and
     * inner discs, not as a circle radius.
     */
    private int radius;
    private boolean useGradient;
    private int startColor;
    private int endColor;
    private LinearGradient gradient;
    private int innerColor;
    private boolean hasInnerCircle;

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view is square, so (i, i) is the centre. Example: width 100 and stroke 12 give a
        // circle radius of 50 - 6 = 44, and the stroke then spans 38 to 50, flush with the edge.
        int i = getWidth() / 2;
        int j = radius;
        // A gradient left on the paint by the previous draw would override the background colour,
        // so it is cleared first.
        paint.setShader(null);
        paint.setStrokeWidth(j);
        paint.setColor(bgColor);
        if (hasInnerCircle) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(i, i, i - j / 2, paint);
            paint.setColor(innerColor);
            // FILL ignores the stroke width. With the example numbers, the outer disc has radius
            // 44 and the inner disc has radius 44 - 12 = 32.
            canvas.drawCircle(i, i, i - j / 2 - radius, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(i, i, i - j / 2, paint);
        }
        if (arcBounds == null) {
            // Insets by half the stroke so the arc's stroke stays inside the view. The example
            // gives RectF(6, 6, 94, 94), whose radius of 44 matches the background circle.
            j /= 2;
            arcBounds = new RectF(j, j, i * 2 - j, i * 2 - j);
        }
        if (useGradient) {
            paint.setShader(gradient);
        } else {
            paint.setColor(progressColor);
        }
        paint.setStyle(Paint.Style.STROKE);
        // -90 degrees is the top of the circle. A percentage of 25 sweeps 90 degrees, and
        // useCenter false draws only the arc, with no wedge.
        canvas.drawArc(arcBounds, -90F, percentage * 3.6F, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is used for both dimensions, so the height spec only matters through
        // what super chose for the width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The gradient runs vertically from y = 0 to the view height and mirrors beyond it. It is
        // rebuilt only here, so new start or end colours take effect after the next size change.
        gradient = new LinearGradient(getWidth(), 0.0F, getWidth(),
                getHeight(), this.startColor, this.endColor, Shader.TileMode.MIRROR);
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setEndColor(int color) {
        endColor = color;
    }

    public void setGradient(boolean enabled) {
        useGradient = enabled;
    }

    @Keep
    public void setPercentage(float value) {
        percentage = value;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setRadius(int value) {
        radius = value;
    }

    public void setStartColor(int color) {
        startColor = color;
    }

    public FSCirclePercentView(Context context) {
        super(context);
        initPaint();
    }

    public FSCirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The positional indices 0 to 7 read entries of the styleable array; each colour falls
        // back to a colour resource.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FSCirclePercentView);
        bgColor = array.getColor(0, getResources().getColor(2131099700));
        progressColor = array.getColor(3, getResources().getColor(2131099879));
        radius = array.getInt(4, 12);
        useGradient = array.getBoolean(2, false);
        startColor = array.getColor(5, getResources().getColor(2131099700));
        endColor = array.getColor(1, getResources().getColor(2131099700));
        innerColor = array.getColor(6, getResources().getColor(2131099924));
        // The inner disc is drawn unless the layout turns it off.
        hasInnerCircle = array.getBoolean(7, true);
        array.recycle();
        initPaint();
    }

    public FSCirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
