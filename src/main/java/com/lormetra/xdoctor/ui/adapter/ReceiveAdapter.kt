/*
 * Binds payment record rows whose content depends on UserInfoManager.isDoctor, which is read on
 * every bind. For a doctor, a row shows the trader's nickname, payAmount and avatar. For anyone
 * else it shows the fixed label "返现" (cashback), the amount and a fixed return-money icon.
 */
package com.lormetra.xdoctor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.RecordBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter

class ReceiveAdapter : BaseRefreshAdapter<RecordBean, BaseExtendViewHolder>(R.layout.item_receive_record, null) {

    init {
        setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {

            }
        })
    }
    override fun convert(helper: BaseExtendViewHolder, item: RecordBean) {
        helper.run {
            setText(R.id.tv_name,
                UserInfoManager.isDoctor.ternary(
                    item.traderNickName,"返现"))
            setText(R.id.tv_time,item.payTime)
            showRecordPrice(R.id.tv_price,UserInfoManager.isDoctor.ternary(
                item.payAmount,item.amount))
            // The avatar uses the same role test as the name and price above, so all three always
            // match for one row.
            if (UserInfoManager.isDoctor){
                helper.setAvatarImageUrl(R.id.cv_avatar, item.traderHead)
            }else{
                helper.setImageRes(R.id.cv_avatar, R.mipmap.icon_return_money)
            }

        }
    }

}
