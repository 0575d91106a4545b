/*
 * Shows searched users in a horizontal row, each with an avatar and nickname; tapping one opens
 * InfoActivity for that user's userId, which is null if getItem returns nothing.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.SearchUserBean
import com.lormetra.xdoctor.ui.activity.info.InfoActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder

class HorizontalListAdapter: BaseQuickAdapter<SearchUserBean, BaseExtendViewHolder>(R.layout.item_search_user_title, null) {

    init {
        setOnItemClickListener { adapter, view, position ->
            InfoActivity.start(getItem(position)?.userId)
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: SearchUserBean) {
        helper.setUserAvatar(R.id.ci_image,item.userHead)
        helper.setText(R.id.tv_name,item.userNickName)
    }

}
