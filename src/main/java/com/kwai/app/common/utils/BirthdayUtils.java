/*
 * Maps birth dates to a zodiac sign name and a whole-year age. Timestamp and yyyy-MM-dd string
 * inputs both reduce to a month and day. getConstellation turns that month and day into a
 * month.day decimal and matches it against fixed ranges to pick an index into a resource string
 * array. Age and year counts compare Calendar fields of now and of the given date.
 */
package com.kwai.app.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velbeno.utility.res.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class BirthdayUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private static String getConstellationOfTime(@NonNull Context context, long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int month_fake = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return getConstellation(context, month_fake, day);
    }

    @Nullable
    public static String getConstellationFromDate(@NonNull Context context, String date) {
        try {
            Date date_date = dateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date_date);
            int month_fake = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            return getConstellation(context, month_fake, day);
        } catch (ParseException ignored) {
        }
        return null;
    }

    private static String getConstellation(@NonNull Context context, int month, int day) {
        String[] constellations = context.getResources().getStringArray(ResourceIds.ArrayIds.constellations);
        // 月.日 encoded as a decimal number, e.g. 3.21
        String dateString = month + "." + (day > 9 ? day : "0" + day);
        // Padding the day keeps the decimal in order: March 5 becomes 3.05, which sorts below
        // 3.21, whereas an unpadded 3.5 would read as 3.50.
        Double date = Double.parseDouble(dateString);
        // Each range is inclusive at both ends, and the array needs at least twelve entries; the
        // range spanning the year end is split into two branches that both return index 9.
        if (3.21 <= date && 4.19 >= date) {
            return constellations[0];
        } else if (4.20 <= date && 5.20 >= date) {
            return constellations[1];
        } else if (5.21 <= date && 6.20 >= date) {
            return constellations[2];
        } else if (6.21 <= date && 7.22 >= date) {
            return constellations[3];
        } else if (7.23 <= date && 8.22 >= date) {
            return constellations[4];
        } else if (8.23 <= date && 9.22 >= date) {
            return constellations[5];
        } else if (9.23 <= date && 10.22 >= date) {
            return constellations[6];
        } else if (10.23 <= date && 11.21 >= date) {
            return constellations[7];
        } else if (11.22 <= date && 12.21 >= date) {
            return constellations[8];
        } else if (12.22 <= date && 12.31 >= date) {
            return constellations[9];
        } else if (1.01 <= date && 1.19 >= date) {
            return constellations[9]; // 摩羯座
        } else if (1.20 <= date && 2.18 >= date) {
            return constellations[10];
        } else if (2.19 <= date && 3.20 >= date) {
            return constellations[11];
        }
        return constellations[2];
    }

    /**
     * Returns 0 for a birthday in the future. Example: now 2024-05-10 and born 2000-05-11 gives
     * 24, then the same month with 10 < 11 makes it 23.
     */
    public static int getAge(long birthday) {
        Date date = new Date(birthday);
        // 出生日期晚于当前时间，无法计算
        Calendar now = Calendar.getInstance();
        if (now.getTime().before(date)) {
            return 0;
        }
        // 当前年月日
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // 生日年月日
        now.setTime(date);
        int birthYear = now.get(Calendar.YEAR);
        int birthMonth = now.get(Calendar.MONTH);
        int birthDay = now.get(Calendar.DAY_OF_MONTH);
        // 计算整岁数
        int age = year - birthYear;
        if (month <= birthMonth) {
            if (month == birthMonth) {
                if (day < birthDay) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Reads seconds since the epoch, hence the factor 1000, and returns 0 for empty, non-digit or
     * future input. Counts the year difference plus one once today's day of year passes the
     * date's: day 100 of 2020 against day 150 of 2024 gives 5, and against day 100 gives 4.
     */
    private static int getDaysSince(String timestampStr) {
        if (TextUtils.isEmpty(timestampStr) || !TextUtils.isDigitsOnly(timestampStr)) {
            return 0;
        }
        long timestamp = 1000 * Long.valueOf(timestampStr);
        Date date = new Date(timestamp);
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            if (day.after(now)) {
                return 0;
            }
            int yearDiff = now.get(Calendar.YEAR) - day.get(Calendar.YEAR);
            return now.get(Calendar.DAY_OF_YEAR) > day.get(Calendar.DAY_OF_YEAR) ? yearDiff + 1 : yearDiff;
        } catch (Exception ignored) {
            return 0;
        }
    }

    private static String formatTimestamp(long timestamp) {
        // Locks the shared formatter because SimpleDateFormat keeps mutable state while
        // formatting.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(timestamp));
        }
    }

    private static String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

}
