/*
 * Turns an epoch-millisecond timestamp into Chinese relative text according to how long ago it
 * was: just now, minutes, hours, yesterday, then a calendar date that omits the year when it
 * matches the current year. The detailed variant adds a days-ago step up to 30 days and appends
 * hours and minutes to dates.
 */
package com.kwai.app.common.utils;

import com.velbeno.utility.StringUtils2;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RelativeTimeUtils {
    private static String formatRelativeTimeDetailed(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;

        // Future timestamps give a negative diff and also land here.
        if (diff < 60 * 1000) {
            return "刚刚";
        } else  if (diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            return diff / (60 * 60 * 1000) + "小时前";
        } else if (diff < 2 * 24 * 60 * 60 * 1000) {
            return "昨天";
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
            // The 30-day bound needs the L suffix because 2,592,000,000 ms exceeds the int maximum
            // of 2,147,483,647, while the two-day bound of 172,800,000 fits.
            return diff / (24 * 60 * 60 * 1000) + "天前";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            int year = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (calendar.get(Calendar.YEAR) == year) {
                return formatDate(timestamp, "MM-dd HH:mm");
            } else {
                return formatDate(timestamp, "yyyy-MM-dd HH:mm");
            }
        }
    }

    public static String formatRelativeTime(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;

        if (diff < 60 * 1000) {
            return "刚刚";
        } else  if (diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            // Integer division floors the count: 90 minutes ago is 5,400,000 ms, which shows as 1
            // hour.
            return diff / (60 * 60 * 1000) + "小时前";
        } else if (diff < 2 * 24 * 60 * 60 * 1000) {
            // Covers 24 to 48 hours ago, whatever calendar day that was.
            return "昨天";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            int year = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (calendar.get(Calendar.YEAR) == year) {
                return formatDate(timestamp, "MM-dd");
            } else {
                return formatDate(timestamp, "yyyy-MM-dd");
            }
        }
    }

    private static String formatDate(long timestamp, String format) {
        DateFormat formatter = StringUtils2.newDateFormat(format);
        return formatter.format(new Date(timestamp));
    }

    private static String formatDayDate(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd");
    }

    private static String formatMinuteDate(long timestamp) {
        return formatDate(timestamp, "yyyy-MM-dd HH:mm");
    }
}
