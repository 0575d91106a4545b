/*
 * Shows specialty buttons as a single-choice list and reports the checked specialties' ids or
 * names as comma-separated text.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.SpecialtyList
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder

class UserSelectAdapter : BaseQuickAdapter<SpecialtyList, BaseExtendViewHolder>(R.layout.item_btn_text) {

    override fun convert(helper: BaseExtendViewHolder, item: SpecialtyList) {
        helper.setText(R.id.tv, item.name)
        helper.setSelect(R.id.tv, item.isCheck)
    }

    init {
        setOnItemClickListener { _, view, position ->
            val item = getItem(position)
            // Tapping the checked item unchecks it and leaves none selected. Tapping another item
            // first clears every flag, which works because the copied list holds the same item
            // objects, and then checks that item.
            val isCheck = !item?.isCheck!!

            val mSpecialtyList = data.toMutableList()
            mSpecialtyList.map { t -> t.isCheck = false }
            item.isCheck = isCheck

            notifyDataSetChanged()
        }
    }

    fun getSelectId(): String {
        return if (data.isEmpty()) {
            ""
        } else {
            // List text such as [3, 7] becomes "3, 7" once the brackets turn into spaces and the
            // ends are trimmed; with nothing checked the result is empty.
            data.filter { u -> u.isCheck }.map { p -> p.specialtyId }.toString().replace("[", " ").replace(",", ",").replace("]", " ").trim()
        }
    }

    fun getSelectKey(): String {
        return if (data.isEmpty()) {
            ""
        } else {
            data.filter { u -> u.isCheck }.map { p -> p.name }.toString().replace("[", " ").replace(",", ",").replace("]", " ").trim()
        }
    }
}
