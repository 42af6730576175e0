package syvelio.app.effect.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

import syvelio.app.effect.drawable.ninepatch.NinePatchChunk;

/**
 * Makes a NinePatchDrawable from an image stream downloaded at run time (a chat bubble): a
 * compiled nine-patch keeps its chunk, a raw .9.png has its border read and cut off, and any other
 * image stretches as a whole. The density tells the size the image was drawn for (hdpi, xhdpi,
 * xxhdpi), so it shows at the same size on every screen. Null when the stream is no image.
 */
public final class NinePatchDecoder
{
    private NinePatchDecoder()
    {
    }

    public static NinePatchDrawable decodeHdpi(Context context, InputStream stream)
    {
        return decode(context, stream, DisplayMetrics.DENSITY_HIGH);
    }

    public static NinePatchDrawable decodeXhdpi(Context context, InputStream stream)
    {
        return decode(context, stream, DisplayMetrics.DENSITY_XHIGH);
    }

    public static NinePatchDrawable decodeXxhdpi(Context context, InputStream stream)
    {
        return decode(context, stream, DisplayMetrics.DENSITY_XXHIGH);
    }

    public static NinePatchDrawable decode(Context context, InputStream stream, int density)
    {
        if (context == null || stream == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Rect padding = new Rect();
        Bitmap bitmap = BitmapFactory.decodeStream(stream, padding, options);
        if (bitmap == null)
            return null;

        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk))
        {
            NinePatchChunk parsed;
            if (NinePatchChunk.isRawNinePatchBitmap(bitmap))
            {
                parsed = NinePatchChunk.parse(bitmap);
                bitmap = NinePatchChunk.cropBorder(bitmap);
            }
            else
            {
                parsed = NinePatchChunk.createEmptyChunk(bitmap.getWidth(), bitmap.getHeight());
            }
            chunk = parsed.toBytes();
            padding = parsed.padding;
        }
        bitmap.setDensity(density);
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, null);
    }
}
