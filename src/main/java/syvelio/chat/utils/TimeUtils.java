/*
 * Labels a millisecond timestamp by trying the closest case first: same calendar day, the day
 * before, then the same year, each judged in the device's default time zone.
 */
package syvelio.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the chat lists: today "HH:mm", yesterday "昨天 HH:mm", earlier this year "MM-dd",
 * before that "yyyy-MM-dd"; nothing for a time not set (0 or less).
 */
public final class TimeUtils
{
    private TimeUtils()
    {
    }

    public static String formatTime(long time)
    {
        if (time <= 0)
            return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        if (sameDay(now, then))
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        // Cloning now and stepping back one day lets the yesterday test cross a year boundary, as
        // 1 January against 31 December before.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then))
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR))
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b)
    {
        // Both year and day-of-year must match, since day 40 recurs every year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
