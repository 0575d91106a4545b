/*
 * Binds red-packet entries into the shared receive-record row layout, showing avatar, nickname,
 * creation time and amount.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.RedListBean
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder

class RedPackageAdapter : BaseQuickAdapter<RedListBean, BaseExtendViewHolder>(R.layout.item_receive_record) {
    /**
     * A null head or nickname becomes an empty string, and the amount gets a yuan sign, so 5 is
     * shown as ￥5.
     */
    override fun convert(helper: BaseExtendViewHolder, item: RedListBean) {
        helper.setAvatarImageUrl(R.id.cv_avatar, item.head ?: "")
        helper.setText(R.id.tv_name, item.nickName ?: "")
        helper.setText(R.id.tv_time, item.createTime)
        helper.setText(R.id.tv_price, "￥${item.amount}")
    }
}
