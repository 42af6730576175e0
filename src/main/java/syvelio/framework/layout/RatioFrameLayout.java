/*
 * Measures a RelativeLayout so that one side follows the other at a fixed integer ratio. The
 * ratios and the mode come from the RatioLayout styled attributes in the two-argument constructor
 * or from the setters. While either ratio is below 1, normal measuring applies.
 */
package syvelio.framework.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import com.cyvaza.courtship.R;

public class RatioFrameLayout extends RelativeLayout
{

    /**
     * A ratioMode of 1 derives height from width and 2 derives width from height; any other value
     * keeps both starting sizes.
     */
    private static int MODE_WIDTH = 1;
    private static int MODE_HEIGHT = 2;

    private int widthRatio = -1;
    private int heightRatio = -1;
    private int ratioMode = MODE_WIDTH;

    public RatioFrameLayout(Context context)
    {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);

        // 属性下标：0 高度占比，1 模式，2 宽度占比
        widthRatio = typedArray.getInteger(2, -1);
        heightRatio = typedArray.getInteger(0, -1);
        ratioMode = typedArray.getInteger(1, MODE_WIDTH);

        typedArray.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, which
        // gives the starting width and height used below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (widthRatio < 1 || heightRatio < 1)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Division truncates before the multiply: a width of 1080 at 16:9 gives 1080 / 16 =
            // 67, and 67 times 9 = 603, not 607.5.
            if (ratioMode == MODE_WIDTH)
                height = (width / widthRatio) * heightRatio;
            else if (ratioMode == MODE_HEIGHT)
                width = (height / heightRatio) * widthRatio;

            // Both sides are passed as EXACTLY, so the superclass lays the children out at the
            // derived size.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    /**
     * 设置宽度占比
     */
    public void setWidthRatio(int widthRatio)
    {
        // Takes effect on the next measure pass; no layout is requested here.
        this.widthRatio = widthRatio;
    }

    /**
     * 设置高度占比
     */
    public void setHeightRatio(int heightRatio)
    {
        this.heightRatio = heightRatio;
    }

    /**
     * 直接设置占比
     *
     * @param ratio 占比
     */
    public void setLayoutRatio(Pair<Integer, Integer> ratio)
    {
        this.widthRatio = ratio.first;
        this.heightRatio = ratio.second;
    }

}
