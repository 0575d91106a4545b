/*
 * Gives the single-layout quick adapter the same refresh-or-append handling. addNewData uses the
 * SwipeRefreshLayout spinner to decide whether the page replaces the list or is appended, stops
 * the spinner, and updates load-more so that an empty page ends paging. With @JvmOverloads, Java
 * callers may omit isEmpty.
 */
package com.lormetra.xdoctor.ui.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.xdoctor.R

abstract class BaseRefreshAdapter<T, K : BaseViewHolder>(layoutResId: Int, data: MutableList<out T>? = null)
    : BaseQuickAdapter<T, K>(layoutResId, data) {

    // isEmpty: whether the empty view is shown when a refresh returns no data
    @JvmOverloads
    fun addNewData(data: List<T>, mSrlRefresh: SwipeRefreshLayout, mViewGroup: ViewGroup, isEmpty: Boolean = true) {
        if (mSrlRefresh.isRefreshing) {
            mSrlRefresh.isRefreshing = false
            // An empty refresh always ends load-more, even when isEmpty is false and no empty view
            // is shown.
            if (data.isEmpty()) {
                setNewData(mutableListOf())
                loadMoreEnd()
                if (isEmpty) {
                    setEmptyView(R.layout.empty_view, mViewGroup)
                }
            } else {
                setNewData(data)
                loadMoreComplete()
            }
            disableLoadMoreIfNotFullPage()
        } else {
            // Pages that arrive while load-more is disabled are dropped.
            if (isLoadMoreEnable) {
                if (data.isEmpty()) {
                    setFooterView(
                            LayoutInflater.from(mContext)
                                    .inflate(R.layout.footer_view, null, false)
                    )
                    loadMoreComplete()
                    setEnableLoadMore(false)
                } else {
                    addData(data)
                    loadMoreComplete()
                    disableLoadMoreIfNotFullPage()
                }
            }
        }
    }
}
