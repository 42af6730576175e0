/*
 * Turns a message time into chat-style text relative to now, checking the cases from newest to
 * oldest and returning at the first that matches.
 */
package com.cyvaza.courtship.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 描述：聊天消息的时间显示：
 * 1 分钟内"刚刚"；当天"上午/下午 HH:mm"；前一天"昨天 HH:mm"；同一周"周X HH:mm"；同一年"MM-dd HH:mm"；其余"yyyy-MM-dd HH:mm"。
 */
public class ChatTimeFormat {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String format(long timeMillis) {
        return format(timeMillis, System.currentTimeMillis());
    }

    public static String format(long timeMillis, long nowMillis) {
        // A time in the future also gives "刚刚", since the difference is then negative.
        if (nowMillis - timeMillis < 60 * 1000L) {
            return "刚刚";
        }
        Calendar now = Calendar.getInstance();
        // Weeks start on Monday, set before the time, so a Sunday counts with the Monday to
        // Saturday before it.
        now.setFirstDayOfWeek(Calendar.MONDAY);
        now.setTimeInMillis(nowMillis);
        Calendar msg = Calendar.getInstance();
        msg.setFirstDayOfWeek(Calendar.MONDAY);
        msg.setTimeInMillis(timeMillis);

        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(timeMillis);
        String half = msg.get(Calendar.AM_PM) == Calendar.AM ? "上午 " : "下午 ";

        if (sameDay(now, msg)) {
            return half + hm;
        }
        Calendar yesterday = (Calendar) now.clone();
        // Subtracting on a copy rolls across month and year ends: on 1 January, yesterday is 31
        // December of the year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, msg)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
                && now.get(Calendar.WEEK_OF_YEAR) == msg.get(Calendar.WEEK_OF_YEAR)
                && timeMillis < nowMillis) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index is shifted by one: Monday, 2,
            // gives "周一".
            return WEEK_DAYS[msg.get(Calendar.DAY_OF_WEEK) - 1] + " " + hm;
        }
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(timeMillis);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(timeMillis);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
