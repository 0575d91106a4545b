/*
 * Returns a new SearchingAdapter on every call, so callers never share one instance.
 */
package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.SearchingAdapter

internal object SearchingAdapterFactory : () -> SearchingAdapter {
    override fun invoke(): SearchingAdapter {
        return SearchingAdapter()
    }
}
