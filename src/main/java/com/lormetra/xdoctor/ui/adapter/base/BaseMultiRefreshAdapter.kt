/*
 * Turns one page of results into updates to a multi-item quick adapter, either replacing the list
 * or appending to it. Both methods run the same steps on the adapter's load-more state. A refresh
 * replaces the data and resets load-more. A later page is appended. An empty later page ends
 * paging by adding a footer view and turning load-more off. addNewData reads refresh mode from the
 * SwipeRefreshLayout and stops its spinner, while addRefreshData takes it as a flag.
 */
package com.lormetra.xdoctor.ui.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lormetra.xdoctor.R

abstract class BaseMultiRefreshAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: MutableList<out T>) :
    BaseMultiItemQuickAdapter<T, K>(
        data
    ) {

    /**
     * Refresh mode comes from the spinner, so the caller must set isRefreshing to true before a
     * refresh request and leave it false for load-more pages.
     */
    fun addNewData(data: MutableList<out T>, mSrlRefresh: SwipeRefreshLayout, mViewGroup: ViewGroup) {
        if (mSrlRefresh.isRefreshing) {
            mSrlRefresh.isRefreshing = false
            if (data.isEmpty()) {
                setNewData(mutableListOf())
                loadMoreEnd()
                setEmptyView(R.layout.empty_view, mViewGroup)
            } else {
                setNewData(data)
                loadMoreComplete()
            }
            disableLoadMoreIfNotFullPage()
        } else {
            // When load-more is already off, for example after an empty page added the footer, a
            // page that arrives outside a refresh is not added.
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

    /**
     * Unlike addNewData, an empty refresh here shows no empty view, and no refresh indicator is
     * touched.
     */
    fun addRefreshData(data: List<T>, isRefresh: Boolean, mViewGroup: ViewGroup) {
        if (isRefresh) {
            if (data.isEmpty()) {
                setNewData(mutableListOf())
                loadMoreEnd()
            } else {
                setNewData(data)
                loadMoreComplete()
            }
            disableLoadMoreIfNotFullPage()
        } else {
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
