/*
 * Binds each AdviceItemBean into an item_advice row, filling the article text, advice content,
 * time, star count and nickname, and loading the author's avatar. Tapping a row opens
 * AdviceInfoActivity for that row's proposalId.
 */
package com.lormetra.xdoctor.ui.adapter

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.AdviceItemBean
import com.lormetra.xdoctor.ui.activity.mine.advice.info.AdviceInfoActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter

class AdviceAdapter : BaseRefreshAdapter<AdviceItemBean, BaseExtendViewHolder>(R.layout.item_advice) {

    override fun convert(helper: BaseExtendViewHolder, item: AdviceItemBean) {
        // A null or empty userHead becomes an empty string, so setAvatarImageUrl gets a non-null
        // url in every case.
        helper.setText(R.id.tv_text, item.articleContent)
                .setText(R.id.tv_title, item.articleTitle)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.time)
                .setText(R.id.tv_collect_num, item.starRatingNumber)
                .setText(R.id.tv_name, item.userNickName)
                .setAvatarImageUrl(R.id.iv_advice_avatar, if (item.userHead.isNullOrEmpty()) "" else item.userHead)
    }


    init {
        setOnItemClickListener { _, _, i ->
            val item = getItem(i)
            AdviceInfoActivity.start(item?.proposalId)
        }
    }
}
