/*
 * Static helpers that turn epoch timestamps into display strings, parse pattern-based date text
 * back to epoch milliseconds, and compute day counts, hour/minute/second splits and relative-time
 * labels. Each method builds its own SimpleDateFormat or Calendar, so calls share no state beyond
 * the constant patterns at the end of the class. Formatting and day boundaries use the device's
 * default time zone, and the default locale except in formatNow and formatTimestamp. parseToMillis
 * reports failure as -1, which isParsableDate tests for.
 */
package app.util;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
  /**
   * 获取年龄
   */
  public static int getAgeFromBirthday(@NonNull int year_now, @NonNull String birthday, int defaultAge) {
    // 必要的预先检查。
    if (birthday == null)
      return defaultAge;

    // birthday is read as MMdd text. The first two digits set the month, minus one because Date
    // months count from 0, and the next two set the day. The Date otherwise keeps the current year
    // and time of day.
    Date m_birthday;
    try {
      m_birthday = new Date();
      m_birthday.setMonth(Integer.parseInt(birthday.substring(0, 2)) - 1);
      m_birthday.setDate(Integer.parseInt(birthday.substring(2, 4)));
    } catch (NumberFormatException exception) {
      // Text that is too short or not numeric falls back to the plain year difference, with no
      // birthday adjustment.
      return getCurrentYear() - year_now;
    } catch (StringIndexOutOfBoundsException exception) {
      return getCurrentYear() - year_now;
    }

    Date now = new Date();
    // If this year's birthday date is not after now, the full difference is returned; otherwise
    // one is subtracted. For example, with the current year 30 above year_now and birthday "1231"
    // checked before December 31, the result is 29.
    if (!m_birthday.after(now))
      return getCurrentYear() - year_now;

    return getCurrentYear() - year_now - 1;
  }

  /** 格式化分钟-秒，xx:xx。 */
  public static String formatMinutesSeconds(long mills) {
    // Minutes wrap at 60 and hours are dropped, so 3,725,000 ms (62 min 5 s) formats as "02:05".
    long second = mills / 1000;
    int oneMin = (int) (second / 60);
    int secOne = (int) (second % 60);
    return String.format("%02d:%02d", oneMin % 60, secOne);
  }

  /** 格式化小时-分钟-秒，xx:xx:xx。 */
  public static String formatHoursMinutesSeconds(long mills) {
    // Hours wrap at 24 and days are dropped, so 90,061,000 ms (25 h 1 min 1 s) gives "01:01:01".
    long second = mills / 1000;
    int oneHour = (int) (second / 3600);
    int oneMin = (int) (second / 60);
    int secOne = (int) (second % 60);
    return String.format("%02d:%02d:%02d", oneHour % 24, oneMin % 60, secOne);
  }

  /**
   * 将秒数转换为 x分钟之前 x小时之前 具体的如 02月22日
   */
  @SuppressLint("SimpleDateFormat")
  public static String formatRelativeTime(long second) {
    SimpleDateFormat formatter;
    // Formatting now and parsing it back through a second-precision pattern drops the milliseconds
    // before the interval is taken.
    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String todayStr = formatDate("yyyy-MM-dd HH:mm:ss", new Date());
    Date today = null;
    try {
      today = formatter.parse(todayStr);
      // second is an epoch time in seconds. The interval is now minus that time in milliseconds,
      // so a future time gives a negative value.
      long timeInterval = today.getTime() - second * 1000;
      long seconds = timeInterval / (1000);
      long minutes = timeInterval / (1000 * 60);
      long hours = timeInterval / (1000 * 60 * 60);

      // Any interval under 60 seconds, including a negative one, is labelled as just now. Every
      // count below is truncated, not rounded, so 150 s gives 2 minutes.
      if (seconds < 60)
        return "刚刚";

      // Intervals from 3600 to 3659 seconds still have minutes equal to 60, so they end here as
      // "60分前" rather than in the hour branch.
      if (minutes <= 60 && minutes >= 1)
        return minutes + "分前";

      if (hours < 24 && hours >= 1)
        return hours + "小时前";

      // A day or more ago is shown as month and day only, in the default time zone.
      if (hours >= 24)
        return formatDate("MM月dd日", second * 1000);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only when parsing throws, because the branches above cover every interval.
    return "";
  }

  /**
   * 指定日期格式
   */
  public static String formatDate(long date, String format) {
    // The argument order here is timestamp then pattern, the reverse of the two overloads below.
    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    return dateFormat.format(new Date(date));
  }

  /**
   * 指定日期格式，日期毫秒时间戳，注意时区
   */
  public static String formatDate(String format, Long milliseconds) {
    // Unboxing a null milliseconds throws NullPointerException.
    return formatDate(format, new Date(milliseconds));
  }

  @SuppressLint("SimpleDateFormat")
  public static String formatDate(String format, Date date) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
    return dateFormat.format(date);
  }

  /**
   * 将中国区传统年月日时分格式化
   */
  public static String formatChineseDate(long second) {
    // The argument goes to Date as milliseconds. The first 10 characters of the result are the
    // yyyy-MM-dd part, which is split on '-' into year, month and day. The rest, " HH:mm", is
    // appended unchanged, giving yyyy年MM月dd日 HH:mm.
    String cnModel = "yyyy-MM-dd HH:mm";
    SimpleDateFormat format = new SimpleDateFormat(cnModel);
    String reTime = format.format(new Date(second));
    int timeLen = 10;
    String preStr = reTime.substring(0, timeLen);
    String suStr = reTime.substring(timeLen);
    String[] x = preStr.split("-");
    return x[0] + "年" + x[1] + "月" + x[2] + "日" + suStr;
  }

  /**
   * 格式化现在
   */
  public static String formatNow(String pattern) {
    Date inputDate = new Date(System.currentTimeMillis());
    // The simplified Chinese locale makes locale-dependent fields, such as month or weekday names,
    // come out in Chinese.
    SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
    return sDateFormat.format(inputDate);
  }

  /**
   * 比较两个数字日期
   */
  public static int daysBetween(long date1, long date2) {
    // Both instants are moved to midnight in the default time zone before subtracting, so only
    // calendar dates count. 23:00 one day to 01:00 the next gives 1.
    Calendar cal1 = Calendar.getInstance();
    cal1.setTimeInMillis(date1);
    cal1.set(Calendar.HOUR_OF_DAY, 0);
    cal1.set(Calendar.MINUTE, 0);
    cal1.set(Calendar.SECOND, 0);
    cal1.set(Calendar.MILLISECOND, 0);

    Calendar cal2 = Calendar.getInstance();
    cal2.setTimeInMillis(date2);
    cal2.set(Calendar.HOUR_OF_DAY, 0);
    cal2.set(Calendar.MINUTE, 0);
    cal2.set(Calendar.SECOND, 0);
    cal2.set(Calendar.MILLISECOND, 0);
    // Rounding instead of truncating absorbs a 23- or 25-hour day across a daylight-saving change.
    // The result is negative when date2 falls before date1.
    return (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000.0 * 3600 * 24));
  }

  public static int daysBetweenStrings(String date1, String date2, String pattern) {
    // Text that can't be parsed becomes -1 ms, which daysBetween then treats as an ordinary
    // instant.
    return daysBetween(parseToMillis(date1, pattern), parseToMillis(date2, pattern));
  }

  /**
   * 获取时间差（时、分、秒）的十位与个位数字，返回一个数组
   */
  public static long[][] getTimeDifferenceDigits(long date1, long date2) {
    // Column 0 of each row holds the tens digit and column 1 the units digit.
    long[][] timeDifference = new long[3][2];// 保存时间差的值，下标0为小时，下标为1为分钟，下标为2为秒
    long timeDiff;
    // Only the absolute difference is used, so the order of the two arguments does not matter.
    if (date1 < date2)
      timeDiff = date2 - date1;
    else
      timeDiff = date1 - date2;
    // 求出毫秒数的大概时间-小时
    long timeDiffTemp = timeDiff;
    long oneDay = 24 * 60 * 60 * 1000;
    timeDiffTemp = timeDiffTemp / (oneDay);
    long dayMinutes = timeDiffTemp * 24 * 60;
    // Whole days are taken off first, so the hour count stays within 0 to 23. dayMinutes carries
    // the day part in minutes for the minute and second steps.
    timeDiffTemp = timeDiff / (60 * 60 * 1000) - timeDiffTemp * 24;

    // 求出毫秒数的大概时间-分钟
    long timeDiffTemp2 = timeDiffTemp * 60;
    // Example: 90,061,000 ms gives 1 day and dayMinutes 1440, then hours 25 − 24 = 1, min 1501 −
    // 1440 − 60 = 1, and sec 90061 − 86400 − 3600 − 60 = 1.
    long min = timeDiff / (1000 * 60) - dayMinutes - timeDiffTemp2;
    // 求出毫秒数的大概时间-秒数
    timeDiffTemp2 = timeDiffTemp2 * 60;
    long sec = timeDiff / 1000 - dayMinutes * 60 - timeDiffTemp2 - min * 60;
    // 转换成数组
    if (timeDiffTemp < 10) {
      timeDifference[0][0] = 0;
      timeDifference[0][1] = timeDiffTemp;
    } else {
      timeDifference[0][0] = timeDiffTemp / 10;
      timeDifference[0][1] = timeDiffTemp % 10;
    }
    if (min < 10) {
      timeDifference[1][0] = 0;
      timeDifference[1][1] = min;
    } else {
      timeDifference[1][0] = min / 10;
      timeDifference[1][1] = min % 10;
    }
    if (sec < 10) {
      timeDifference[2][0] = 0;
      timeDifference[2][1] = sec;
    } else {
      timeDifference[2][0] = sec / 10;
      timeDifference[2][1] = sec % 10;
    }
    return timeDifference;
  }

  // 距离今天结束的剩余时间
  public static String getTimeUntilMidnight() {
    Calendar cal = Calendar.getInstance();
    // The result is 23 minus the current hour and 60 minus the current minute, each padded to two
    // digits; at 22:15 this gives "01:45".
    int h_diff = 23 - cal.get(Calendar.HOUR_OF_DAY);
    int m_diff = 60 - cal.get(Calendar.MINUTE);
    String h_diffStr = h_diff < 10 ? "0" + h_diff : h_diff + "";
    String m_diffStr = m_diff < 10 ? "0" + m_diff : m_diff + "";
    return h_diffStr + ":" + m_diffStr;
  }

  /**
   * 获取当前时间
   */
  public static String getCurrentDateTime() {
    Calendar cal = Calendar.getInstance();
    // No field is zero-padded, so single-digit values print as one digit. The month gets +1
    // because Calendar counts months from 0.
    return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
  }

  /**
   * 获取当天0点的时间戳
   */
  public static long getTodayStartMillis() {
    // Hour, minute and second are cleared but milliseconds are not, so the result keeps the
    // current millisecond-of-second.
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    long todayStart = cal.getTimeInMillis();
    return todayStart;
  }

  private static String getWeekdayName(Date date) {
    String weekDay = "星期";
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value appends its character to
    // "星期". Any other value leaves the prefix alone.
    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
    switch (dayOfWeek) {
      case 1:
        weekDay += "天";
        break;
      case 2:
        weekDay += "一";
        break;
      case 3:
        weekDay += "二";
        break;
      case 4:
        weekDay += "三";
        break;
      case 5:
        weekDay += "四";
        break;
      case 6:
        weekDay += "五";
        break;
      case 7:
        weekDay += "六";
        break;
      default:
        break;
    }
    return weekDay;
  }

  private static int getCurrentYear() {
    Calendar cal = Calendar.getInstance();
    return cal.get(Calendar.YEAR);
  }

  private static long getYesterdayStartMillis() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    // Stepping back one day before clearing the time fields lets Calendar handle month and year
    // boundaries. Milliseconds stay as they are, as in getTodayStartMillis.
    cal.add(Calendar.DATE, -1);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    return cal.getTimeInMillis();
  }

  /**
   * 是否在同一天
   */
  public static boolean isSameDay(long time, long now) {
    // Two instants count as the same day when their yyyy.MM.dd text in the default time zone
    // matches.
    String pattern = "yyyy.MM.dd";
    String t1 = DateUtils2.formatDate(time, pattern);
    String t2 = DateUtils2.formatDate(now, pattern);
    if (t1.equals(t2))
      return true;

    return false;
  }

  /**
   * 比较now与to的时间差，是否超过hour个小时。
   */
  public static boolean isOlderThanHours(long to, int hour) {
    Calendar now = Calendar.getInstance();
    // The elapsed time is cut down to whole hours before comparing, so with hour 2 anything under
    // 3 full hours returns false. A future time gives a negative interval, so the result is false
    // for any hour of 0 or more.
    long interval = now.getTimeInMillis() - to;
    long intervalSeconds = interval / 1000;
    long intervalHours = intervalSeconds / 3600;
    return intervalHours > hour;
  }

  /* 能否成功解析 */
  public static boolean isParsableDate(String time, String pattern) {
    // Null, empty and unparsable text all come back as the -1 sentinel and give false.
    long reValue = parseToMillis(time, pattern);
    if (reValue != -1)
      return true;

    return false;
  }

  /* 失败返回-1 */
  public static long parseToMillis(String time, String pattern) {
    if (time == null || time.length() == 0)
      return -1;

    // SimpleDateFormat.parse reads from the start of the text and ignores trailing characters. It
    // is lenient by default, so out-of-range fields such as month 13 roll over instead of failing.
    SimpleDateFormat parseFormat = new SimpleDateFormat(pattern);
    try {
      long millis = parseFormat.parse(time).getTime();
      return millis;
    } catch (ParseException e) {
      return -1;
    }
  }

  public static int[] splitMinutesToHms(int ms) {
    // The argument is divided by 60 twice: 3725 gives {1, 2, 5}.
    int hours = ms / 60;
    return new int[] {hours / 60, hours % 60, ms % 60};
  }

  public static String formatDuration(int ms) {
    int[] hms = splitMinutesToHms(ms);
    // DecimalFormat "00" pads to at least two digits without capping, so 3725 gives "01小时02分05秒"
    // and 100 hours prints "100".
    String hour = new DecimalFormat("00").format(hms[0]) + "小时";
    String minute = new DecimalFormat("00").format(hms[1]) + "分";
    String second = new DecimalFormat("00").format(hms[2]) + "秒";
    return hour + minute + second;
  }

  public static String formatTimestamp(String timestamp, String format) {
    if (timestamp == null || timestamp.equals(""))
      return "";

    // timestamp is whole epoch seconds written as decimal text. Non-numeric text throws
    // NumberFormatException from Long.parseLong.
    Long second = Long.parseLong(timestamp);
    Long milliSecond = second * 1000L;
    SimpleDateFormat format_source = new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE);
    return format_source.format(new Date(milliSecond));
  }

  /** 年-月-日-时-分-秒 */
  public static final String DATE_FORMAT_MILLIS_ZONE = "yyyy.MM.dd HH:mm:ss.SSSZ";

  /** 年-月-日-时-分 */
  public static final String DATE_FORMAT_MINUTE_ZONE = "yyyy.MM.dd HH:mmZ";

  /** 年-月-日-时-分-秒 */
  public static final String DATE_FORMAT_SECOND = "yyyy.MM.dd HH:mm:ss";

  /** 年-月-日-时-分 */
  public static final String DATE_FORMAT_MINUTE = "yyyy.MM.dd HH:mm";

  /** 年-月-日 */
  public static final String DATE_FORMAT_DAY = "yyyy.MM.dd";
  /**
   * The month and year lengths are fixed at 31 days and twelve such months, which is 372 days.
   */
  private static final long ONE_HOUR_MILLIS = 60L * 60L * 1000L;
  private static final long ONE_DAY_MILLIS = ONE_HOUR_MILLIS * 24;
  private static final long ONE_MONTH_MILLIS = ONE_DAY_MILLIS * 31;
  private static final long ONE_YEAR_MILLIS = ONE_MONTH_MILLIS * 12;

  public static final String DATE_FORMAT_ISO_MILLIS = "yyyy.MM.dd'T'HH:mm:ss.SSSZ";

  public static final String DATE_FORMAT_ISO_SECOND = "yyyy.MM.dd'T'HH:mm:ss";
  public static final String TIME_FORMAT_SECOND = "HH:mm:ss";
  public static final String TIME_FORMAT_CENTISECOND = "HH:mm:ss.SS";
  public static final String DATE_FORMAT_DAY_ALT = "yyyy.MM.dd";
  /**
   * A second set of the same durations, with a 7-day week added.
   */
  private static final long MINUTE_MILLIS = 60L * 1000L;
  private static final long HOUR_MILLIS = 60L * 60L * 1000L;
  private static final long DAY_MILLIS = HOUR_MILLIS * 24;
  private static final long WEEK_MILLIS = DAY_MILLIS * 7;
  private static final long MONTH_MILLIS = DAY_MILLIS * 31;
  private static final long YEAR_MILLIS = MONTH_MILLIS * 12;
  public static final String DATE_FORMAT_MONTH_DAY_MINUTE = "MM.dd HH:mm";
  public static final String DATE_FORMAT_MONTH_DAY = "MM.dd";
  public static final String TIME_FORMAT_MINUTE = "HH:mm";
  public static final String DATE_FORMAT_SHORT_YEAR_MINUTE = "yy.MM.dd HH:mm";
  public static final String DATE_FORMAT_DASH_MINUTE = "yyyy-MM-dd HH:mm";
  public static final String DATE_FORMAT_CHINESE_MINUTE = "yyyy年MM月dd日 HH:mm";
  public static final String TIME_FORMAT_12_MINUTE = "hh:mm";
  public static final String DATE_FORMAT_CHINESE_DAY = "yyyy年MM月dd日";
  private static final long MINUTE_MILLIS_ALT = 1000 * 60;
  public static final String DATE_FORMAT_DASH_DAY = "yyyy-MM-dd";
}
