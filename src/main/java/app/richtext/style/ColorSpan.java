/*
 * Paints its span's text in one fixed colour, set on every draw; it has no setter, so the colour
 * never changes after construction.
 */
package app.richtext.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.ColorInt;

public class ColorSpan extends CharacterStyle implements UpdateAppearance
{

    private int color;

    public ColorSpan(@ColorInt int color)
    {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(color);
    }

}
