/*
 * A TextView that uses the platform's default text view style; setContent only assigns its text.
 */
package com.lormetra.xdoctor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 显示内容（如钱包余额）的 TextView
 */
class ContentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setContent(content: String) {
        text = content
    }
}
