/*
 * Renders text as a QR code Bitmap with ZXing. The short overload fills in UTF-8, error correction
 * level H, a margin of 2 and black on white. The full overload turns each non-empty option into an
 * encode hint, encodes to a BitMatrix and paints each module into an ARGB_8888 bitmap. It returns
 * null for empty content, a negative size or a WriterException.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
  @Nullable
  public static Bitmap createQrCode(String content, int widthPix, int heightPix) {
    return createQrCode(content, widthPix, heightPix, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
  }

  @Nullable
  public static Bitmap createQrCode(String content, int widthPix, int heightPix,
                                    @Nullable String characterSet, @Nullable String errorCorrection, @Nullable String margin,
                                    @ColorInt int color_black, @ColorInt int color_white) {
    // Condition check.
    if (TextUtils.isEmpty(content))
      return null;
    // Only negative sizes are rejected here; a size of 0 reaches the encoder.
    if (widthPix < 0 || heightPix < 0)
      return null;

    try {
      // Configuration.
      Hashtable<EncodeHintType, String> hints = new Hashtable<>();
      if (!TextUtils.isEmpty(characterSet))
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
      if (!TextUtils.isEmpty(errorCorrection))
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
      if (!TextUtils.isEmpty(margin))
        hints.put(EncodeHintType.MARGIN, margin);
      // 图像数据转换，使用了矩阵转换。
      BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
      int[] pixels = new int[widthPix * heightPix];
      for (int y = 0; y < heightPix; y++) {
        for (int x = 0; x < widthPix; x++) {
          if (bitMatrix.get(x, y))
            pixels[y * widthPix + x] = color_black;
          else
            pixels[y * widthPix + x] = color_white;
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
      return bitmap;
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return null;
  }
}
