/*
 * Carries one article entry's author, text, media and counter fields as strings, and implements
 * MultiItemEntity so a multi-type adapter can choose its layout.
 */
package com.lormetra.xdoctor.bean.response

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lormetra.xdoctor.ui.adapter.HomeAdapter

data class ArticleItemBean(
    val isFollow: String,
    val userIntroduce: String,
    val proposalNumber: String? = "0",
    val articleId: String,
    var collectNumber: String? = "0",
    val content: String,
    val userType: String,
    val img: String,
    var isCollect: String? = "2",
    val isStarRating: String,
    val mainSymptoms: String? = "",
    val readNumber: String? = "0",
    val starRatingNumber: String? = "0",
    val time: String? = "",
    val title: String = "",
    val userHead: String? = "",
    val userId: String,
    val userNickName: String? = "",
    val simpleDescribe: String? = "",
    val video: String
) : MultiItemEntity {
    /**
     * Returns HomeAdapter.TYPE_TEXT for every instance, whatever img or video hold, so all items
     * share one view type.
     */
    override fun getItemType(): Int {
        return HomeAdapter.TYPE_TEXT
    }
}
