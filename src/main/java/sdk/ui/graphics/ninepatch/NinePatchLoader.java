package sdk.ui.graphics.ninepatch;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

import syvelio.app.effect.drawable.NinePatchDecoder;

/**
 * Nine-patch images read at run time (syvelio.app.effect.drawable.NinePatchDecoder does the work),
 * under the names some callers use: the density tells what screen the image was drawn for.
 */
public final class NinePatchLoader
{
    private NinePatchLoader()
    {
    }

    public static NinePatchDrawable loadHdpi(Context context, InputStream stream)
    {
        return NinePatchDecoder.decode(context, stream, DisplayMetrics.DENSITY_HIGH);
    }

    public static NinePatchDrawable loadXhdpi(Context context, InputStream stream)
    {
        return NinePatchDecoder.decode(context, stream, DisplayMetrics.DENSITY_XHIGH);
    }

    public static NinePatchDrawable loadXxhdpi(Context context, InputStream stream)
    {
        return NinePatchDecoder.decode(context, stream, DisplayMetrics.DENSITY_XXHIGH);
    }

    public static NinePatchDrawable loadXxxhdpi(Context context, InputStream stream)
    {
        return NinePatchDecoder.decode(context, stream, DisplayMetrics.DENSITY_XXXHIGH);
    }

    /** An image drawn for xxxhdpi screens (the chat bubbles). */
    public static NinePatchDrawable createFromStream(Context context, InputStream stream)
    {
        return loadXxxhdpi(context, stream);
    }
}
