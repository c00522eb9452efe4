/*
 * Turns epoch-millisecond timestamps into display strings and parses one text form back. The
 * outputs are absolute dates in slash, dash, dot or Chinese forms, relative ages such as just now
 * or N minutes ago, unit-based durations and clock-style elapsed times. The formatters are cached
 * SimpleDateFormat instances, which are not thread-safe, so most uses synchronize on the format
 * object being used. The Chinese formats are built lazily under the lock of a matching US format
 * and fall back to that format if construction throws. ThreadUtils.isChineseLocale picks between
 * Chinese and slash output. The relative-time methods choose a branch from the gap to
 * System.currentTimeMillis and hand older dates to the absolute formatters.
 */
package com.kwai.app.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.velbeno.utility.StringUtils2;
import com.velbeno.utility.ThreadUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final public class DateUtils {
    /**
     * Treats a month as 31 days (2,678,400,000 ms). The duration methods use it both as the upper
     * bound for day counts and as the divisor for month counts.
     */
    private static final long MONTH_MILLIS = 86400000L * 31;

    public static final int MINUTE = 60;
    public static final float MILLIS_PER_SECOND_FLOAT = 1000.0f;
    /** 一天有多少个小时 */
    public static final int HOURS_PER_DAY = 24;
    public static final long ONE_DAY = 86400000L;
    public static final long ONE_WEEK = 86400000L * 7;

    public static final long ONE_SECOND = 1000L;
    /**
     * Both values are compile-time constants, so ONE_HOUR folds to 3,600,000 even though
     * ONE_MINUTE is declared below it.
     */
    public static final long ONE_HOUR = DateUtils.ONE_MINUTE * 60;
    public static final long ONE_MINUTE = 1000L * 60;
    public static final String SLASH = "/";
    public static final String DASH = "-";

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * yyyy/MM/dd a h:mm
     */
    private static final SimpleDateFormat SLASH_DATE_AM_PM_FORMAT = new SimpleDateFormat("yyyy/MM/dd a h:mm", Locale.US);

    /**
     * yyyy/MM/dd HH:mm
     */
    private static final SimpleDateFormat SLASH_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
    /**
     * Stays null until getChineseDateFormat builds it. If construction fails, it is set to
     * DATE_FORMAT itself.
     */
    private static SimpleDateFormat fullChineseDateFormat;

    private static final SimpleDateFormat SHORT_SLASH_AM_PM_FORMAT = new SimpleDateFormat("MM/dd a h:mm", Locale.US);
    private static final SimpleDateFormat SHORT_SLASH_TIME_FORMAT = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
    /**
     * Built on the first call to getChineseMonthDayFormat under SHORT_DATE_FORMAT's lock; the next
     * field is built the same way under YEAR_FORMAT's lock.
     */
    private static SimpleDateFormat chineseMonthDayFormat;
    private static SimpleDateFormat chineseYearMonthFormat;

    private static final SimpleDateFormat TIME_12H_FORMAT = new SimpleDateFormat("h:mm");

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    private static final SimpleDateFormat MINUTE_SECOND_FORMAT = new SimpleDateFormat("mm:ss");

    private static final SimpleDateFormat SHORT_MINUTE_SECOND_FORMAT = new SimpleDateFormat("m:ss");

    /**
     * The two leading spaces are part of the pattern and are copied into the output, which is how
     * formatMonthDayTimePadded separates the date from the time.
     */
    private static final SimpleDateFormat TIME_PADDED_FORMAT = new SimpleDateFormat("  HH:mm");

    /**
     * Unlike WEEKDAY_AM_PM_FORMAT, this format and WEEKDAY_NAME_FORMAT use the default locale, so
     * weekday names follow the device language.
     */
    private static final SimpleDateFormat WEEKDAY_FORMAT = new SimpleDateFormat("EEEE");
    private static final SimpleDateFormat WEEKDAY_AM_PM_FORMAT = new SimpleDateFormat("EEEE a h:mm", Locale.US);
    private static final SimpleDateFormat WEEKDAY_NAME_FORMAT = new SimpleDateFormat("EEEE");

    /**
     * yyyy/MM/dd
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    /**
     * yyyy.MM.dd
     */
    private static final SimpleDateFormat DOT_DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd", Locale.US);

    /**
     * The trailing space in the pattern appears in every formatted year, e.g. "2015 ".
     */
    private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy ", Locale.US);

    /**
     * MM/dd
     */
    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("MM/dd", Locale.US);

    private static final SimpleDateFormat TIME_WITH_SECONDS_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private static final SimpleDateFormat MONTH_ABBR_FORMAT = new SimpleDateFormat("MMM", Locale.US);

    // Parses yyyy-MM-dd HH:mm:ss; falls back to one second ago
    private static long parseDateTime(String text) {
        // Parses in the default time zone. A ParseException yields a time one second before now,
        // so unparsable text reads as a very recent moment instead of failing.
        synchronized (DATE_TIME_FORMAT) {
            try {
                return DATE_TIME_FORMAT.parse(text).getTime();
            } catch (ParseException exception) {
                return System.currentTimeMillis() - 1000;
            }
        }
    }

    // 2015-03-26 12:00:00
    private static String formatDateTime(long date) {
        synchronized (DATE_TIME_FORMAT) {
            Date millis = new Date(date);
            return DATE_TIME_FORMAT.format(millis);
        }
    }

    private static String formatMonthDayTime(long date) {
        synchronized (SHORT_SLASH_TIME_FORMAT) {
            String dateText;
            // In Chinese, the month-day text and HH:mm are joined with no space (12月15日12:00).
            // Other locales get the fixed MM/dd HH:mm pattern (12/15 12:00).
            if (ThreadUtils.isChineseLocale()) {
                Date dateObj = new Date(date);
                dateText = getChineseMonthDayFormat().format(dateObj) + formatTime(date);// HH:mm
            } else {
                dateText = SHORT_SLASH_TIME_FORMAT.format(new Date(date));// 12/15 12:00
            }
            return dateText;
        }
    }


    // 2015/12/15 12:00
    private static String formatFullDateTime(long date) {
        synchronized (SLASH_DATE_TIME_FORMAT) {
            String dateText;
            if (ThreadUtils.isChineseLocale()) {
                Date dateObj = new Date(date);
                // The Chinese branch joins the full date and the time with one space, e.g.
                // 2015年12月15日 12:00.
                dateText = getChineseDateFormat().format(dateObj) + " " + formatTime(date);
            } else {
                dateText = SLASH_DATE_TIME_FORMAT.format(new Date(date));
            }
            return dateText;
        }
    }

    // 2014-11-21 12:00
    private static String formatFullDateTimeWithSeparator(long date, @Nullable String separator) {
        synchronized (SLASH_DATE_TIME_FORMAT) {
            String dateText = SLASH_DATE_TIME_FORMAT.format(new Date(date));
            if (separator != null) {
                // replaceAll treats the separator as a regex replacement string, so "$" or "\" in
                // it has special meaning. Passing "-" turns 2014/11/21 12:00 into 2014-11-21
                // 12:00.
                dateText = dateText.replaceAll(SLASH, separator);
            }
            return dateText;

        }
    }

    /**
     * 获取12小时制时间
     *
     * @return 1:23，不包括早上，下午
     */
    private static String format12HourTime(long date) {// 1:00
        // Gives hour 1-12 without an am/pm marker, so 13:05 prints as 1:05.
        synchronized (TIME_12H_FORMAT) {
            return TIME_12H_FORMAT.format(new Date(date));
        }
    }


    private static String formatTime(long date) {// 01:00
        synchronized (TIME_FORMAT) {
            return TIME_FORMAT.format(new Date(date));
        }
    }

    /**
     * @return 2014/11/21
     */
    private static String formatDateWithSeparator(long date, @Nullable String separator) {
        synchronized (DATE_FORMAT) {
            String dateText = DATE_FORMAT.format(new Date(date));
            if (separator != null) {
                // A null separator keeps the slashes; "." turns 2014/11/21 into 2014.11.21.
                dateText = dateText.replaceAll(SLASH, separator);
            }
            return dateText;
        }
    }

    /**
     * @return 12月15日 or 12/15
     */
    private static String formatShortDate(long date) {
        synchronized (SHORT_DATE_FORMAT) {
            String dateText;
            if (ThreadUtils.isChineseLocale()) {
                dateText = getChineseMonthDayFormat().format(new Date(date));// 12月15日
            } else {
                dateText = SHORT_DATE_FORMAT.format(new Date(date));// 12/15
            }
            return dateText;
        }
    }

    private static String formatShortDateWithSeparator(long date, @Nullable String separator) {
        synchronized (SHORT_DATE_FORMAT) {
            String dateText = SHORT_DATE_FORMAT.format(new Date(date));
            if (separator != null) {
                dateText = dateText.replaceAll(SLASH, separator);
            }
            return dateText;
        }
    }

    private static String formatYear(long date) {
        synchronized (YEAR_FORMAT) {
            String dateText;
            if (ThreadUtils.isChineseLocale()) {
                // The two branches differ in content, not just language. Chinese gives year and
                // month (2015年5月), while other locales give only the year plus a trailing space.
                dateText = getChineseYearMonthFormat().format(new Date(date));// 2015年5月
            } else {
                dateText = YEAR_FORMAT.format(new Date(date));// "2015 "
            }
            return dateText;
        }
    }


    private static String formatWeekday(long date) {//星期一
        synchronized (WEEKDAY_NAME_FORMAT) {
            return (WEEKDAY_NAME_FORMAT.format(new Date(date)));
        }
    }

    /**
     * @return yyyy年MM月dd日
     */
    private static SimpleDateFormat getChineseDateFormat() {
        // Creation happens once under DATE_FORMAT's lock. If the constructor throws, the US slash
        // format is cached in its place, and every later call returns that same object.
        synchronized (DATE_FORMAT) {
            if (fullChineseDateFormat == null) {
                try {
                    fullChineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                } catch (Exception e) {
                    fullChineseDateFormat = DATE_FORMAT;// yyyy/MM/dd Locale.US
                }
            }
            return fullChineseDateFormat;
        }
    }

    /**
     * @return yyyy年M月
     */
    private static SimpleDateFormat getChineseYearMonthFormat() {
        synchronized (YEAR_FORMAT) {
            if (chineseYearMonthFormat == null) {
                try {
                    chineseYearMonthFormat = new SimpleDateFormat("yyyy年M月");
                } catch (Exception e) {
                    chineseYearMonthFormat = YEAR_FORMAT;
                }
            }
            return chineseYearMonthFormat;
        }
    }

    private static SimpleDateFormat getChineseMonthDayFormat() {
        synchronized (SHORT_DATE_FORMAT) {
            if (chineseMonthDayFormat == null) {
                try {
                    chineseMonthDayFormat = new SimpleDateFormat("MM月dd日");
                } catch (Exception e) {
                    chineseMonthDayFormat = SHORT_DATE_FORMAT;
                }
            }
            return chineseMonthDayFormat;
        }
    }

    // A "year" here is 52 weeks
    private static String formatDurationText(Context context, long fromTimeMillis) {
        // Picks the largest unit the duration reaches and truncates the count. Example: 45 days
        // (3,888,000,000 ms) passes MONTH_MILLIS but stays under 364 days, so 45/31 = 1 selects
        // num_month with 1. A count of exactly 1 selects the singular resource.
        Resources resources = context.getResources();
        String durationText;

        if (fromTimeMillis < ONE_MINUTE) {
            int seconds = (int) (fromTimeMillis / ONE_SECOND);
            durationText = resources.getString(seconds == 1 ? R.string.num_second : R.string.num_seconds, seconds);
        } else if (fromTimeMillis < ONE_HOUR) {
            int minutes = (int) (fromTimeMillis / ONE_MINUTE);
            durationText = resources.getString(minutes == 1 ? R.string.num_minute : R.string.num_minutes, minutes);
        } else if (fromTimeMillis < ONE_DAY) {
            // MINUTE * 1000 * MINUTE is 3,600,000, the same as ONE_HOUR, and the day divisor below
            // equals ONE_DAY. A negative argument passes the first test and yields a negative
            // seconds count.
            int hours = (int) (fromTimeMillis / (MINUTE * 1000 * MINUTE));
            durationText = resources.getString(hours == 1 ? R.string.num_hour : R.string.num_hours, hours);
        } else if (fromTimeMillis < MONTH_MILLIS) {
            int days = (int) (fromTimeMillis / (1000l * MINUTE * MINUTE * HOURS_PER_DAY));
            durationText = resources.getString(days == 1 ? R.string.num_day : R.string.num_days, days);
        } else if (fromTimeMillis < ONE_WEEK * 52) {
            int months = (int) (fromTimeMillis / MONTH_MILLIS);
            durationText = resources.getString(months == 1 ? R.string.num_month : R.string.num_months, months);
        } else {
            // A year is 52 weeks (364 days), so 800 days gives 800 / 364 = 2 years.
            int years = (int) (fromTimeMillis / (ONE_WEEK * 52));
            durationText = resources.getString(years == 1 ? R.string.num_year : R.string.num_years, years);
        }
        return durationText;
    }

    /**
     * @return 刚刚，10分钟，10小时前    ，昨天 12:00 ，12/15 12:00 ，2012/12/15 12:00
     */
    public static String formatRelativeTime(Context context, long date) {
        String dateText;
        Resources resources = context.getResources();
        long now = System.currentTimeMillis();
        // Uses the absolute gap, so a date five minutes ahead gets the same minutes-ago text as
        // one five minutes back.
        long abs = Math.abs(now - date);
        if (abs < ONE_MINUTE) { // 刚刚
            dateText = resources.getString(R.string.just_now);
        } else if (abs < ONE_HOUR) {// 10分钟
            int minutes = (int) (abs / ONE_MINUTE);
            dateText = resources.getString(R.string.num_minute_ago, minutes);
        } else if (abs < ONE_DAY) {// 10小时前
            int hours = (int) (abs / ONE_HOUR);
            dateText = resources.getString(R.string.num_hour_ago, hours);
        } else {// 昨天 12:00 ，12/15 12:00 ，2012/12/15 12:00
            // start of today in local time
            long timestampDayStart = (now - (now + Calendar.getInstance().getTimeZone().getOffset(now)) % 86400000L);
            // The day start just above works because adding the zone offset turns now into local
            // wall-clock millis, and the remainder modulo one day is the time since local
            // midnight. Example: at 10:00 in a +8h zone the remainder is 36,000,000, and
            // subtracting it lands on local midnight.
            Calendar c = Calendar.getInstance();

            c.setTimeInMillis(now);
            int nowYear = c.get(Calendar.YEAR);
            c.setTimeInMillis(date);
            int dateYear = c.get(Calendar.YEAR);

            // Years are compared in the default zone, and a different year skips the yesterday
            // check. On 1 January, a date from 31 December gets the full yyyy/MM/dd form rather
            // than yesterday.
            if (nowYear == dateYear) {
                // Only dates at least a day away reach here. Anything after the start of yesterday
                // and before the start of today is labelled yesterday with HH:mm.
                if (date > timestampDayStart - 86400000 && date < timestampDayStart) {// 昨天 12:00
                    // Example: at 10:00 today, a date at 08:00 yesterday is 26 hours old, lies in
                    // the window and shows as yesterday 08:00.
                    dateText = resources.getString(R.string.im_yesterday) + " " + formatTime(date);
                } else {// 12/15 12:00
                    dateText = formatMonthDayTime(date);
                }
            } else {
                // 2012/12/15 12:00
                dateText = formatFullDateTime(date);
            }
        }
        return dateText;
    }

    // 10:20
    private static String formatRelativeShortTime(Context context, long date) {
        // Uses the same thresholds as formatRelativeTime, but anything a day or more away shows
        // only HH:mm with no date, so times on different days can print identically.
        String dateText;
        Resources resources = context.getResources();
        long abs;
        abs = Math.abs(System.currentTimeMillis() - date);
        if(abs < ONE_MINUTE) {
            dateText = resources.getString(R.string.just_now);
        } else if(abs < (long) (ONE_MINUTE * 60)) {
            dateText = resources.getString(R.string.num_minute_ago, new Object[] { Integer.valueOf((int)(abs / ONE_MINUTE)) });
        } else if(abs < ONE_DAY) {
            dateText = resources.getString(R.string.num_hour_ago, new Object[]{Integer.valueOf(((int) (abs / ONE_HOUR)))});
        } else {
            dateText = formatTime(date);// 12:00
        }
        return dateText;
    }

    // 5分钟，5小时
    private static String formatRelativeTimeLong(Context context, long date) {
        String dateText;
        Resources resources = context.getResources();
        long now = System.currentTimeMillis();
        long abs = Math.abs(now - date);

        // The just-now test uses the signed difference, so every future date takes this branch.
        // The unit branches below use the absolute gap.
        if(now - date < ONE_MINUTE) {
            dateText = resources.getString(R.string.just_now);
        } else{
            int count;
            if(abs < ONE_HOUR) {
                count = (int)(abs / ONE_MINUTE);
                dateText = resources.getString(count == 1?R.string.num_minute:R.string.num_minutes, new Object[]{Integer.valueOf(count)});
            } else if(abs < (long)(ONE_MINUTE * 60 * 24)) {
                count = (int)(abs / ONE_HOUR);
                dateText = resources.getString(count == 1?R.string.num_hour:R.string.num_hours, new Object[]{Integer.valueOf(count)});
            } else if(abs < MONTH_MILLIS) {
                count = (int)(abs / (long)(ONE_MINUTE * 60 * 24));
                dateText = resources.getString(count == 1?R.string.num_day:R.string.num_days, new Object[]{Integer.valueOf(count)});
            } else if(abs < ONE_WEEK * 52) {
                count = (int)(abs / MONTH_MILLIS);
                dateText = resources.getString(count == 1?R.string.num_month:R.string.num_months, new Object[]{Integer.valueOf(count)});
            } else {
                count = (int)(abs / (ONE_WEEK * 52));
                dateText = resources.getString(count == 1?R.string.num_year:R.string.num_years, new Object[]{Integer.valueOf(count)});
            }
        }

        return dateText;
    }

    private static boolean isSameYear(long date1, long date2) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(date1);
        // Calendar field 1 is YEAR, and the instants are read in the default zone.
        long year = calendar.get(1);
        calendar.setTimeInMillis(date2);
        return year == (long)calendar.get(1);
    }

    private static boolean isSameMonth(long date1, long date2) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(date1);
        long year = calendar.get(1);
        long month = calendar.get(2);
        calendar.setTimeInMillis(date2);
        // Field 2 is the zero-based MONTH, and both year and month must match, so May 2015 against
        // May 2016 is false.
        return year == (long)calendar.get(1) && month == (long)calendar.get(2);
    }

    private static String getTodayDotDate() {
        synchronized(DOT_DATE_FORMAT) {
            // Today's local date as yyyy.MM.dd; isToday compares other dates against it.
            return DOT_DATE_FORMAT.format(new Date(System.currentTimeMillis()));
        }
    }

    private static String formatSeconds(long ms) {
        // SECONDS_FORMAT is declared further down, but static initialisation finishes before any
        // call, so it is set here. The millis are converted through float before formatting, and
        // "s" is appended.
        return SECONDS_FORMAT.format((float) ms / MILLIS_PER_SECOND_FLOAT) + "s";
    }

    private static boolean isToday(long date) {
        // Day equality comes from comparing formatted yyyy.MM.dd strings in the default zone, so
        // it follows local calendar days rather than 24-hour spans.
        return DOT_DATE_FORMAT.format(new Date(date)).equals(getTodayDotDate());
    }

    private static boolean isSameDay(long date1, long date2) {
        // Two instants match when they fall on the same local calendar date, even if they are
        // close to 24 hours apart.
        return DOT_DATE_FORMAT.format(new Date(date1)).equals(DOT_DATE_FORMAT.format(new Date(date2)));
    }

    // Chinese form puts two spaces between date and time
    private static String formatMonthDayTimePadded(long date) {
        String timeFormatted;
        synchronized(SHORT_SLASH_TIME_FORMAT) {
            if (ThreadUtils.isChineseLocale()) {
                Date dateTemp = new Date(date);
                // Both parts come from the same Date. The padded time pattern puts two spaces
                // between them (12月15日  12:00), while other locales get 12/15 12:00.
                timeFormatted = getChineseMonthDayFormat().format(dateTemp) + TIME_PADDED_FORMAT.format(dateTemp);
            } else {
                timeFormatted = SHORT_SLASH_TIME_FORMAT.format(new Date(date));
            }
        }

        return timeFormatted;
    }

    private static final NumberFormat SECONDS_FORMAT = StringUtils2.newDecimalFormat("0.0");

    /**
     * The signed result is measured in local calendar days, so a later toTimeMillis gives a
     * positive count.
     */
    private static int daysBetween(long fromTimeMillis, long toTimeMillis) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTimeInMillis(fromTimeMillis);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTimeInMillis(toTimeMillis);

        int fromDay = fromCalendar.get(Calendar.DAY_OF_YEAR);
        int toDay = toCalendar.get(Calendar.DAY_OF_YEAR);

        int fromYear = fromCalendar.get(Calendar.YEAR);
        int toYear = toCalendar.get(Calendar.YEAR);

        int dayCount = 0;
        // Sums the lengths of the whole years fromYear to toYear-1 with the Gregorian rule, then
        // corrects by the day-of-year difference. Example: 2015-12-31 (day 365) to 2016-01-01 (day
        // 1) gives 365 + (1 - 365) = 1.
        if (fromYear != toYear) {
            for (int i = fromYear; i < toYear; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    dayCount += 366;
                } else {
                    dayCount += 365;
                }
            }
            dayCount += toDay - fromDay;
        } else {
            dayCount = toDay - fromDay;
        }
        return dayCount;
    }

    private static long hourDiffMillis(int fromHour, int toHour) {
        // Wraps past midnight when toHour is smaller. 22 to 3 gives 3 - 22 + 24 = 5 hours
        // (18,000,000 ms), and equal hours give 0, not 24.
        if (fromHour <= toHour) {
            return (long)(toHour - fromHour) * ONE_HOUR;
        } else {
            return (long)(toHour - fromHour + HOURS_PER_DAY) * ONE_HOUR;
        }
    }

    private static String formatElapsed(long duration) {
        String text;
        // In the GMT zone the duration reads as an offset from the epoch, so 3,723,000 ms formats
        // as 01:02:03.
        if(duration >= ONE_HOUR) {
            TIME_WITH_SECONDS_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            text = TIME_WITH_SECONDS_FORMAT.format(new Date(duration));
        } else {
            // Uses m:ss with no leading minute zero. Where the default zone's offset is a whole
            // number of hours, 125,000 ms gives 2:05.
            text = SHORT_MINUTE_SECOND_FORMAT.format(new Date(duration));
        }

        return text;
    }

    /**
     * 获取当天的结束时间的毫秒数
     */
    private static long getEndOfToday() {
        // getInstance starts at now in the default zone. Overwriting hour, minute, second and
        // millisecond keeps today's date and moves to the last millisecond of the local day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND,59);
        cal.set(Calendar.MILLISECOND, 999);//设置毫秒
        return cal.getTime().getTime();
    }


    private static final String MONTH_FORMAT = "%d月";

    private static String formatMonth(long date) {
        if (ThreadUtils.isChineseLocale()) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);
            // Calendar.MONTH is zero-based, so May (4) prints as 5月.
            return String.format(Locale.CHINA, MONTH_FORMAT, (cal.get(Calendar.MONTH) + 1));
        }

        // Other locales get the US three-letter month abbreviation, e.g. May or Dec.
        return MONTH_ABBR_FORMAT.format(new Date(date));
    }
}
