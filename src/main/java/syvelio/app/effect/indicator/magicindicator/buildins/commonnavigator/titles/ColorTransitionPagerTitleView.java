/*
 * Makes the text title's colour move gradually during a swipe. onEnter blends from normal toward
 * selected by the enter fraction, and onLeave blends from selected toward normal by the leave
 * fraction.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A text tab title whose colour blends from normal to selected as the pager moves to it.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView
{
    public ColorTransitionPagerTitleView(Context context)
    {
        super(context);
    }

    /**
     * Interpolates each 8-bit ARGB channel separately and truncates the result; e.g. fraction 0.5
     * from 0xFF000000 to 0xFFFFFFFF gives red 0+255*0.5=127, so the result is 0xFF7F7F7F.
     */
    public static int blend(float fraction, int from, int to)
    {
        int a = (int) (((from >> 24) & 0xff) + (((to >> 24) & 0xff) - ((from >> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight)
    {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight)
    {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }
}
