/*
 * TextView that draws outlined text by painting the text twice in one onDraw. The first pass uses
 * outerColor with a 5 px FILL_AND_STROKE stroke; the second draws innerColor with zero stroke
 * width on top, so a rim of the outer colour shows around each glyph. Before each pass, the colour
 * is changed by writing TextView's current text colour field through reflection and by setting the
 * shared paint.
 */
package com.cyvaza.live.sdk.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvaza.live.sdk.base.ui.R;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    //是否需要描边
    private boolean drawStroke = true;
    //内部颜色和外部描边颜色
    int innerColor,outerColor;
    /**
     * The TextView's own paint, so the style and stroke set here are what super.onDraw draws with.
     */
    TextPaint paint;

    /**
     * Takes the outer colour before the inner colour, as the five-argument constructor also does.
     */
    public StrokeTextView(Context context,int outerColor,int innerColor) {
        super(context);
        paint = this.getPaint();
        this.innerColor=innerColor;
        this.outerColor=outerColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = this.getPaint();
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The default 0xFFFFFFFF is opaque white, so a colour attribute that is not set gives
        // visible white text.
        innerColor=typedArray.getColor(R.styleable.StrokeTextView_innnerColor,0xFFFFFFFF);
        outerColor=typedArray.getColor(R.styleable.StrokeTextView_outerColor,0xFFFFFFFF);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr,int outerColor,int innerColor) {
        super(context, attrs, defStyleAttr);
        paint = this.getPaint();
        this.innerColor=innerColor;
        this.outerColor=outerColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(drawStroke) {
            //1.描边外框
            setTextColorUseReflection(outerColor);

            // Width in pixels; the stroke is centred on each glyph outline, so half of it forms
            // the visible rim.
            paint.setStrokeWidth(5); //外部边框的宽度
            //style选择Paint.Style.FILL时为实心,Paint.Style.STROKE时为空心描边
            //Paint.Style.FILL_AND_STROKE即是描边又是实心
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);

            //2.描内文字
            setTextColorUseReflection(innerColor);

            // Zero width makes the second pass plain filled text in innerColor over the thick
            // first pass.
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        super.onDraw(canvas);
    }


    /**
     * 使用反射的方法进行字体颜色的改变
     * @param color 要设置的字体颜色值
     */
    private void setTextColorUseReflection(int color) {
        Field textColorField;

        try {
            // TextView draws with its private field mCurTextColor. Setting that field directly
            // changes the colour of the next super.onDraw without calling setTextColor, which
            // invalidates the view.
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

        // Runs even when reflection throws, because every exception above is caught and printed.
        paint.setColor(color);
    }
}
