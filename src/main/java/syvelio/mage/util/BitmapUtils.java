package syvelio.mage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving bitmaps and reading image sizes.
 */
public class BitmapUtils
{
    protected BitmapUtils()
    {
    }

    /** Writes the bitmap as PNG (keeps transparency); false when it could not be written. */
    public static boolean saveToFile(Bitmap bitmap, String path)
    {
        if (bitmap == null || path == null)
            return false;
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists())
            dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** {width, height} of the image file without loading it; {0, 0} when unreadable. */
    public static int[] getImageSize(String path)
    {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        if (path != null)
            BitmapFactory.decodeFile(path, o);
        return new int[]{Math.max(0, o.outWidth), Math.max(0, o.outHeight)};
    }
}
