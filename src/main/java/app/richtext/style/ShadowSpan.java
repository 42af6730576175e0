/*
 * Draws a shadow under its text from a blur radius, an x and y offset and a colour; only the
 * offsets can be changed after construction.
 */
package app.richtext.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ShadowSpan extends CharacterStyle implements UpdateAppearance
{

    // 阴影模糊的范围
    private float radius;
    // 阴影在x轴的偏移
    private float dx;
    // 阴影在y轴的偏移
    private float dy;
    // 阴影的颜色
    private int shadowColor;

    public ShadowSpan(float radius, float dx, float dy, int shadowColor)
    {
        super();
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.shadowColor = shadowColor;
    }

    public float getDx()
    {
        return dx;
    }

    public float getDy()
    {
        return dy;
    }

    public void setDx(float dx)
    {
        this.dx = dx;
    }

    public void setDy(float dy)
    {
        this.dy = dy;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // Applied again on every draw, so new offsets show on the next redraw;
        // Paint.setShadowLayer removes the shadow layer when the radius is 0.
        ds.setShadowLayer(radius, dx, dy, shadowColor);
    }

}
