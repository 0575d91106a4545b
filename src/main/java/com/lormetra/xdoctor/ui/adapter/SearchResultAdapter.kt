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
            if (item != null && !item.isHeader) {
                ArticleDetailsActivity.start(item.t.articleId)
            }
        }
        onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, _ ->
            view.id
        }
    }

    override fun convertHead(helper: BaseExtendViewHolder, item: SearchSectionBean) {
        helper.addOnClickListener(R.id.tv_title)
        helper.setHorizontalList(
            mContext, R.id.rv_image, HorizontalListAdapter(),
            item.users
        )
    }

    override fun convert(helper: BaseExtendViewHolder, item: SearchSectionBean) {
        helper.addOnClickListener(R.id.tv_zan_num)
        val `object` = item.t
        helper.setSelect(R.id.tv_zan_num, `object`.isCollect == "1")
        helper.setText(R.id.tv_title, `object`.title)
        helper.setText(R.id.tv_watch_num, `object`.readNumber)
        helper.setText(R.id.tv_zan_num, `object`.collectNumber)
        helper.setText(R.id.tv_content, `object`.simpleDescribe)
        helper.showHomeImageOneOrNine(R.id.iv_content_image, R.id.rv_article_image, `object`.img)
        helper.setText(R.id.tv_time, `object`.time)
        helper.setVisible(R.id.tv_doctor_name, null != `object`.userNickName)
        helper.setText(R.id.tv_doctor_name, `object`.userNickName)
        helper.setGone(R.id.flow, null != `object`.mainSymptoms)
        helper.setTagAdapter(R.id.flow, if (`object`.mainSymptoms == null || `object`.mainSymptoms.isEmpty()) "" else `object`.mainSymptoms)
        helper.setVisible(R.id.iv_item_avatar,null != `object`.userHead)
        helper.setAvatarImageUrl(R.id.iv_item_avatar,
            if (`object`.userHead == null || `object`.userHead.isEmpty()) "" else `object`.userHead)
        helper.setVisible(R.id.ll_doctor_bottom, null != `object`.mainSymptoms)
        helper.setVisible(R.id.tv_time, null != `object`.mainSymptoms)
        helper.setText(R.id.tv_user_time, `object`.time)
        helper.setVisible(R.id.tv_user_time, null == `object`.mainSymptoms)

        if (`object`.mainSymptoms == null) {
            helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_collect_num, 0, 0, 0)
            helper.setText(
                R.id.tv_collect_num,
                if (`object`.starRatingNumber == null || `object`.starRatingNumber.isEmpty()) "0" else `object`.starRatingNumber
            )
        } else {
            helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_diacrisis, 0, 0, 0)
            helper.setText(
                R.id.tv_collect_num,
                if (`object`.proposalNumber == null || `object`.proposalNumber.isEmpty()) "0" else `object`.proposalNumber
            )
        }
    }

}
