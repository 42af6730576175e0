/*
 * Turns a message timestamp in milliseconds into the chat list's display string. It tests, from
 * nearest to farthest, whether the time falls within the last minute, today, yesterday, this week,
 * this year or earlier, and returns at the first match. Each label after the first ends with the
 * morning or afternoon word from getHalfDay followed by a 24-hour HH:mm time. All date comparisons
 * use the default time zone and locale.
 */
package app.live.messageservice.util;

import app.core.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    /**
     * 聊天列表时间显示规则
     * <p>
     * 1、刚刚·       聊天时间 < 1分钟
     * <p>
     * 2、上午8:00    当天聊天—只显示该聊天时间
     * <p>
     * 3、昨天上午8:00    前一天聊天-只显示时间及上午或下午
     * <p>
     * 4、周一上午8:00  同一周显示星期
     * <p>
     * 5、12-28    同一年显示月及几号
     * <p>
     * 6、其余显示年月日
     */
    public static String formatMessageTime(long timeStamp) {

        Logger2.log("TimeFormat", "--------------start--------------");


        long currentTime = System.currentTimeMillis();//拿到当前时间戳
        Date curDate = new Date();//当前系统时间
        Date msgDate = new Date(timeStamp);//消息时间


        // Uses a 24-hour clock, so a 14:30 message reads as 下午 14:30.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//formatTime 只显示时间，后面字符串拼接上日期

        String halfOfDay = getHalfDay(timeStamp);//拿到上午下午的区分

        String formatTime = sdf.format(timeStamp);//消息的时间

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // A timestamp ahead of the current time gives a negative difference and also returns 刚刚.
        if (currentTime - timeStamp < 60 * 1000L) {
            //刚刚
            return "刚刚";
        } else {

            Logger2.log("TimeFormat", "？？？？当天消息判断？？？？？");
           //判断是否是当天消息
            SimpleDateFormat sdf_daily = new SimpleDateFormat("yyyy-MM-dd");

            // Compares calendar dates as yyyy-MM-dd strings rather than elapsed time, so a message
            // at 23:50 yesterday counts as yesterday even when it is now 00:05.
            String currentTime1 = sdf_daily.format(msgDate);
            String currentTime2 = sdf_daily.format(curDate);

            if (currentTime1.equals(currentTime2)) {

                Logger2.log("TimeFormat", "！！！！！确实是当天消息！！！！！");
                return (halfOfDay + " " + formatTime);

            } else {
                Logger2.log("TimeFormat", "？？？？昨天天消息判断？？？？？");

                //判断是否是昨天消息
                calendar.setTime(curDate);
                // The lenient calendar rolls the day back across month and year ends, e.g. from
                // March 1 to the last day of February.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);

                Date yesterDay = calendar.getTime();
                //昨天

                if (currentTime1.equals(sdf_daily.format(yesterDay))) {

                    Logger2.log("TimeFormat", "！！！！！确实是昨天消息！！！！！");
                    return ("昨天 " + halfOfDay + " " + formatTime);

                } else {

                    Logger2.log("TimeFormat", "？？？？周消息判断？？？？？");

                    //判断是否是同一周
                    calendar.setTime(curDate);
                    // Week numbers count from Monday because of the setFirstDayOfWeek call above.
                    int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
                    calendar.setTime(msgDate);
                    int weekOfCurrent = calendar.get(Calendar.WEEK_OF_YEAR);

                    // The seven-day limit keeps an equal week number from another year, such as
                    // week 5 of last year, from passing as this week.
                    if (weekOfCurrent == weekOfYear && currentTime - timeStamp < 7 * 24 * 60 * 60 * 1000L) {
                        Logger2.log("TimeFormat", "！！！！！确实是同一周消息！！！！！");
                        //E汉字表示星期
                        return new SimpleDateFormat("E").format(msgDate) + " " + halfOfDay + " " + formatTime;

                    } else {

                        Logger2.log("TimeFormat", "？？？？年消息判断？？？？？");
                        //判断是否是同一年
                        SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");

                        String curYear = sdf_year.format(curDate);//当前的年份
                        String msgYear = sdf_year.format(msgDate);//消息的年份

                        if (curYear.equals(msgYear)) {
                            //同一年消息
                            SimpleDateFormat sdf_month = new SimpleDateFormat("MM-dd");
                            Logger2.log("TimeFormat", "！！！！！确实是同一年消息！！！！！返回" + sdf_month.format(msgDate));
                            return sdf_month.format(msgDate) + " " + halfOfDay + " " + formatTime;

                        } else {

                            Logger2.log("TimeFormat", "！！！！！这是几年前的消息了，你他妈还没有找到对像吗！！！！！");

                            // Messages from other years add the year to the month and day shown in
                            // the branch above.
                            SimpleDateFormat sdf_all = new SimpleDateFormat("yyyy-MM-dd");
                            return sdf_all.format(msgDate) + " " + halfOfDay + " " + formatTime;
                        }


                    }
                }
            }
        }


    }

    /**
     * 返回上午、下午
     */
    public static String getHalfDay(long timeStamp) {
        String time = "上午";

        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("HH");//formatTime

        // HH yields 0 to 23, so one of the first two branches always returns; hour 12, including
        // 12:59, counts as 上午, and 13 to 23 count as 下午.
        int hour = Integer.parseInt(sdf.format(date));

        if (hour >= 0 && hour <= 12) {
            return "上午";
        } else if (hour > 12 && hour <= 24) {
            return "下午";
        } else {
            return time;
        }
    }

}
