/*
 * Renders the bill history as sections. Each month gets a header row showing its income and
 * expenditure, and a body row that lists that month's records in a nested list driven by
 * RecordListAdapter.
 */
package com.lormetra.xdoctor.ui.adapter

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.base.SectionBean
import com.lormetra.xdoctor.bean.response.BillHeadBean
import com.lormetra.xdoctor.bean.response.BillItem
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseNewSectionAdapter

class BillAdapter : BaseNewSectionAdapter<SectionBean, BaseExtendViewHolder>(R.layout.item_receive_record_list, R.layout.item_receive_record_title) {

    override fun convertHead(helper: BaseExtendViewHolder, item: SectionBean) {
        // Header sections must carry a BillHeadBean in obj, because this unchecked cast throws for
        // anything else.
        val bean = item.obj as BillHeadBean
        helper.setText(R.id.tv_time, bean.timeMonth)
                .showRecordDoctor(R.id.tv_details, bean.incomeMonth, bean.expenditureMonth)
                .setCompoundDrawables(R.id.tv_time, 0, 0, R.mipmap.icon_right_arrow2, 0)
    }

    override fun convert(helper: BaseExtendViewHolder, item: SectionBean) {
        // Body sections carry the month's BillItem list in t, and each bind builds a fresh
        // RecordListAdapter for it.
        val list: MutableList<BillItem> = item.t as MutableList<BillItem>
        //设置二级Rv
        helper.showRecordList(R.id.rv_record_list, RecordListAdapter(), list)
    }

    init {
        setOnItemClickListener { adapter, view, i ->
            val item = getItem(i)
            if (item?.isHeader == false) {
            } else {

            }

        }
    }
}
