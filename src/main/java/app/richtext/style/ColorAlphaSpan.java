/*
 * Text colour span whose alpha can change after creation; each draw paints the current colour.
 */
package app.richtext.style;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.ColorInt;

public class ColorAlphaSpan extends CharacterStyle implements UpdateAppearance
{

    private int color;

    public ColorAlphaSpan(@ColorInt int color)
    {
        this.color = color;
    }

    public void setAlpha(int alpha)
    {
        // Keeps red, green and blue and replaces only alpha, so 0 makes the text invisible and 255
        // makes it opaque.
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(color);
    }

}
