/*
 * Formats digit-only count strings as tens of thousands with a "w" suffix.
 */
package app.live.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 将数字重新格式化为以w（万）为单位的字符串
 */
public class WanNumberFormatter {

    /**
     * 格式化为一位小数的w单位，如 1.2w；空值、非数字或不超过一万时返回 1.0w
     */
    public static String formatWCount(String count){
        if (TextUtils.isEmpty(count)){
            return "1.0w";
        }
        if (!count.matches("[0-9]+")){
            return "1.0w";
        }
        BigDecimal b = new BigDecimal(count);
        if (b.floatValue()<=10000){
            return "1.0w";
        }

        // Rounds half up to one decimal: "12550" gives 1.255 → "1.3w", and "12345" gives "1.2w".
        return b.divide(BigDecimal.valueOf(Double.valueOf(10000)), 1, BigDecimal.ROUND_HALF_UP).doubleValue()+"w";
    }
}
