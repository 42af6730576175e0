/*
 * Sizes a RelativeLayout by an integer width-to-height ratio, using the same attribute reading and
 * measuring steps as the other ratio layouts; it has no setters, so only XML attributes set the
 * ratio.
 */
package syvelio.framework.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvaza.courtship.R;

public class RatioRelativeLayout extends RelativeLayout
{

    /**
     * Mode 1 derives height from width and mode 2 derives width from height; any other value
     * leaves both starting sizes in place.
     */
    private static int MODE_WIDTH = 1;
    private static int MODE_HEIGHT = 2;

    private int widthRatio = -1;
    private int heightRatio = -1;
    private int ratioMode = MODE_WIDTH;

    public RatioRelativeLayout(Context context)
    {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);

        // 属性下标：0 高度占比，1 模式，2 宽度占比
        widthRatio = typedArray.getInteger(2, -1);
        heightRatio = typedArray.getInteger(0, -1);
        ratioMode = typedArray.getInteger(1, MODE_WIDTH);

        typedArray.recycle();
    }

    /**
     * Only the two-argument constructor reads attributes; this one leaves both ratios at -1.
     */
    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (widthRatio < 1 || heightRatio < 1)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Example in mode 1: a width of 720 at 3:2 gives 720 / 3 = 240, and 240 times 2 = 480.
            if (ratioMode == MODE_WIDTH)
                height = (width / widthRatio) * heightRatio;
            else if (ratioMode == MODE_HEIGHT)
                width = (height / heightRatio) * widthRatio;

            // Both specs become EXACTLY, so an UNSPECIFIED width that started at 0 ends up
            // measured as 0 by 0.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
