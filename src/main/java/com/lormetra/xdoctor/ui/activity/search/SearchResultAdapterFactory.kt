/*
 * Returns a new SearchResultAdapter on every call, so callers never share one instance.
 */
package com.lormetra.xdoctor.ui.activity.search

import com.lormetra.xdoctor.ui.adapter.SearchResultAdapter

internal object SearchResultAdapterFactory : () -> SearchResultAdapter {
    override fun invoke(): SearchResultAdapter {
        return SearchResultAdapter()
    }
}
