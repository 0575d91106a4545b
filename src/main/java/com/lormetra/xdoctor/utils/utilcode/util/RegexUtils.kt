/*
 * Regex checks on character sequences; empty input never matches, whatever the pattern.
 */
package com.lormetra.xdoctor.utils.utilcode.util

import java.util.regex.Pattern

object RegexUtils {

    /**
     * 简单手机号：1开头的11位数字
     */
    fun isMobileSimple(input: CharSequence): Boolean = isMatch("^[1]\\d{10}$", input)

    /**
     * Pattern.matches requires the whole input to match and compiles the regex on every call.
     */
    fun isMatch(regex: String, input: CharSequence): Boolean = input.isNotEmpty() && Pattern.matches(regex, input)
}
