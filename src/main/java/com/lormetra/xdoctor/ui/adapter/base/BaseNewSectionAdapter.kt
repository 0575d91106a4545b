/*
 * Applies the same refresh-or-append handling to a sectioned quick adapter whose items are headers
 * or content. Whether a page is a refresh is read from the SwipeRefreshLayout spinner, which is
 * switched off before the data is applied. An empty refresh clears the list and shows the empty
 * view. An empty later page adds a footer view and turns load-more off.
 */
package com.lormetra.xdoctor.ui.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.lormetra.xdoctor.R

abstract class BaseNewSectionAdapter<T : SectionEntity<*>, K : BaseViewHolder>(
        layoutResId: Int, sectionHeadResId: Int, data: MutableList<out T>? = null
) : BaseSectionQuickAdapter<T, K>(
        layoutResId,
        sectionHeadResId,
        data
) {
    fun addNewData(data: List<T>, mSrlRefresh: SwipeRefreshLayout, mViewGroup: ViewGroup) {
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
            // Runs after both refresh branches, so a first page too short to fill the screen does
            // not trigger a load-more request.
            disableLoadMoreIfNotFullPage()
        } else {
            if (isLoadMoreEnable) {
                if (data.isEmpty()) {
                    setFooterView(
                            LayoutInflater.from(mContext).inflate(
                                    R.layout.footer_view,
                                    null,
                                    false
                            )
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
