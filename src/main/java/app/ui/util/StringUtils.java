/*
 * String helpers: compact count formatting with "k" and "w" units, truncation by display width
 * where characters from U+0391 to U+FFE5 count as 2, and URL encoding and decoding that log and
 * return "" on null, empty or failing input.
 */
package app.ui.util;

import android.text.TextUtils;

import app.core.log.Logger2;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {
    /**
     * 格式数量转换
     * <p>
     * 例如： 1234-》1.2k   12345-》1.2w
     *
     * @param count 原始数量
     * @return 格式化后的数量
     */
    public static String formatCount(String count) {
        // A non-numeric count makes the BigDecimal constructor throw NumberFormatException, which
        // is not caught here.
        BigDecimal bigDecimal = new BigDecimal(count);
        if (bigDecimal.floatValue() < 1000) {
            return count;
        }
        // Example: 1234 / 1000 = 1.234, rounded half-up to one decimal gives 1.2, so the result is
        // "1.2k". 9999 gives 9.999, which rounds to 10.0, so "10.0k".
        if (bigDecimal.floatValue() < 10000) {
            BigDecimal currentBigDecimal = bigDecimal.divide(new BigDecimal(1000D), 1, BigDecimal.ROUND_HALF_UP);
            return currentBigDecimal.doubleValue() + "k";
        }
        // Example: 12345 / 10000 = 1.2345, which becomes "1.2w". 10000 becomes "1.0w", because
        // doubleValue() always prints a decimal.
        BigDecimal currentBigDecimal = bigDecimal.divide(new BigDecimal(10000D), 1, BigDecimal.ROUND_HALF_UP);
        return currentBigDecimal.doubleValue() + "w";
    }

    /**
     * 给定一个字符串和最大长度，把多余的长度剪切掉，并在后面加上“...”的结构
     *
     * @param sourceStr
     * @param maxLength 最大不能超过（包括）的长度
     * @return 返回处理过的字符串
     */
    public static String ellipsize(String sourceStr, int maxLength) {
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }

        String result = sourceStr;

        try {
            // Example: "ab中文" has width 6. With maxLength 4, the counts run a=1, b=2, 中=4, then
            // 文=6 exceeds 4 and the loop stops, giving "ab中...". The "..." is not counted toward
            // maxLength.
            int width = countWidth(sourceStr);
            if (width > maxLength) {
                StringBuffer buf = new StringBuffer();
                int count = 0;
                String temp;
                for (int i = 0; i < width; i++) {
                    temp = sourceStr.substring(i, i + 1);
                    // The same wide-character test as countWidth, so the two widths agree.
                    if (temp.matches("[\u0391-\uFFE5]")) {
                        count += 2;
                    } else {
                        count += 1;
                    }
                    if (count > maxLength) {
                        break;
                    } else {
                        buf.append(temp);
                    }
                }
                result = buf.append("...").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the source string is returned unchanged, without an ellipsis.
            result = sourceStr;
        }
        return result;
    }

    /**
     * 计算字符串的显示长度（全角字符算2）
     *
     * @param sourceStr
     * @return
     */
    public static int countWidth(String sourceStr) {
        int width = 0;
        String temp;
        for (int i = 0; i < sourceStr.length(); i++) {
            temp = sourceStr.substring(i, i + 1);
            // Works per char, so a character outside the Basic Multilingual Plane counts as two
            // chars.
            if (temp.matches("[\u0391-\uFFE5]")) {
                width = width + 2;
            } else {
                width = width + 1;
            }
        }
        return width;
    }


    /**
     * 把一个URI加码后的地址转成明文
     *
     * @param pParam 需要转码的字段
     * @return 返回转码后的字符串
     */
    public static String urlDecode(String pParam) {
        if (pParam == null || pParam.equals("")) {
            Logger2.print("toURLDecoded error:" + pParam);
            return "";
        }
        String returnStr;
        try {
            // The bytes are encoded with the platform default charset and read back as UTF-8; when
            // the default is UTF-8 this leaves the string unchanged.
            returnStr = new String(pParam.getBytes(), "UTF-8");
            // "+" decodes to a space. A malformed "%" sequence throws and the method returns "".
            returnStr = URLDecoder.decode(returnStr, "UTF-8");
        } catch (Exception e) {
            Logger2.log("toURLDecoded error:" + pParam, e.getMessage());
            return "";
        }
        return returnStr;
    }

    /**
     * 把明文转成URI加码后的地址
     *
     * @param pParam 需要加码的字段
     * @return 返回加码后的结果
     */
    public static String urlEncode(String pParam) {
        if (pParam == null || pParam.equals("")) {
            Logger2.print("toURLEncoded error:" + pParam);
            return "";
        }
        String returnStr;
        try {
            returnStr = new String(pParam.getBytes(), "UTF-8");
            // Form encoding: a space becomes "+" and non-ASCII characters become "%XX" UTF-8
            // bytes, so "a b" gives "a+b".
            returnStr = URLEncoder.encode(returnStr, "UTF-8");
        } catch (Exception e) {
            Logger2.log("toURLEncoded error:" + pParam, e.getMessage());
            return "";
        }
        return returnStr;
    }
}
