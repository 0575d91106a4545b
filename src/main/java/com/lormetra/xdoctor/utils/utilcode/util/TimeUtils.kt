/*
 * Formats the current time; the default pattern is fourteen digits, year to second, in the
 * device's default locale.
 */
package com.lormetra.xdoctor.utils.utilcode.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * 当前时间，格式 yyyyMMddHHmmss（可用作文件名）
     */
    fun getNowString(): String = getNowString(SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()))

    /**
     * Uses the given format as it is, including its time zone.
     */
    fun getNowString(format: DateFormat): String = format.format(Date())
}
