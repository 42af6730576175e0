package app.effect.indicator.magic.helper;

import androidx.viewpager.widget.ViewPager;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;

/**
 * Lets a MagicIndicator follow a ViewPager, under the package the flowers pages import it from
 * (the same as lib.app.effect.indicator.helper.MagicIndicatorBinder).
 */
public final class MagicIndicatorBinder
{
    private MagicIndicatorBinder()
    {
    }

    public static void bind(MagicIndicator indicator, ViewPager viewPager)
    {
        lib.app.effect.indicator.helper.MagicIndicatorBinder.bind(indicator, viewPager);
    }
}
