package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.HotSelectAdapter

internal object SearchActivityMHotAdapterClosure2 : () -> HotSelectAdapter {
    override fun invoke(): HotSelectAdapter {
        return HotSelectAdapter()
    }
}
