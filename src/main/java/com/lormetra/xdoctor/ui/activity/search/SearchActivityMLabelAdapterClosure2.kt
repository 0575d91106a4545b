package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.LabelSelectAdapter

internal object SearchActivityMLabelAdapterClosure2 : () -> LabelSelectAdapter {
    override fun invoke(): LabelSelectAdapter {
        return LabelSelectAdapter()
    }
}
