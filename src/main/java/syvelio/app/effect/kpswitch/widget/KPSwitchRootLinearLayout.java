package syvelio.app.effect.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a page with a keyboard-switch panel: a vertical LinearLayout whose last child is
 * the KPSwitchPanelFrameLayout, so the content above shrinks when the panel or keyboard opens.
 */
public class KPSwitchRootLinearLayout extends LinearLayout
{
    public KPSwitchRootLinearLayout(Context context)
    {
        this(context, null);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
