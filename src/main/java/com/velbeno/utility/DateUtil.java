/*
 * Date helpers. They map a month and day to one entry of a string-array resource, compute an age
 * in whole years from a birth timestamp, compute a year-based difference from a seconds timestamp
 * string, and format instants as year-month-day text. The two mapping methods use identical
 * ranges; they differ only in whether month and day come from a millisecond timestamp read through
 * Calendar or are passed in. Both formatting methods share one SimpleDateFormat and lock on it for
 * each call.
 */
package com.velbeno.utility;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velbeno.utility.res.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    /**
     * SimpleDateFormat holds mutable state and is not thread-safe, so every use below synchronizes
     * on this single instance.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Get constellation according to birthday time.
     */
    @SuppressWarnings("unused")
    private static String getConstellationFromMillis(@NonNull Context c, long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        int month = calendar.get(Calendar.MONTH) + 1; // 0 based
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The resource array needs at least 12 entries, since indices up to 11 are read.
        String[] constellations = c.getResources().getStringArray(ResourceIds.ArrayIds.constellations);

        // Packs month and day into one decimal number for range checks: month 3, day 5 gives
        // "3.05", which parses to 3.05. Without the zero pad it would read 3.5 and sort after
        // 3.21, landing in the wrong range.
        Double value = Double.parseDouble(month + "." + (day > 9 ? day : "0" + day) + "");
        if (3.21 <= value && 4.19 >= value) {
            return constellations[0];
        }

        if (4.20 <= value && 5.20 >= value) {
            return constellations[1];
        }

        if (5.21 <= value && 6.20 >= value) {
            return constellations[2];
        }

        if (6.21 <= value && 7.22 >= value) {
            return constellations[3];
        }

        if (7.23 <= value && 8.22 >= value) {
            return constellations[4];
        }

        if (8.23 <= value && 9.22 >= value) {
            return constellations[5];
        }

        if (9.23 <= value && 10.22 >= value) {
            return constellations[6];
        }

        if (10.23 <= value && 11.21 >= value) {
            return constellations[7];
        }

        if (11.22 <= value && 12.21 >= value) {
            return constellations[8];
        }

        // This index covers a range that wraps past the year end, so it takes two checks: late
        // December here and early January below.
        if (12.22 <= value && 12.31 >= value) {
            return constellations[9];
        }

        if (1.01 <= value && 1.19 >= value) {
            return constellations[9];
        }

        if (1.20 <= value && 2.18 >= value) {
            return constellations[10];
        }

        if (2.19 <= value && 3.20 >= value) {
            return constellations[11];
        }

        // For every real calendar date the value falls in one of the ranges above, so this return
        // is reached only by out-of-range input such as month 13 or day 0.
        return constellations[2];
    }

    /**
     * month is 1-based here, unlike Calendar.MONTH, so a caller reading Calendar must add one
     * first.
     */
    private static String getConstellationFromDate(@NonNull Context c, int month, int day) {
        String[] constellations = c.getResources().getStringArray(ResourceIds.ArrayIds.constellations);

        Double value = Double.parseDouble(month + "." + (day > 9 ? day : "0" + day) + "");
        if (3.21 <= value && 4.19 >= value) {
            return constellations[0];
        }

        if (4.20 <= value && 5.20 >= value) {
            return constellations[1];
        }

        if (5.21 <= value && 6.20 >= value) {
            return constellations[2];
        }

        if (6.21 <= value && 7.22 >= value) {
            return constellations[3];
        }

        if (7.23 <= value && 8.22 >= value) {
            return constellations[4];
        }

        if (8.23 <= value && 9.22 >= value) {
            return constellations[5];
        }

        if (9.23 <= value && 10.22 >= value) {
            return constellations[6];
        }

        if (10.23 <= value && 11.21 >= value) {
            return constellations[7];
        }

        if (11.22 <= value && 12.21 >= value) {
            return constellations[8];
        }

        if (12.22 <= value && 12.31 >= value) {
            return constellations[9];
        }

        if (1.01 <= value && 1.19 >= value) {
            return constellations[9];
        }

        if (1.20 <= value && 2.18 >= value) {
            return constellations[10];
        }

        if (2.19 <= value && 3.20 >= value) {
            return constellations[11];
        }

        return constellations[2];
    }

    /**
     * 获取年龄.
     * <p> 单位: 岁. </p>
     * @param rawMillis 时间戳.
     * @return 年龄; 出生时间晚于当前时间时为 0.
     */
    @SuppressWarnings("unused")
    private static int getAgeYears(long rawMillis) {
        int age;

        Date bornDate = new Date(rawMillis);
        Calendar now = Calendar.getInstance();
        if (now.before(bornDate)) {
            age = 0;
        } else {
            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.MONTH);  // Note: 0 based!
            int dateNow = now.get(Calendar.DAY_OF_MONTH);

            // The same Calendar is reused for the birth fields, which is why the current year,
            // month and day are copied into locals first.
            now.setTime(bornDate);
            int yearBorn = now.get(Calendar.YEAR);
            int monthBorn = now.get(Calendar.MONTH);
            int dateBorn = now.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBorn;

            // Subtracts a year when the birthday hasn't come yet this year. Example: the year
            // difference is 24, both months are index 2, today is day 10 and the birth day is 15,
            // so age becomes 23. A birth month later than the current one also gives 23; an
            // earlier one keeps 24.
            if (monthNow <= monthBorn) {
                if (monthNow == monthBorn) {
                    // monthNow==monthBorn
                    if (dateNow < dateBorn) {
                        age--;
                    }
                } else {
                    // monthNow<monthBorn
                    age--;
                }
            }
        }

        return age;
    }

    private static int getDaysSinceTimestamp(String timestampStr) {
        // Null, empty or non-digit input, including a leading minus sign, returns 0.
        if (TextUtils.isEmpty(timestampStr) || !TextUtils.isDigitsOnly(timestampStr)) {
            return 0;
        }
        // The input is in seconds and is scaled to milliseconds. A digit string too long for a
        // long makes Long.valueOf throw NumberFormatException here, outside the try block.
        long timestampMills = Long.valueOf(timestampStr) * 1000L;

        // Despite its name, this holds the event instant, not the current time.
        final Date nowDate = new Date(timestampMills);
        int days = 0;
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());

            Calendar eventTime = Calendar.getInstance();
            eventTime.setTime(nowDate);

            // 时间晚于现在时间时结果为 0
            if (eventTime.after(now)) {
                days = 0;
            } else {
                // 计算相差年数
                int eventTimeYear = eventTime.get(Calendar.YEAR);
                int currentYear = now.get(Calendar.YEAR);
                // The result is the calendar-year difference, plus one when today's day of year is
                // later than the event's. Example: an event two years back on day 100, with today
                // on day 150, gives 2 + 1 = 3; with today on day 80 it gives 2.
                days = currentYear - eventTimeYear;
                if (now.get(Calendar.DAY_OF_YEAR) > eventTime.get(Calendar.DAY_OF_YEAR)) {
                    days++;
                }
            }
        } catch (Exception ignored) {
        }
        return days;
    }

    private static String formatDateMillis(long dateMills) {
        synchronized(DATE_FORMAT) {
            return DATE_FORMAT.format(new Date(dateMills));
        }
    }

    private static String formatDate(Date date) {
        synchronized(DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }
}
