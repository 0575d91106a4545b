/*
 * Binds collected articles into item_image_text rows and opens ArticleDetailsActivity by articleId
 * when a row is tapped. Whether mainSymptoms is present switches a row between two layouts. When
 * it is present, the symptom tags, the doctor bottom bar and tv_time show. When it is null, only
 * tv_user_time shows the time.
 */
package com.lormetra.xdoctor.ui.adapter

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.CollectItemBean
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter

class CollectHelpAdapter : BaseRefreshAdapter<CollectItemBean, BaseExtendViewHolder>(R.layout.item_image_text) {

    override fun convert(helper: BaseExtendViewHolder, item: CollectItemBean) {
        // The time is written to both tv_time and tv_user_time, and only the mainSymptoms check
        // decides which one is seen. An empty but non-null mainSymptoms still counts as present:
        // the flow stays shown and gets an empty tag string.
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_watch_num, item.readNumber)
                .setText(R.id.tv_zan_num, item.collectNumber)
                .setText(R.id.tv_collect_num, item.proposalNumber)
                .setText(R.id.tv_content, item.simpleDescribe)
                .showHomeImageOneOrNine(R.id.iv_content_image, R.id.rv_article_image, item.img)
                .setText(R.id.tv_time, item.time)
                .setVisible(R.id.tv_doctor_name, item.userNickName != null)
                .setText(R.id.tv_doctor_name, item.userNickName)
                .setGone(R.id.flow, item.mainSymptoms != null)
                .setTagAdapter(R.id.flow, if (item.mainSymptoms.isNullOrEmpty()) "" else item.mainSymptoms)
                .setVisible(R.id.iv_item_avatar, item.userHead != null)
                .setAvatarImageUrl(R.id.iv_item_avatar, if (item.userHead.isNullOrEmpty()) "" else item.userHead)
                .setVisible(R.id.ll_doctor_bottom, item.mainSymptoms != null)
                .setVisible(R.id.tv_time, item.mainSymptoms != null)
                .setText(R.id.tv_user_time, item.time)
                .setVisible(R.id.tv_user_time, item.mainSymptoms == null)
    }


    init {
        setOnItemClickListener { adapter, view, i ->
            val item = getItem(i)
            // getItem can return null, so articleId is passed on as a nullable value.
            ArticleDetailsActivity.start(item?.articleId)
        }
    }
}
