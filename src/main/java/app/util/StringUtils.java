/*
 * Small string helpers: copying to and reading from the clipboard, formatting string resources,
 * and converting IPv4 addresses between an int, a long and dotted text. It also checks for blank
 * text and measures text width in pixels.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class StringUtils {
  @SuppressLint("NewApi")
  public static void copyToClipboard(@NonNull Context context, @NonNull String string) {
    ClipboardManager clipboardManager = (ClipboardManager)
            context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboardManager.setText(string.trim());
  }

  public static String getFormattedString(@NonNull Context context, @StringRes int id, Object... formatArgs) {
    return String.format(context.getResources().getString(id), formatArgs);
  }

  public static String ipToString(int address) {
    return (address & 0xFF) + "." +
            ((address >> 8) & 0xFF) + "." +
            ((address >> 16) & 0xFF) + "." +
            (address >> 24 & 0xFF);
  }

  public static long ipToLong(String strIp) {
    long[] ip = new long[4];
    // 先找到IP地址字符串中.的位置
    String[] slice = strIp.split("\\.");
    // 将每个.之间的字符串转换成整型
    for (int i = 0; i < 4; i++) {
      // Fewer than four dot-separated parts throws ArrayIndexOutOfBoundsException, and a
      // non-numeric part throws NumberFormatException; parts beyond four are ignored.
      ip[i] = Long.parseLong(slice[i]);
    }
    return (ip[0] << 24) | (ip[1] << 16) | (ip[2] << 8) | ip[3];
  }

  public static boolean isEmptyOrNull(@NonNull String string) {
    // The literal "null", in any case and with surrounding whitespace, also counts as empty.
    return string == null ||
            string.trim().equals("") ||
            string.toLowerCase().trim().equals("null");
  }

  /** Null or empty (no trimming). */
  public static boolean isEmpty(String string) {
    return string == null || string.length() == 0;
  }

  public static float measureTextWidth(Context context, String text, int textSizeSp) {
    TextPaint paint = new TextPaint();
    // textSizeSp is multiplied by scaledDensity, so the width comes out in pixels at the current
    // font scale.
    paint.setTextSize(textSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
    return paint.measureText(text);
  }

  @SuppressLint("NewApi")
  public static String getClipboardText(@NonNull Context context) {
    ClipboardManager cmb = (ClipboardManager)
            context.getSystemService(Context.CLIPBOARD_SERVICE);
    CharSequence text = cmb.getText();
    // A clipboard without text gives an empty string; otherwise the text is returned trimmed.
    String clipboardText = text == null ? "" : text.toString();
    return clipboardText.trim();
  }
}
