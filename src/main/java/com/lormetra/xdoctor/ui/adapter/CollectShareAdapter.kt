/*
 * Binds each CollectItemBean to a share card that shows the title, time, description, images,
 * author avatar and name, and three counts. Tapping a row opens the article details for that
 * item's articleId. The card style depends on the row's position at bind time: even rows get a
 * flat tinted card and odd rows a raised white one. Each row is styled again on every bind, so a
 * recycled card never keeps the other parity's look.
 */
package com.lormetra.xdoctor.ui.adapter

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.CollectItemBean
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter
import com.lormetra.xdoctor.utils.ResUtils

class CollectShareAdapter :
    BaseRefreshAdapter<CollectItemBean, BaseExtendViewHolder>(R.layout.item_share_layout, null) {

    init {
        // getItem is nullable in this adapter base, so a null articleId can reach
        // ArticleDetailsActivity.start.
        setOnItemClickListener { adapter, view, position ->
            val item=getItem(position)
            ArticleDetailsActivity.start(item?.articleId)
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: CollectItemBean) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.time)
        helper.setText(R.id.tv_content, item.simpleDescribe)
        helper.showImageOneOrNine(R.id.iv_content_image, R.id.rv_share_image, item.img)
        // A null or empty userHead is turned into "" so the helper always receives a non-null
        // String.
        helper.setAvatarImageUrl(R.id.iv_share_avatar, if (item.userHead.isNullOrEmpty()) "" else item.userHead)
        helper.setText(R.id.tv_share_name, item.userNickName)
        // The three counts are copied as strings as they come, with no default for null.
        helper.setText(R.id.tv_watch_num, item.readNumber)
        helper.setText(R.id.tv_zan_num, item.collectNumber)
        helper.setText(R.id.tv_collect_num, item.starRatingNumber)
        // alternate card styles for even and odd rows
        when (helper.layoutPosition % 2) {
            // Even positions (0, 2, 4…) get the tag flag true, a 1dp elevation and the F8F9FC
            // background.
            0 -> {
                helper.setTagAdapter(R.id.flow,if (item.mainSymptoms.isNullOrEmpty()) "" else item.mainSymptoms,true)
                helper.setCardElevation(R.id.cv, ResUtils.getDimenPixelSize(R.dimen.dp_1))
                helper.setCardBackgroundColor(R.id.cv, ResUtils.getColor(R.color._F8F9FC))
            }
            // Odd positions (1, 3…) get the flag false, an 8dp elevation and a white background; a
            // negative position would give -1 in Kotlin and match neither branch.
            1 -> {
                helper.setTagAdapter(R.id.flow,if (item.mainSymptoms.isNullOrEmpty()) "" else item.mainSymptoms,false)
                helper.setCardElevation(R.id.cv, ResUtils.getDimenPixelSize(R.dimen.dp_8))
                helper.setCardBackgroundColor(R.id.cv, ResUtils.getColor(R.color.white))
            }
        }
    }

}
