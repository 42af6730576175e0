/*
 * Draws a progress ring: a background circle, an optional filled centre, a percentage label and an
 * arc or pie wedge sized by progress against max. Colours, sizes, max, style, start angle and
 * background come from XML attributes in the constructor. setProgress and setMax change their
 * values under the object lock, and onDraw reads the values when it redraws.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaza.live.sdk.base.ui.R;

/**
 * 圆环进度条
 */

public class LiveUIBaseRoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 中央进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中央进度百分比的字符串的字号
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    // 起始的角度
    private int startAngle;

    // 背景颜色
    private int backColor;

    /**
     * Values for the style attribute: STYLE_STROKE draws an arc and the label, STYLE_FILL draws a
     * pie wedge and no label, and any other value draws no progress.
     */
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    public LiveUIBaseRoundProgressBar(Context context) {
        this(context, null);
    }

    public LiveUIBaseRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults when attributes are absent are a red ring, green progress and text, 15 px text,
        // a 5 px ring, max 100, stroke style and no background fill. The start angle defaults to
        // -90°, which is 12 o'clock because angles run clockwise from 3 o'clock. getDimension
        // defaults are raw pixels.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveUIBaseRoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_roundColor, Color.RED); //圆环的颜色
        roundProgressColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_roundProgressColor, Color.GREEN); //圆环进度的颜色
        textColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_textColor, Color.GREEN);//中央进度百分比的字符串的颜色
        textSize = mTypedArray.getDimension(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_textSize, 15);//中央进度百分比的字符串的字号
        roundWidth = mTypedArray.getDimension(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_roundWidth, 5);//圆环的宽度
        max = mTypedArray.getInteger(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_max, 100);//最大进度
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_textIsDisplayable, true);//是否显示中间的进度
        style = mTypedArray.getInt(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_style, 0);//设置进度的风格，实心或者空心
        startAngle = mTypedArray.getInt(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_startAngle, -90);
        backColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_backColor, 0X00000000);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both x and y, so everything is drawn in the top-left square
        // whose side is the width. With width 100 and roundWidth 5, center is 50 and the radius
        // 47.5 truncates to 47.
        int center = getWidth() / 2; //获取圆心的x坐标
        float centerF = center; //获取圆心的x坐标
        int radius = (int) (centerF - roundWidth / 2); //圆环的半径

        // 画背景圆环
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        float radiusF = radius;
        canvas.drawCircle(centerF, centerF, radiusF, paint); //画出圆环

        //画实心圆心
        if (backColor != 0) {
            paint.setAntiAlias(true);  //消除锯齿
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerF, centerF, radiusF, paint);
        }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // For example, progress 450 of max 1000 gives 45 and the label 45%.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // No label is drawn at 0% or in fill style. x is shifted by half the measured width and
        // the baseline by half the text size to roughly centre the label.
        if (textIsDisplayable && percent != 0 && style == STYLE_STROKE) {
            canvas.drawText(percent + "%", centerF - textWidth / 2, centerF + textSize / 2, paint); //画出进度百分比
        }

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色
        float start = center - radius;
        float end = center + radius;
        // The arc bounds lie on the ring's centre line, so the progress stroke sits over the
        // background ring.
        final RectF oval = new RectF(start, start, end, end);  //用于定义的圆弧的形状和大小的界限
        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses whole-number arithmetic: 450 of 1000 gives 162°. A max of 0 gives
                // no sweep instead of dividing by zero.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case STYLE_FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true draws a pie wedge; nothing is drawn at zero progress or zero max.
                if (progress != 0 && max != 0) {
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);  //根据进度画圆弧
                }
                break;
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // A negative max throws. The current progress is not clamped again and no redraw is
        // requested, so the new max shows on the next draw.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw and values above max are cut to max; for example, 1200 with max
        // 1000 stores 1000. postInvalidate schedules the redraw on the UI thread, so this can be
        // called from any thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * 获取圆环颜色
     */
    public int getCircleColor() {
        return roundColor;
    }

    /**
     * 设置圆环颜色
     */
    public void setCircleColor(int roundColor) {
        // These setters only store the value and request no redraw; the change appears at the next
        // onDraw.
        this.roundColor = roundColor;
    }

    /**
     * 获取圆环进度条颜色
     */
    public int getCircleProgressColor() {
        return roundProgressColor;
    }

    /**
     * 设置圆环进度条颜色
     */
    public void setCircleProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    /**
     * 获取进度文字的颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置进度文字的颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 获取进度文字大小
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * 设置进度的文字大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 获取圆弧的宽度
     */
    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * 设置圆环的宽度
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
