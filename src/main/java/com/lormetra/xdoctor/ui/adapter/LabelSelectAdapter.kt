/*
 * Shows search labels, each with a delete icon, and forwards taps to a SearchClickListener.
 * Tapping a label asks for a search, and tapping the icon removes the row before reporting it.
 * setSearchClick must run before any tap, because both paths use the listener with !!.
 */
package com.lormetra.xdoctor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.callback.SearchClickListener

class LabelSelectAdapter : BaseQuickAdapter<String, BaseExtendViewHolder>(R.layout.item_search_label, null) {

    private var mListener: SearchClickListener? = null

    init {
        setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.iv_delete -> {
                        // The label is read before remove(i) because afterwards position i holds
                        // the next label or nothing; the reported index is the old position.
                        val label = getItem(i)
                        remove(i)
                        mListener!!.onDelete(i, label)
                    }
                    R.id.tv_label -> {
                        mListener!!.onSearch(i, getItem(i))
                    }
                }
            }
        })
    }

    override fun convert(helper: BaseExtendViewHolder, item: String) {
        helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.tv_label)
        helper.setText(R.id.tv_label, item)
        helper.setGone(R.id.iv_delete, true)
    }

    fun setSearchClick(mClickListener: SearchClickListener) {
        this.mListener = mClickListener
    }

}
