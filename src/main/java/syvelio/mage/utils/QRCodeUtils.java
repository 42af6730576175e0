/*
 * Encodes text with ZXing's QRCodeWriter into a bit matrix of the requested size, then copies each
 * module into an ARGB_8888 bitmap, black for set bits and white otherwise. An encoding failure
 * becomes null rather than an exception.
 */
package syvelio.mage.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a QR code picture (black on white).
 */
public class QRCodeUtils
{
    protected QRCodeUtils()
    {
    }

    /** The QR code bitmap, or null for empty text, a bad size or text that does not fit. */
    public static Bitmap createQRCode(String text, int width, int height)
    {
        if (text == null || text.length() == 0 || width <= 0 || height <= 0)
            return null;
        try
        {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 1 keeps the quiet zone around the code one module wide, so more of the
            // requested size goes to the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
        catch (WriterException e)
        {
            return null;
        }
    }
}
