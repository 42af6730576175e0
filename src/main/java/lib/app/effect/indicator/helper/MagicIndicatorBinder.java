/*
 * Static-only entry point that makes a MagicIndicator follow a ViewPager by handing both to
 * ViewPagerHelper.bind.
 */
package lib.app.effect.indicator.helper;

import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;

/**
 * Lets a MagicIndicator follow a ViewPager (ViewPagerHelper.bind).
 */
public final class MagicIndicatorBinder
{
    /**
     * Private so the class is never instantiated; only the static bind is used.
     */
    private MagicIndicatorBinder()
    {
    }

    public static void bind(MagicIndicator indicator, ViewPager viewPager)
    {
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
