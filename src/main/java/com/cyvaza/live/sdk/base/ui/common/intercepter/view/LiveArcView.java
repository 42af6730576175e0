/*
 * Draws a filled shape made of a rectangle with 4dp rounded corners, closed at its bottom by a
 * quadratic curve that bulges down to the bottom edge's centre. Both parts are drawn with one
 * Paint. That Paint's horizontal gradient from bgColor to lgColor is built in onSizeChanged, so
 * the colours held at that moment are the ones drawn. onMeasure stores the size in measuredWidth
 * and measuredHeight, and onDraw reads those fields rather than getWidth or getHeight.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.live.sdk.base.ui.R;

/**
 * 充值浮层弧形的view
 */
public class LiveArcView extends View {

    private Paint paint;
    private Path path;
    private LinearGradient gradient;
    private RectF rect;
    private int measuredWidth;
    private int measuredHeight;

    //弧高属性
    private int arcHeight;
    //背景色
    private int bgColor;
    //渐变色
    private int lgColor;

    public LiveArcView(Context context) {
        this(context, null);
    }

    public LiveArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new RectF(0, 0, 0, 0);
        path = new Path();

        // arcHeight defaults to 0, so without the attribute the rectangle fills the whole view and
        // the curve is flat. lgColor defaults to bgColor, which gives a single-colour fill.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveArcView);
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.LiveArcView_arcHeight, 0);
        bgColor = typedArray.getColor(R.styleable.LiveArcView_bgColor, Color.parseColor(""));
        lgColor = typedArray.getColor(R.styleable.LiveArcView_lgColor, bgColor);
        paint = new Paint();
        paint.setAntiAlias(true);//设置画笔为抗锯齿
        typedArray.recycle();
    }

    /**
     * Only stores the colours. They reach the screen through the gradient built in onSizeChanged,
     * and a set shader takes precedence over the Paint colour that onDraw sets.
     */
    public void setColors(int bgColor, int lgColor) {
        this.bgColor = bgColor;
        this.lgColor = lgColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //按测量宽度创建水平渐变
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                bgColor, lgColor, Shader.TileMode.CLAMP);
        // The gradient runs from x=0 to the full measured width. CLAMP repeats the end colours
        // beyond that range.
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画矩形
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        // The rectangle stops arcHeight above the bottom. For example, with a height of 200px and
        // arcHeight 40, its bottom edge is at y=160.
        rect.set(0, 0, measuredWidth, measuredHeight - arcHeight);
        //圆角半径为4dp
        canvas.drawRoundRect(rect, DisplayUtils.dpToPx(getContext(), 4), DisplayUtils.dpToPx(getContext(), 4), paint);

        //画弧线
        path.moveTo(0, measuredHeight - arcHeight);
        //起始坐标为左下方,中点坐标为底部中点值,最后一点坐标为右下方,设置start点和end点坐标高度相同,中点相对低，就是正向弧线
        path.quadTo(measuredWidth >> 1, measuredHeight, measuredWidth, measuredHeight - arcHeight);
        // The control point is at (w/2, h), but a quadratic curve only reaches halfway toward it.
        // With the numbers above, the lowest point is (160+2*200+160)/4 = 180. A FILL style closes
        // the path, so the region between the chord at 160 and the curve is filled.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //父View传递过来的可使用的宽度和高度
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        //判断宽度的测量模式
        if (wMode == MeasureSpec.EXACTLY) //精准模式下，控件宽度就等于测量到的宽度
            measuredWidth = wSize;
        //判断高度的测量模式
        if (hMode == MeasureSpec.EXACTLY) //精准模式下，控件高度就等于测量到的高度
            measuredHeight = hSize;
        // In modes other than EXACTLY, the fields keep the value from the last EXACTLY pass, which
        // is 0 before any such pass.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
