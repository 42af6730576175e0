package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Diamond amounts for the gift panel: below 10,000 as they are, from 10,000 on in 万 (ten
 * thousands) with one decimal, a trailing ".0" left out (12,345 gives "1.2万", 20,000 "2万").
 */
public final class GiftPriceFormatter {

    private GiftPriceFormatter() {
    }

    public static String format(long diamonds) {
        if (Math.abs(diamonds) < 10000) {
            return String.valueOf(diamonds);
        }
        BigDecimal wan = BigDecimal.valueOf(diamonds).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
        String text = wan.stripTrailingZeros().toPlainString();
        return text + "万";
    }

    public static String format(int diamonds) {
        return format((long) diamonds);
    }

    public static String formatPrice(int price) {
        return format((long) price);
    }
}
