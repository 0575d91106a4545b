/*
 * Computes the first and last day of the week or month that contains a yyyy-MM-dd date, and
 * returns them in the same format. Each method parses into a Calendar, moves the day and formats
 * it again. Weeks start on Monday through daysFromMonday, whatever the locale's first weekday is.
 */
package com.lormetra.xdoctor.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 统计区间的起止日期，输入输出均为 yyyy-MM-dd
 */
object DateUtils {

    private const val PATTERN = "yyyy-MM-dd"

    /**
     * date所在周的周一
     */
    fun startByWeek(date: String): String {
        val calendar = parse(date)
        // Example: for a Wednesday, DAY_OF_WEEK is 4 and (4 + 5) % 7 = 2, so the date moves back 2
        // days.
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday(calendar))
        return format(calendar)
    }

    /**
     * date所在周的周日
     */
    fun endByWeek(date: String): String {
        val calendar = parse(date)
        // For the same Wednesday, 6 - 2 = 4 days forward reaches Sunday; add lets the result cross
        // into another month or year.
        calendar.add(Calendar.DAY_OF_MONTH, 6 - daysFromMonday(calendar))
        return format(calendar)
    }

    /**
     * date所在月的第一天（统计页的“月”选项）
     */
    fun startByYear(date: String): String {
        val calendar = parse(date)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return format(calendar)
    }

    /**
     * date所在月的最后一天（统计页的“月”选项）
     */
    fun endByYear(date: String): String {
        val calendar = parse(date)
        // getActualMaximum gives the real length of that month, from 28 to 31, leap years
        // included.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return format(calendar)
    }

    private fun parse(date: String): Calendar {
        val calendar = Calendar.getInstance()
        // An unparseable string throws ParseException from SimpleDateFormat.parse.
        calendar.time = SimpleDateFormat(PATTERN, Locale.getDefault()).parse(date)!!
        return calendar
    }

    /**
     * 周一为0，周日为6
     */
    private fun daysFromMonday(calendar: Calendar): Int = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

    /**
     * A new formatter is built on each call, so no SimpleDateFormat is shared between threads.
     */
    private fun format(calendar: Calendar): String =
        SimpleDateFormat(PATTERN, Locale.getDefault()).format(calendar.time)
}
