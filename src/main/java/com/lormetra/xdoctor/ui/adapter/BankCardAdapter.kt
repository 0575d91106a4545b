/*
 * Lists bank cards, each with its last four digits, bank name, logo, a card-type label and a
 * background colour that rotates by position. Tapping any card opens WithdrawActivity without
 * passing the card.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.BankBean
import com.lormetra.xdoctor.ui.activity.mine.bankCard.WithdrawActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.utils.ResUtils

class BankCardAdapter : BaseQuickAdapter<BankBean, BaseExtendViewHolder>(R.layout.item_bank_card) {
    val type = ResUtils.getStringArray(R.array.card_type)

    override fun convert(helper: BaseExtendViewHolder, item: BankBean) {
        // 显示卡号后四位
        helper.setText(R.id.tv_bank_code, ResUtils.getString(R.string.bank_code, item.bankNumber.substring(item.bankNumber.length - 4)))
                .setText(R.id.tv_bank_name, item.bankName)
                .setImageUrl(R.id.iv_bank_logo, item.bankIcon)
        // Codes "1" to "3" pick the first three card_type labels, and any other code falls to the
        // fourth, so the array needs at least four entries.
        val cardType = when (item.type) {
            "1" -> type[0]
            "2" -> type[1]
            "3" -> type[2]
            else -> type[3]
        }
        helper.setText(R.id.tv_card_type, cardType)
        // Backgrounds cycle every three rows: positions 0 and 3 take the first colour, 1 and 4 the
        // second, and 2 and 5 the third.
        when (helper.adapterPosition % 3) {
            0 -> helper.setCardViewBg(R.id.cv, R.color.text_color2)
            1 -> helper.setCardViewBg(R.id.cv, R.color._FEA44A)
            2 -> helper.setCardViewBg(R.id.cv, R.color._FE4C5F)
        }
    }


    init {
        setOnItemClickListener { adapter, view, i ->
            //提现申请
            WithdrawActivity.start()
        }
    }
}
