/*
 * Binds article share cards in a refreshable list and opens the article details screen with the
 * row's articleId when a row is tapped. convert fills the text, images, avatar and counters from
 * one ArticleItemBean. It then styles the card and tag row by whether the holder's layout position
 * is even or odd. The click listener is registered once in init and looks the item up by position
 * at click time, so it reads the current data.
 */
package com.lormetra.xdoctor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter
import com.lormetra.xdoctor.utils.ResUtils

class InfoShareAdapter : BaseRefreshAdapter<ArticleItemBean, BaseExtendViewHolder>(R.layout.item_share_layout, null) {

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // getItem may return null for a position outside the data, so the id passed on can
                // be null.
                ArticleDetailsActivity.start(getItem(i)?.articleId)
            }
        })
    }

    override fun convert(helper: BaseExtendViewHolder, item: ArticleItemBean) {
        helper.let {
            with(item) {
                helper.setText(R.id.tv_title, item.title)
                helper.setText(R.id.tv_time, item.time)
                helper.setText(R.id.tv_content, item.simpleDescribe)
                // Both the single-image id and the grid id are passed so the holder can choose how
                // to show item.img.
                helper.showImageOneOrNine(
                    R.id.iv_content_image, R.id.rv_share_image,
                    item.img
                )
                helper.setAvatarImageUrl(
                    R.id.iv_share_avatar,
                    item.userHead ?: ""
                )

                // A missing nickname shows "暂无数据" (no data yet), and missing read or collect
                // counts below show "0".
                helper.setText(
                    R.id.tv_share_name,
                    item.userNickName ?: "暂无数据"
                )

                helper.setText(R.id.tv_watch_num, item.readNumber ?: "0")
                helper.setText(R.id.tv_zan_num, item.collectNumber ?: "0")
                // Both counters write the same tv_collect_num view with different icons, so when
                // both are present the proposal count wins because it is applied last.
                item.starRatingNumber?.let {
                    helper.setText(R.id.tv_collect_num, item.starRatingNumber ?: "0")
                    helper.setCompoundDrawables(
                        R.id.tv_collect_num, R.mipmap.icon_collect_num,
                        0, 0, 0
                    )
                }
                item.proposalNumber?.let {
                    helper.setText(R.id.tv_collect_num, item.proposalNumber ?: "0")
                    helper.setCompoundDrawables(
                        R.id.tv_collect_num, R.mipmap.icon_diacrisis,
                        0, 0, 0
                    )
                }

                // even and odd rows use different card styles
                when (it.getLayoutPosition() % 2) {
                    // Even rows, e.g. position 0 or 2, draw tags with the true flag on a flat dp_1
                    // card with the _F8F9FC background; a null or empty mainSymptoms becomes empty
                    // text.
                    0 -> {
                        helper.setTagAdapter(
                            R.id.flow, item.mainSymptoms
                                .isNullOrEmpty().ternary("", item.mainSymptoms ?: ""), true
                        )
                        helper.setCardElevation(
                            R.id.cv, ResUtils.getDimenPixelSize(R.dimen.dp_1)
                        )
                        helper.setCardBackgroundColor(
                            R.id.cv, ResUtils.getColor(
                                R.color._F8F9FC
                            )
                        )
                    }
                    // Odd rows, e.g. position 3 (3 % 2 = 1), use the false flag and a raised dp_8
                    // white card.
                    1 -> {
                        helper.setTagAdapter(
                            R.id.flow, item.mainSymptoms
                                .isNullOrEmpty().ternary("", item.mainSymptoms ?: ""), false
                        )
                        helper.setCardElevation(
                            R.id.cv, ResUtils.getDimenPixelSize(R.dimen.dp_8)
                        )
                        helper.setCardBackgroundColor(
                            R.id.cv, ResUtils.getColor(
                                R.color.white
                            )
                        )
                    }
                    else -> {}
                }
            }

        }
    }

}
