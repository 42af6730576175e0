package syvelio.app.effect.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import support.app.ui.keyboard.util.KeyboardUtil;

/**
 * The bottom panel of a chat page that takes the keyboard's place: hidden at first, and as tall
 * as the keyboard last was (KeyboardUtil), or 260dp before the keyboard was ever seen.
 */
public class KPSwitchPanelFrameLayout extends FrameLayout
{
    public KPSwitchPanelFrameLayout(Context context)
    {
        this(context, null);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (attrs == null)
            setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = KeyboardUtil.getKeyboardHeight();
        if (height <= 0)
            height = (int) (260 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isVisible()
    {
        return getVisibility() == VISIBLE;
    }
}
