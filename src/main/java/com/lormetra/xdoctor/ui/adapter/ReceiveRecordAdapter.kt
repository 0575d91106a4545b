/*
 * Renders a sectioned receive-record list: each header row shows a time group with that day's
 * order count and amount, and each content row hosts a nested list built by its own
 * ReceiveListAdapter. The item layout and header layout go to BaseNewSectionAdapter, and no
 * initial data is passed in.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.base.SectionBean
import com.lormetra.xdoctor.bean.response.RecordHeadBean
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseNewSectionAdapter

class ReceiveRecordAdapter : BaseNewSectionAdapter<SectionBean, BaseExtendViewHolder>(
    R.layout.item_receive_record_list,
    R.layout.item_receive_record_title,
    null
) {

    init {
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = getItem(position)
            if (item != null) {
                item.isHeader
            }
        }
    }

    /**
     * Header rows expect obj to be a RecordHeadBean; any other type makes this cast throw
     * ClassCastException.
     */
    override fun convertHead(helper: BaseExtendViewHolder, item: SectionBean) {
        val obj = item.obj as RecordHeadBean
        helper.setText(R.id.tv_time, obj.timeGroup)
        helper.showRecord(R.id.tv_total_price, obj.dayOrderNumber, obj.dayAmount)
    }

    /**
     * Content rows carry their records in t, which is cast unchecked to a mutable list of
     * RecordItemItemBean and handed to a new ReceiveListAdapter on every bind.
     */
    override fun convert(helper: BaseExtendViewHolder, item: SectionBean) {
        helper.showReceiveList(R.id.rv_record_list, ReceiveListAdapter(), item.t as MutableList<RecordItemItemBean>)
    }

}
