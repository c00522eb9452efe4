package com.kuaishou.solar.userinfo_edit.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Birthdays are kept as epoch milliseconds, sent to the server as "yyyy-MM-dd" and shown as the
 * date and the age in years.
 */
object BirthdayHelper {
    private const val SERVER_PATTERN = "yyyy-MM-dd"
    private const val DISPLAY_PATTERN = "yyyy.MM.dd"

    /** 1 January 2000, local time: the birthday used while none is known. */
    fun defaultBirthday(): Long = Calendar.getInstance().apply {
        clear()
        set(2000, Calendar.JANUARY, 1)
    }.timeInMillis

    fun getDefaultBirthdayTime(): Long = defaultBirthday()

    fun formatBirthday(birthday: Long): String = SimpleDateFormat(SERVER_PATTERN, Locale.US).format(birthday)

    fun formatDate(birthday: Long): String = SimpleDateFormat(DISPLAY_PATTERN, Locale.US).format(birthday)

    /** Whole years from the birthday to now, e.g. "19岁"; a birthday in the future gives "0岁". */
    fun formatAge(birthday: Long): String {
        val born = Calendar.getInstance().apply { timeInMillis = birthday }
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        val beforeBirthday = now.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
                (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) &&
                        now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))
        if (beforeBirthday) {
            age--
        }
        return "${maxOf(age, 0)}岁"
    }
}
