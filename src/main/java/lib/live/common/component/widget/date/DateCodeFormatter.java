package lib.live.common.component.widget.date;

/**
 * The constellation (star sign) of a birthday's month and day, as the date wheel reports it with
 * the chosen date, e.g. (3, 21) gives "白羊座".
 */
public final class DateCodeFormatter {

    /** First day of each sign, by month: the sign of a day before it is the previous month's. */
    private static final int[] FIRST_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** Sign that a month starts in (January starts in Capricorn). */
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};

    private DateCodeFormatter() {
    }

    /** month 1-12, day 1-31; "" for a month out of range. */
    public static String formatDateCode(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        int index = month - 1;
        if (day >= FIRST_DAYS[index]) {
            index = (index + 1) % 12;
        }
        return SIGNS[index];
    }
}
