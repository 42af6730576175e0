/*
 * Adds size to the parent's colour blend: full scale when selected, mMinScale otherwise, with the
 * enter and leave callbacks moving linearly between the two after the colour step.
 */
package syvelio.app.effect.indicator.magicindicator.ext.titles;

import android.content.Context;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A colour-blending tab title that also grows to full size when selected (minScale otherwise).
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView
{
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context)
    {
        super(context);
    }

    private void scale(float s)
    {
        setScaleX(s);
        setScaleY(s);
    }

    @Override
    public void onSelected(int index, int totalCount)
    {
        super.onSelected(index, totalCount);
        scale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount)
    {
        super.onDeselected(index, totalCount);
        scale(mMinScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight)
    {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // e.g. a minimum of 0.75 and enterPercent 0.4 give 0.75+0.25*0.4=0.85.
        scale(mMinScale + (1f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight)
    {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Runs the other way: leavePercent 0.4 gives 1-0.25*0.4=0.9.
        scale(1f + (mMinScale - 1f) * leavePercent);
    }

    public float getMinScale()
    {
        return mMinScale;
    }

    public void setMinScale(float minScale)
    {
        // Only stored; it shows on the next callback.
        mMinScale = minScale;
    }
}
