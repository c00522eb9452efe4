/*
 * Date helpers built on the default-time-zone Calendar. They give the current and yesterday's day,
 * month and year, dotted date and duration strings, and checks of a timestamp against this year,
 * yesterday and a recent-days window. Every method reads the clock itself, so no state is shared
 * between calls.
 */
package com.kwai.chat.components.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    /**
     * 86,400,000 ms. The yesterday getters subtract this fixed span rather than stepping back one
     * calendar day.
     */
    static final long DAY_IN_MILLIS = 3600 * 24 * 1000;
    /**
     * Six days of milliseconds, 518,400,000, used as isThisWeek's window. The int product still
     * fits before it is widened to long.
     */
    static final long WEEK_IN_MILLIS = 3600 * 24 * 1000 * 6;

    public static int getDay() {
        long timeStamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth() {
        long timeStamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // Calendar.MONTH counts from 0, so the +1 gives 1 for January through 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        long timeStamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.YEAR);
    }

    public static int getYesterdayDay() {
        long timeStamp = System.currentTimeMillis() - DAY_IN_MILLIS;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getYesterdayMonth() {
        long timeStamp = System.currentTimeMillis() - DAY_IN_MILLIS;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getYesterdayYear() {
        long timeStamp = System.currentTimeMillis() - DAY_IN_MILLIS;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.YEAR);
    }

    public static String formatTimeInShortWithDotSplit(long time) {
        Date date = new Date(time);
        // A new SimpleDateFormat is built per call, using the default locale and time zone, with
        // zero-padded month and day separated by dots.
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    /**
     * 格式化时间
     *
     * @param time 毫秒
     */
    public static String parseShortTime(int time) {
        // Zero yields an empty string rather than "00:00".
        if (time == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The hour part appears only when it is at least one. For 3,725,000 ms: hour is 1, min is
        // 3725 % 3600 / 60 = 2, sec is 125 % 60 = 5, giving "01:02:05". For 65,000 ms the result
        // is "01:05". Leftover milliseconds below a second are dropped.
        int hour = time / 1000 / 3600;
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour).append(":");
        }

        int min = time / 1000 % 3600 / 60;
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min).append(":");
        int sec = time / 1000 % 3600 % 60;
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }

    public static boolean isThisWeek(long time) {
        boolean result = false;

        if (time > 0L) {
            long ONE_WEEK_TIME = WEEK_IN_MILLIS;

            Date d = new Date(time);
            Calendar cal = Calendar.getInstance();
            Calendar nowcal = Calendar.getInstance();
            int day = nowcal.get(Calendar.DAY_OF_MONTH);
            int month = nowcal.get(Calendar.MONTH);
            cal.set(Calendar.YEAR, nowcal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            // cal holds today's date with hour, minute and second zeroed, so offset is how far
            // time lies before that cutoff. The result is true only for moments before today and
            // less than six days earlier. Three days earlier gives 259,200,000 < 518,400,000, so
            // true; any time later today makes offset negative, so false.
            long offset = cal.getTimeInMillis() - time;
            result = offset > 0 && offset < ONE_WEEK_TIME;
        }
        return result;
    }

    public static boolean isThisYear(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));

        // Only the calendar years are compared, in the default time zone; zero and negative
        // timestamps are accepted here.
        return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    public static boolean isYesterday(long time) {
        boolean result = false;

        if (time > 0L) {
            Date d = new Date(time);
            Calendar cal = Calendar.getInstance();
            Calendar nowcal = Calendar.getInstance();
            int day = nowcal.get(Calendar.DAY_OF_MONTH);
            int month = nowcal.get(Calendar.MONTH);
            cal.set(Calendar.YEAR, nowcal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            // True only when time falls in the 24 hours before today's zeroed cutoff. Zero or
            // negative timestamps never reach this check.
            long offset = cal.getTimeInMillis() - time;
            result = offset > 0 && offset < DAY_IN_MILLIS;
        }
        return result;
    }
}
