/*
 * Reformats the field after every edit. Only digits are kept, up to 19 of them, and they are shown
 * in groups of four separated by spaces. The cursor is put back after the same number of digits it
 * followed before the edit. Replacing the text fires the watcher again, so the formatting flag
 * makes that nested call return at once.
 */
package com.lormetra.xdoctor.widget.editText

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 银行卡号输入框：只保留数字，输入时每 4 位用空格分隔
 */
class BankCardNumEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {
        // 银行卡号最长 19 位
        private const val MAX_DIGITS = 19
    }

    /**
     * True only while this watcher's own replace() runs, so the nested afterTextChanged call is
     * skipped.
     */
    private var formatting = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (formatting) return
                val digits = s.filter { it.isDigit() }.take(MAX_DIGITS)
                val formatted = digits.chunked(4).joinToString(" ")
                // Text that is already in shape is left alone, which also keeps the cursor where
                // the user put it.
                if (formatted == s.toString()) return
                // 光标保持在同样多位数字之后
                val cursor = selectionEnd.coerceIn(0, s.length)
                // Counts the digits left of the cursor, capped at the digits kept. Digits cut off
                // beyond 19 cannot be counted.
                val digitsBefore = minOf(s.subSequence(0, cursor).count { it.isDigit() }, digits.length)
                formatting = true
                s.replace(0, s.length, formatted)
                formatting = false
                // Every fourth digit is followed by a space. Six digits before the cursor give 6 +
                // 5/4 = 7, just after "1234 56". Four give 4 + 3/4 = 4, right after "1234" and
                // before its space.
                val position = if (digitsBefore == 0) 0 else digitsBefore + (digitsBefore - 1) / 4
                setSelection(position.coerceAtMost(formatted.length))
            }
        })
    }
}
