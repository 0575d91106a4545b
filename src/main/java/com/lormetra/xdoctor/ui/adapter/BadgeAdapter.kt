/*
 * Shows the badge levels, taking each row's label and icon from resource arrays by adapter
 * position. It uses the badge_icons_w variant when the badge's isShow is true.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.BadgeBean
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.utils.ResUtils

class BadgeAdapter : BaseQuickAdapter<BadgeBean, BaseExtendViewHolder>(R.layout.item_badge) {
    /**
     * All three arrays are indexed by row position, so each needs at least as many entries as
     * there are badges, in the same order.
     */
    private val textArray = ResUtils.getStringArray(R.array.badge)
    private val drawableArray = ResUtils.getDrawableArray(R.array.badge_icons)
    private val drawableWinArray = ResUtils.getDrawableArray(R.array.badge_icons_w)

    override fun convert(helper: BaseExtendViewHolder, item: BadgeBean) {

        helper.setText(R.id.tv_level, textArray[helper.adapterPosition])
                .setImageResource(R.id.iv_badge, if (item.isShow) drawableWinArray[helper.adapterPosition] else drawableArray[helper.adapterPosition])
    }


    init {
        setOnItemClickListener { adapter, view, i ->
        }
    }
}
