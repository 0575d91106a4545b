/*
 * Builds a TextWatcher from a lambda with a receiver: registerTextWatcher applies the block to a
 * fresh TextWatcherBuilder, which stores one after-change callback and leaves the other two
 * callbacks empty.
 */
package com.lormetra.xdoctor.utils.dsl

import android.text.Editable
import android.text.TextWatcher

/**
 * 以DSL的方式创建TextWatcher
 */
fun registerTextWatcher(init: TextWatcherBuilder.() -> Unit): TextWatcher = TextWatcherBuilder().apply(init)

class TextWatcherBuilder : TextWatcher {

    // Holds a single callback; calling either setter again replaces the previous block, and with
    // none set afterTextChanged does nothing.
    private var afterAction: ((Editable?) -> Unit)? = null

    fun afterTextChanged(block: (Editable?) -> Unit) {
        afterAction = block
    }

    fun doAfterTextChanged(block: (Editable?) -> Unit) {
        afterAction = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        afterAction?.invoke(s)
    }
}
