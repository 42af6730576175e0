package syvelio.mage.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times (ms since 1970) to text and back, with a SimpleDateFormat pattern.
 */
public class DateUtils
{
    protected DateUtils()
    {
    }

    public static String format(long time, String pattern)
    {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String format(Date date, String pattern)
    {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The time the text stands for, or 0 when it does not match the pattern. */
    public static long parse(String text, String pattern)
    {
        if (text == null)
            return 0;
        try
        {
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return d == null ? 0 : d.getTime();
        }
        catch (ParseException e)
        {
            return 0;
        }
    }
}
