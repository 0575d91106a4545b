package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.SearchingAdapter

internal object SearchActivityMSearchingAdapterClosure2 : () -> SearchingAdapter {
    override fun invoke(): SearchingAdapter {
        return SearchingAdapter()
    }
}
