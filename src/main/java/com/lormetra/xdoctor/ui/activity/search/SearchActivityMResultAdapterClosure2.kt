package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.SearchResultAdapter

internal object SearchActivityMResultAdapterClosure2 : () -> SearchResultAdapter {
    override fun invoke(): SearchResultAdapter {
        return SearchResultAdapter()
    }
}
