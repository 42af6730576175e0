/*
 * Ties a pager's page-change callbacks to an indicator by passing each one on unchanged.
 */
package syvelio.app.effect.indicator.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Lets a MagicIndicator follow a ViewPager.
 */
public class ViewPagerHelper
{
    public static void bind(final MagicIndicator indicator, ViewPager viewPager)
    {
        // Each call adds another listener and nothing here removes it, so binding the same pair
        // twice delivers every callback twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
