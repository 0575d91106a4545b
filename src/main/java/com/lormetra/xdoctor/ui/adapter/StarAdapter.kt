/*
 * Binds rating rows showing the rater, the time, a star value, an optional article title and the
 * reply text. Tapping a row of type "1" or "2" opens article details with its starRatingId, and
 * rows of any other type do nothing.
 */
package com.lormetra.xdoctor.ui.adapter

import android.text.TextUtils
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.StarItemBean
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter

class StarAdapter : BaseRefreshAdapter<StarItemBean, BaseExtendViewHolder>(R.layout.item_star) {

    init {
        setOnItemClickListener { _, view, position ->
            when (getItem(position)?.type) {
                "1" -> {
                    ArticleDetailsActivity.start(getItem(position)?.starRatingId)
                }
                "2" -> {
                    ArticleDetailsActivity.start(getItem(position)?.starRatingId)
                }
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: StarItemBean) {
        helper.setText(R.id.tv_name, item.userNickName)
        helper.setAvatarImageUrl(R.id.iv_avatar, if (item.userHead.isNullOrEmpty()) "" else item.userHead)

        helper.setText(R.id.tv_time, item.time)
        //星的个数
        helper.setStar(R.id.star_advice, item.content.toInt() * 2)

        helper.setText(R.id.tv_title, if (TextUtils.isEmpty(item.articleTitle)) "" else item.articleTitle)
        // The title view is shown only when articleTitle is non-empty.
        helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.articleTitle))
        //回复内容
        helper.setText(R.id.tv_text, item.articleContent)
    }
}
