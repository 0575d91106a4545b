/*
 * Returns a new HotSelectAdapter on every call, so callers never share one instance.
 */
package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.HotSelectAdapter

internal object HotSelectAdapterFactory : () -> HotSelectAdapter {
    override fun invoke(): HotSelectAdapter {
        return HotSelectAdapter()
    }
}
