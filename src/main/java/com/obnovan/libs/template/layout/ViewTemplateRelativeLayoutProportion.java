/*
 * A RelativeLayout that measures itself and its children as a square whose side is the width given
 * by the parent. The height offered by the parent is ignored.
 */
package com.obnovan.libs.template.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 模板布局
 */
public class ViewTemplateRelativeLayoutProportion extends RelativeLayout
{
    // ================================
    //
    // 构造方法
    //
    // ================================

    public ViewTemplateRelativeLayoutProportion(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ViewTemplateRelativeLayoutProportion(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewTemplateRelativeLayoutProportion(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 以宽度为边长，生成正方形布局
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
        // The width from getDefaultSize becomes an EXACTLY spec that is used for both dimensions.
        // A 300 px width gives a 300 by 300 layout, and an unspecified width gives 0, so the
        // layout is 0 by 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);

        //重新measure
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
