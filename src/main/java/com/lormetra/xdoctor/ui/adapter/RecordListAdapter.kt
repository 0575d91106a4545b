/*
 * Binds bill entries into rows showing name, pay time, amount and avatar. The name falls back to a
 * fixed placeholder when the trader nickname is empty, and the amount gets a sign only for doctor
 * users. The bill type code picks the avatar and sometimes replaces the name. The global
 * UserInfoManager.isDoctor flag is read on every bind, so a change to it shows only after rows are
 * rebound.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.BillItem
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder

class RecordListAdapter : BaseQuickAdapter<BillItem, BaseExtendViewHolder>(R.layout.item_receive_record) {

    init {
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = getItem(position)
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: BillItem) {
        // A null or empty nickname yields the fixed placeholder text; type codes 2 and 3 later
        // overwrite whatever name is set here.
        helper.setText(
            R.id.tv_name, if (item.traderNickName.isNullOrEmpty()) {
                "用户"
            } else {
                item.traderNickName
            }
        )
        helper.setText(R.id.tv_time, item.payTime)
        helper.showRecordPrice(R.id.tv_price, item.payAmount)
        // For doctors, status "1" adds a plus sign and any other status, null included, adds a
        // minus; for example, status "1" with amount 20 passes "+" and 20 to showRecordPrice.
        if (UserInfoManager.isDoctor) {
            helper.showRecordPrice(
                R.id.tv_price,
                if (item.status == "1") "+" else {
                    "-"
                }, item.payAmount
            )
        } else {
            helper.showRecordPrice(R.id.tv_price, item.payAmount)
        }
        // A null or empty type always shows the default avatar; otherwise the type code below
        // picks the image, and any unknown code also falls back to the default.
        if (item.type.isNullOrEmpty()) {
            helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_avatar_default)
        } else {
            // Type 1 loads the trader head URL, using an empty string when it is absent; types 2
            // and 3 also swap the name for a fixed label, while 6, 7 and 8 change only the icon.
            when (item.type) {
                "1" -> helper.setAvatarImageUrl(
                    R.id.cv_avatar, if (item.traderHead.isNullOrEmpty()) {
                        ""
                    } else {
                        item.traderHead
                    }
                )
                "2" -> {
                    helper.setText(R.id.tv_name, "返现红包")
                    helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_return_money)
                }
                "3" -> {
                    helper.setText(R.id.tv_name, "大转盘")
                    helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_win_money)
                }
                "6"->{
                    helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_ewm)
                }
                "7"->{
                    helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_ds)
                }
                "8"->{
                    helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_wz)
                }
                else -> helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_avatar_default)
            }
        }
    }

}
