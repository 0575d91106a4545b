/*
 * Returns a new LabelSelectAdapter on every call, so callers never share one instance.
 */
package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.LabelSelectAdapter

internal object LabelSelectAdapterFactory : () -> LabelSelectAdapter {
    override fun invoke(): LabelSelectAdapter {
        return LabelSelectAdapter()
    }
}
