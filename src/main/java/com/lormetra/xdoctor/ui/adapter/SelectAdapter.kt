/*
 * Lets the user toggle specialties on and off, up to three at once, and turns the checked ones
 * into text. The isCheck flag on each SpecialtyList item is the only selection state, and the
 * click handler and both string builders read it straight from data.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.SpecialtyList
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.utils.Toast

class SelectAdapter : BaseQuickAdapter<SpecialtyList, BaseExtendViewHolder>(R.layout.item_btn_text) {

    init {
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            val item = getItem(i)
            // With exactly three selected, only a tap that unchecks a selected item goes through,
            // and a tap on an unchecked item shows a toast and returns. With more than three
            // selected, every tap is blocked.
            if (countSelect() >= 3) {
                if (countSelect() == 3) {
                    if (!item?.isCheck!!) {
                        Toast.showShort("最多三种")
                        return@OnItemClickListener
                    }
                } else {
                    Toast.showShort("最多三种")
                    return@OnItemClickListener
                }
            }
            // Flips the flag and rebinds just this row so its selected look updates.
            item!!.isCheck = !item.isCheck
            notifyItemChanged(i)
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: SpecialtyList) {
        helper.setText(R.id.tv, item.name)
        helper.setSelect(R.id.tv, item.isCheck)

    }

    /**
     * Scans all of data on each call, so the click handler does this scan twice per tap.
     */
    fun countSelect(): Int {
        return data.filter { it.isCheck }.size
    }

    fun getSelectString(): String {
        return if (data.isNullOrEmpty()) {
            ""
        } else {
            // Builds the text from the list's toString: for names A and B, "[A, B]" becomes " A, B
            // " and trims to "A, B"; with nothing checked, "[]" trims to an empty string.
            data.filter { it.isCheck }.map { it.name }.toString().replace("[", " ").replace(",", ",")
                .replace("]", " ")
                .trim()
        }
    }
    fun getSelectIdString(): String {
        return if (data.isNullOrEmpty()) {
            ""
        } else {
            // Same format using specialtyId values, so checked ids 3 and 7 give "3, 7".
            data.filter { it.isCheck }.map { it.specialtyId }.toString().replace("[", " ").replace(",", ",")
                .replace("]", " ")
                .trim()
        }
    }

}
