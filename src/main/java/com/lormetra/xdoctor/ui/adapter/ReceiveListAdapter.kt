/*
 * Binds bill record items on the item_receive_record layout with a plain BaseQuickAdapter. Every
 * role sees the trader's nickname, while the price and avatar depend on UserInfoManager.isDoctor.
 * A tap opens the bill details screen with receiptId for a doctor and cashbackId otherwise.
 */
package com.lormetra.xdoctor.ui.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.mine.bill.details.BillDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder

class ReceiveListAdapter : BaseQuickAdapter<RecordItemItemBean, BaseExtendViewHolder>(R.layout.item_receive_record, null) {

    init {
        setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                BillDetailsActivity.start(UserInfoManager.isDoctor.ternary(
                    getItem(i)?.receiptId, getItem(i)?.cashbackId))
            }
        })
    }
    override fun convert(helper: BaseExtendViewHolder, item: RecordItemItemBean) {
        helper.run {
            // An empty or null nickname falls back to "用户" (user).
            setText(R.id.tv_name,
                if (TextUtils.isEmpty(item.traderNickName)) "用户"
                else item.traderNickName)
            setText(R.id.tv_time,item.payTime)
            if (UserInfoManager.isDoctor){
                helper.setAvatarImageUrl(R.id.cv_avatar,
                    if (TextUtils.isEmpty(item.traderHead)) "" else item.traderHead!!)
                helper.showRecordPrice(R.id.tv_price,item.payAmount)
            }else{
                helper.showRecordPrice(R.id.tv_price,item.amount)
                helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_return_money)
            }

        }
    }

}
