/*
 * Binds each lucky user's avatar, content text and win time into an item_winner row; row taps are
 * registered but do nothing.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.LuckUser
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder

class WinnerAdapter : BaseQuickAdapter<LuckUser, BaseExtendViewHolder>(R.layout.item_winner) {

    init {
        setOnItemClickListener { _, view, position ->
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: LuckUser) {
        helper.setAvatarImageUrl(R.id.cv_winner, item.userHead)
        helper.setText(R.id.tv_text, item.content)

        helper.setText(R.id.tv_win_time, item.luckTime)
    }
}
