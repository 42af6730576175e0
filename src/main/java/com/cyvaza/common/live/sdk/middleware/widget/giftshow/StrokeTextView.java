/*
 * Draws text with an outline by painting it twice per frame. The first pass uses the stroke colour
 * with a 5 px FILL_AND_STROKE pen, and the second pass draws the normal text colour on top.
 * TextView paints glyphs with its private current-colour field rather than the paint's own colour,
 * so that field is overwritten through reflection before each pass.
 */
package com.cyvaza.common.live.sdk.middleware.widget.giftshow;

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

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

    public int textColor;
    public int strokeColor;

    public StrokeTextView(Context context, int strokeColor, int textColor) {
        super(context);
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The colour indices refer to R.styleable.StrokeTextView, and a missing attribute falls
        // back to 0xFFFFFF.
        textColor = obtainStyledAttributes.getColor(0, 0xFFFFFF);
        strokeColor = obtainStyledAttributes.getColor(1, 0xFFFFFF);
    }

    private boolean strokeEnabled = true;
    /**
     * This is assigned after the superclass constructor returns, so it refers to the TextView's
     * own paint, which super.onDraw uses.
     */
    public TextPaint textPaint = getPaint();

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int strokeColor, int textColor) {
        super(context, attrs, defStyleAttr);
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }

    /**
     * 利用反射设置TextView当前的文字颜色
     */
    private void setTextColorUseReflection(int color) {
        Field field;
        try {
            field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            // If the field is missing or inaccessible, the error is only printed and the paint
            // colour below is still set.
            field.set(this, color);
            field.setAccessible(false);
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
            setTextColorUseReflection(strokeColor);
            // The 5 px stroke widens each glyph, so the outline extends beyond the fill drawn
            // next.
            textPaint.setStrokeWidth(5);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
            setTextColorUseReflection(textColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        }
        // This runs in both cases. With the stroke enabled it draws the fill pass over the
        // outline; otherwise it is the only draw.
        super.onDraw(canvas);
    }

}
