/*
 * Draws text with an outline. Each frame paints the text twice: first in the stroke color with a 5
 * px stroke, then in the fill color with no stroke on top. Colors come from styled attributes or
 * from constructor arguments.
 */
package com.cyvaza.common.live.sdk.fl.ui.widget.giftshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvaza.courtship.R;

import java.lang.reflect.Field;

/**
 * 描边
 */
@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    // 获取paint对象
    public TextPaint textPaint = this.getPaint();
    public int strokeColor;
    public int fillColor;
    private boolean strokeEnabled = true;

    public StrokeTextView(Context context, int mStrokeColor, int mFillColor) {
        super(context);
        this.fillColor = mFillColor;
        this.strokeColor = mStrokeColor;
    }

    /**
     * 使用反射设置画笔颜色
     */
    private void setTextColorUseReflection(int color) {
        // TextView's own drawing resets the paint color from its private mCurTextColor, so that
        // field is set by reflection. If the field cannot be reached, the error is printed and
        // only the paint color changes.
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        textPaint.setColor(color);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor); //设置描边颜色
            textPaint.setStrokeWidth(5);  //描边宽度
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE); //描边种类
            // Draws the outline layer. The fill settings that follow are then used by the final
            // super.onDraw.
            super.onDraw(canvas);

            setTextColorUseReflection(fillColor); //设置填充颜色
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        // Runs in every case, so with the stroke disabled the text is drawn once in the TextView's
        // own color.
        super.onDraw(canvas);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // 0xFFFFFFFF is opaque white, so a missing attribute gives visible white text.
        fillColor = array.getColor(0, 0xFFFFFFFF);
        // Index 1 is the stroke color, with the same white default as the fill.
        strokeColor = array.getColor(1, 0xFFFFFFFF);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int mStrokeColor, int mFillColor) {
        super(context, attrs, defStyle);
        this.fillColor = mFillColor;
        this.strokeColor = mStrokeColor;
    }

}
