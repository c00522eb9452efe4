/*
 * Builds birth times relative to now with Calendar, then checks that formatAge counts whole years
 * and formatBirthday writes year-month-day.
 */
package com.kuaishou.solar.userinfo_edit;

import static org.junit.Assert.assertEquals;

import com.kuaishou.solar.userinfo_edit.util.BirthdayHelper;

import java.util.Calendar;

import org.junit.Test;

/** The age shown beside the birthday counts whole years only. */
public class BirthdayHelperTest {

  private static long yearsAgo(int years, int dayShift) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.YEAR, -years);
    c.add(Calendar.DAY_OF_MONTH, dayShift);
    return c.getTimeInMillis();
  }

  @Test
  public void ageCountsOnlyBirthdaysAlreadyReached() {
    // Twenty years and one day back gives 20; one day short of twenty gives 19; a birth one year
    // in the future gives 0.
    assertEquals("20岁", BirthdayHelper.INSTANCE.formatAge(yearsAgo(20, -1)));
    assertEquals("19岁", BirthdayHelper.INSTANCE.formatAge(yearsAgo(20, 1)));
    assertEquals("0岁", BirthdayHelper.INSTANCE.formatAge(yearsAgo(-1, 0)));
  }

  @Test
  public void serverDateIsYearMonthDay() {
    Calendar c = Calendar.getInstance();
    // clear zeroes every field, so the date is midnight local time with no leftover hours.
    c.clear();
    c.set(1999, Calendar.DECEMBER, 31);
    assertEquals("1999-12-31", BirthdayHelper.INSTANCE.formatBirthday(c.getTimeInMillis()));
  }
}
