/*
 * Shows hot search labels as plain text; tapping one passes its position and label to the
 * SearchClickListener that setSearchClick stored.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.callback.SearchClickListener

class HotSelectAdapter : BaseQuickAdapter<String, BaseExtendViewHolder>(R.layout.item_search_label, null) {
    private var mListener: SearchClickListener? = null
    init {
        // setSearchClick must be called before the first tap, otherwise !! throws a
        // NullPointerException.
        setOnItemClickListener { adapter, view, position ->
            mListener!!.onHotSearch(position,getItem(position))
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: String) {
        helper.setText(R.id.tv_label,item)
    }

    fun setSearchClick(mClickListener: SearchClickListener) {
        mListener = mClickListener
    }
}
