/*
 * Turns gift counts and balances into short strings in units of 万 (ten thousand). It offers
 * truncation, a fixed cap, or half-up rounding to one decimal. Every method is static and keeps no
 * state.
 */
package app.live.panel.gift;

import java.math.BigDecimal;

public class GiftNumberFormatter {

    /**
     * Numbers below 100000 are returned as they are. Larger numbers show whole 万, with a plus when
     * digits are dropped: 123456 gives 12万+, and 100000 gives 10万.
     */
    public static String formatWanCompact(int number) {
        int wan = number / 10000;
        if (wan >= 10) {
            if (number % 10000 > 0) {
                return String.format("%d万+", wan);
            } else {
                return String.format("%d万", wan);
            }
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * The tenth is truncated, not rounded: 159999 gives wan 15 and qian 9, so the result is 15.9万.
     */
    public static String formatWanDecimal(int number) {
        if (number >= 100000) {
            int wan = number / 10000;

            int qian = (number % 10000) / 1000;

            return String.format("%d.%d万", wan, qian);
        }

        return String.valueOf(number);
    }

    public static String formatWanCapped(int number) {
        if (number >= 100000) {
            return "10万+";
        }
        return String.valueOf(number);
    }

    /**
     * 448783----->44.9万
     */
    public static String formatWanRounded(int v) {
        BigDecimal numberBigDecimal = new BigDecimal(v);
        BigDecimal coefficientBigDecimal = new BigDecimal(Double.valueOf(10000).doubleValue());
        // Rounds half-up to one decimal: 448783 becomes 44.9, and 9500 becomes 1.0, which passes
        // the check below and prints 1.0万.
        BigDecimal bigDecimal = numberBigDecimal.divide(coefficientBigDecimal, 1, BigDecimal.ROUND_HALF_UP);
        double resultNum = bigDecimal.doubleValue();
        if (resultNum < 1) {
            return String.valueOf(v);
        }
        return resultNum + "万";
    }

    /**
     * "207459" ----> "20.7万"
     */
    public static String formatWanString(String v) {
        BigDecimal numberBigDecimal = new BigDecimal(v);
        BigDecimal coefficientBigDecimal = new BigDecimal(Double.valueOf(10000).doubleValue());
        BigDecimal bigDecimal = numberBigDecimal.divide(coefficientBigDecimal, 1, BigDecimal.ROUND_HALF_UP);
        double resultNum = bigDecimal.doubleValue();
        // Unlike formatWanRounded, the cutoff is the raw value 10000, so 9999 comes back unchanged
        // while 10000 prints 1.0万. A non-numeric string makes the BigDecimal constructor throw
        // before this point.
        if (numberBigDecimal.floatValue() < 10000) {
            return v;
        }
        return resultNum + "万";
    }
}
