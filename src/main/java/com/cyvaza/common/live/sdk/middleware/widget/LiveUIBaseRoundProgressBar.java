/*
 * Draws a circular progress indicator sized from the view width: a base ring, an optional filled
 * centre, an optional percentage label, and then a progress arc or pie slice. All colours, sizes,
 * the maximum, the style and the start angle are read from styled attributes in the constructor,
 * and setters cover most of them. setProgress clamps the value and requests a redraw, while the
 * other setters only store values that show on the next redraw. Access to max and progress is
 * synchronized, and postInvalidate lets progress be set from a thread other than the UI thread.
 */
package com.cyvaza.common.live.sdk.middleware.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaza.courtship.R;

public class LiveUIBaseRoundProgressBar extends View {

    private int centerColor;
    private Paint paint = new Paint();
    private float roundWidth;
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private int max;
    private int progress;
    /**
     * STYLE_STROKE draws a ring arc and allows the label. STYLE_FILL draws a pie slice and never
     * shows the label.
     */
    private int style;//绘制风格，画环时才绘制百分比文字
    private boolean showText;
    /**
     * The angle in degrees where the arc begins. The default -90 puts it at the top, because
     * canvas angle 0 points right and angles grow clockwise.
     */
    private int startAngle;
    public static final int STYLE_STROKE = 0;//画环
    public static final int STYLE_FILL = 1;//画扇形

    public LiveUIBaseRoundProgressBar(Context context) {
        this(context, null);
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//		获取宽度值
        int center = getWidth() / 2;
        // Only the width is used for both centre coordinates. The radius is pulled in by half the
        // stroke so the ring stays inside the width; for example, width 200 and roundWidth 10 give
        // centre 100 and radius 95.
        int radius = (int) (center - roundWidth / 2);// 圆环的半径
        paint.setColor(circleColor); // 设置环的颜色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth); // 设置环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(center, center, radius, paint); // 画出圆环

        // The filled disc uses the same radius as the ring, so it covers the ring's inner half.
        // The default colour, transparent, is 0 and skips the disc.
        if (centerColor != 0) {//画一个内部圆形,但是当设置的颜色为透明时,不画内部圆形
            paint.setAntiAlias(true);//设置画笔为抗锯齿的
            paint.setColor(centerColor);//设置画笔颜色为 中间圆背景的颜色
            paint.setStyle(Paint.Style.FILL);//设置画笔风格为无边界的实心
            canvas.drawCircle(center, center, radius, paint);//画实心圆
        }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // For example, progress 30 with max 120 gives 25. If both are 0, 0f/0f is NaN, which the
        // int cast turns into 0, so no label is drawn.
        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        if (showText && percent != 0 && style == STYLE_STROKE) { //要显示文字 并且要是画环的情况下
            // The baseline is lowered by half the text size to roughly centre the label
            // vertically.
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); // 画出进度百分比
        }

        /**画圆弧 ，画圆环的进度*/
        paint.setStrokeWidth(roundWidth); // 圆弧宽度
        paint.setColor(circleProgressColor); // 设置进度颜色
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) //判断风格，是环形还是实心
        {
            case STYLE_STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer maths: progress 30 of 120 gives 360*30/120 = 90 degrees,
                // a quarter ring clockwise from startAngle. A max of 0 gives no sweep instead of a
                // division by zero.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            case STYLE_FILL: /**实心*/
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Both checks keep the integer division from dividing by zero and skip drawing an
                // empty slice.
                if (progress != 0 && max != 0) {
                    // useCenter true joins the arc ends to the centre, which produces a pie slice
                    // instead of an open arc.
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint); // 根据进度画
                }
                break;
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            // Accepts 0, which onDraw guards against. This setter does not reclamp the current
            // progress and does not redraw.
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(int progress) {

        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Negative values throw, and values above the max in force at the time of the call are
        // clamped to it.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            //postInvalidate():在工作线程中调用，能直接调用invalidate() 方法刷新视图
            postInvalidate();//通知控件重绘
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public LiveUIBaseRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //获取属性集中定义的数据
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveUIBaseRoundProgressBar);//拿到自定义属性的集合
        //按索引取出自定义属性，同时设置默认值

//		获取自定义属性--颜色
        circleColor = mTypedArray.getColor(2, Color.RED);//第二个参数设置是默认值
        // Each integer index is a position in the R.styleable.LiveUIBaseRoundProgressBar array, so
        // the attribute order in that declaration must match these numbers.
        circleProgressColor = mTypedArray.getColor(3, Color.GREEN);
        textColor = mTypedArray.getColor(7, Color.GREEN);
        // The defaults 15 and 5 are returned by getDimension unchanged, so they are raw pixels,
        // not dp.
        textSize = mTypedArray.getDimension(9, 15);
        //获取自定义属性中有关宽度相关的
        roundWidth = mTypedArray.getDimension(4, 5);//圆环宽度
        max = mTypedArray.getInteger(1, 100);//最大进度
        showText = mTypedArray.getBoolean(8, true);//判断是否显示进度，就是中间的百分比
        style = mTypedArray.getInt(6, 0);//风格，圆环还是实心
        startAngle = mTypedArray.getInt(5, -90);//开始角度
        // The transparent default is 0, which onDraw treats as no centre fill.
        centerColor = mTypedArray.getColor(0, Color.TRANSPARENT);
        //使用完毕之后，使用recycle()进行一次资源释放工作
        mTypedArray.recycle();

    }

}
