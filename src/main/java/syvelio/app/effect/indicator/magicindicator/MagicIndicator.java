/*
 * Keeps one navigator, shown filling this frame, and passes the pager's three callbacks on to it;
 * any callback that comes before a navigator is set is dropped. Switching navigators detaches the
 * old one, clears every child view, then adds the new one and attaches it.
 */
package syvelio.app.effect.indicator.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import syvelio.app.effect.indicator.magicindicator.abs.IPagerNavigator;

/**
 * A pager's tab strip or dots: it shows a navigator and hands it the pager's scrolling (see
 * ViewPagerHelper.bind).
 */
public class MagicIndicator extends FrameLayout
{
    private IPagerNavigator navigator;

    public MagicIndicator(Context context)
    {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (navigator != null)
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position)
    {
        if (navigator != null)
            navigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state)
    {
        if (navigator != null)
            navigator.onPageScrollStateChanged(state);
    }

    public IPagerNavigator getNavigator()
    {
        return navigator;
    }

    public void setNavigator(IPagerNavigator newNavigator)
    {
        // Setting the same instance again returns at once, so it is not detached and re-attached
        // and its views are not rebuilt.
        if (navigator == newNavigator)
            return;
        if (navigator != null)
            navigator.onDetachFromMagicIndicator();
        navigator = newNavigator;
        removeAllViews();
        // A navigator that is not a View is still stored and gets the forwarded callbacks, but it
        // is never added or told it was attached.
        if (navigator instanceof View)
        {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Attach is called after addView, so a navigator that builds its views on attach
            // (CommonNavigator runs init) is already in the layout when it does.
            navigator.onAttachToMagicIndicator();
        }
    }
}
