package app.richtext.style;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Blurs the text it covers with a NORMAL BlurMaskFilter of the given radius.
 */
public class BlurSpan extends CharacterStyle implements UpdateAppearance
{

    //模糊的半径
    private float radius;
    //模糊的style
    private MaskFilter blurFilter;

    public BlurSpan(float radius)
    {
        this.radius = radius;
        if (radius > 0)
            blurFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
    }

    public float getRadius()
    {
        return radius;
    }

    /**
     * Rebuilds the filter for the new radius. The constructor builds it only for a positive radius,
     * so the paint gets a null mask filter until this is called otherwise.
     */
    public void setRadius(float radius)
    {
        this.radius = radius;
        blurFilter = new BlurMaskFilter(this.radius, BlurMaskFilter.Blur.NORMAL);
    }

    @Override
    public void updateDrawState(TextPaint tp)
    {
        tp.setMaskFilter(blurFilter);
    }

}
