/*
 * Shows search results as sections: a header row holds a horizontal list of matching users, and
 * each content row renders one article card. Tapping a content row opens ArticleDetailsActivity
 * with that article's id, while header taps are ignored by that listener. Whether mainSymptoms is
 * null decides if a card is laid out doctor-style or user-style, and that one test switches
 * several views and the counter icon together.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.SearchSectionBean
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseNewSectionAdapter

class SearchResultAdapter : BaseNewSectionAdapter<SearchSectionBean, BaseExtendViewHolder>(
    R.layout.item_image_text,
    R.layout.item_search_result_title,
    null
) {

    init {
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = getItem(position)
            // Headers are skipped because only content rows carry an article in t.
            if (item != null && !item.isHeader) {
                ArticleDetailsActivity.start(item.t.articleId)
            }
        }
        onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, _ ->
            view.id
        }
    }

    override fun convertHead(helper: BaseExtendViewHolder, item: SearchSectionBean) {
        // Registers tv_title as a child click target and fills the header's horizontal list with
        // the section's users through a new HorizontalListAdapter.
        helper.addOnClickListener(R.id.tv_title)
        helper.setHorizontalList(
            mContext, R.id.rv_image, HorizontalListAdapter(),
            item.users
        )
    }

    override fun convert(helper: BaseExtendViewHolder, item: SearchSectionBean) {
        // tv_zan_num is registered for child clicks; its selected state is true only when
        // isCollect equals "1", and its text is collectNumber.
        helper.addOnClickListener(R.id.tv_zan_num)
        val article = item.t
        helper.setSelect(R.id.tv_zan_num, article.isCollect == "1")
        helper.setText(R.id.tv_title, article.title)
        helper.setText(R.id.tv_watch_num, article.readNumber)
        helper.setText(R.id.tv_zan_num, article.collectNumber)
        helper.setText(R.id.tv_content, article.simpleDescribe)
        helper.showHomeImageOneOrNine(R.id.iv_content_image, R.id.rv_article_image, article.img)
        helper.setText(R.id.tv_time, article.time)
        // Doctor name and avatar are visible only when non-null; a null or empty avatar is loaded
        // as an empty URL.
        helper.setVisible(R.id.tv_doctor_name, null != article.userNickName)
        helper.setText(R.id.tv_doctor_name, article.userNickName)
        // A non-null mainSymptoms marks a doctor-style card, which shows the symptom tag flow, the
        // doctor bottom bar and tv_time; tv_user_time is shown only when mainSymptoms is null. An
        // empty symptom string reaches the tag adapter as empty text.
        helper.setGone(R.id.flow, null != article.mainSymptoms)
        helper.setTagAdapter(R.id.flow, if (article.mainSymptoms == null || article.mainSymptoms.isEmpty()) "" else article.mainSymptoms)
        helper.setVisible(R.id.iv_item_avatar,null != article.userHead)
        helper.setAvatarImageUrl(R.id.iv_item_avatar,
            if (article.userHead == null || article.userHead.isEmpty()) "" else article.userHead)
        helper.setVisible(R.id.ll_doctor_bottom, null != article.mainSymptoms)
        helper.setVisible(R.id.tv_time, null != article.mainSymptoms)
        helper.setText(R.id.tv_user_time, article.time)
        helper.setVisible(R.id.tv_user_time, null == article.mainSymptoms)

        // User-style cards show starRatingNumber beside the collect icon, and doctor-style cards
        // show proposalNumber beside the diagnosis icon; a null or empty count is shown as 0.
        if (article.mainSymptoms == null) {
            helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_collect_num, 0, 0, 0)
            helper.setText(
                R.id.tv_collect_num,
                if (article.starRatingNumber == null || article.starRatingNumber.isEmpty()) "0" else article.starRatingNumber
            )
        } else {
            helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_diacrisis, 0, 0, 0)
            helper.setText(
                R.id.tv_collect_num,
                if (article.proposalNumber == null || article.proposalNumber.isEmpty()) "0" else article.proposalNumber
            )
        }
    }

}
