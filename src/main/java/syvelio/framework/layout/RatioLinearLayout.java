/*
 * Applies the same integer-ratio sizing to a LinearLayout: the two-argument constructor reads the
 * RatioLayout attributes, and onMeasure derives one side from the other before measuring the
 * children. The other constructors leave both ratios at -1, so layouts built with them measure
 * normally.
 */
package syvelio.framework.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvaza.courtship.R;

public class RatioLinearLayout extends LinearLayout
{

    /**
     * Mode 1 sizes height from width, and mode 2 sizes width from height.
     */
    private static int MODE_WIDTH = 1;
    private static int MODE_HEIGHT = 2;

    private int widthRatio = -1;
    private int heightRatio = -1;
    private int ratioMode = MODE_WIDTH;

    public RatioLinearLayout(Context context)
    {
        super(context);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);

        // 属性下标：0 高度占比，1 模式，2 宽度占比
        widthRatio = typedArray.getInteger(2, -1);
        heightRatio = typedArray.getInteger(0, -1);
        ratioMode = typedArray.getInteger(1, MODE_WIDTH);

        typedArray.recycle();
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The starting sizes are the spec sizes, or 0 for an UNSPECIFIED spec; when either ratio
        // is below 1, the superclass then measures as usual.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (widthRatio < 1 || heightRatio < 1)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Example in mode 2: a height of 400 at 4:3 gives 400 / 3 = 133, and 133 times 4 =
            // 532, because the remainder is dropped before multiplying.
            if (ratioMode == MODE_WIDTH)
                height = (width / widthRatio) * heightRatio;
            else if (ratioMode == MODE_HEIGHT)
                width = (height / heightRatio) * widthRatio;

            // The fixed EXACTLY specs make the children see the derived size.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
