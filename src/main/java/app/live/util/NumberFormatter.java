/*
 * Formats counts for display; format returns its input unchanged.
 */
package app.live.util;

import java.math.BigDecimal;

public class NumberFormatter {

    /**
     * 将数字格式化为以万为单位、保留一位小数的字符串，不足一万时原样返回
     */
    public static String formatWan(int praise) {
        double val = new BigDecimal(praise).divide(new BigDecimal(Double.valueOf(10000)),
                1, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Rounding happens before this test. So 9500 gives 0.95 → 1.0 and shows "1.0万", while 9499
        // gives 0.9 and returns "9499".
        if (val<1){
            return String.valueOf(praise);
        }
        return val+"万";
    }

    public static String format(String text) {
        return text;
    }
}
