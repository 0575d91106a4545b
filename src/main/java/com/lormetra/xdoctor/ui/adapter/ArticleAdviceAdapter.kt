/*
 * Shows the advice entries attached to an article, with one item_article_advice row per
 * ProposalItemBean. Tapping a row opens the advice detail page by proposalId. Tapping the avatar
 * opens the adviser's profile unless the advice was left anonymously.
 */
package com.lormetra.xdoctor.ui.adapter

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.ProposalItemBean
import com.lormetra.xdoctor.ui.activity.info.InfoActivity
import com.lormetra.xdoctor.ui.activity.mine.advice.info.AdviceInfoActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

class ArticleAdviceAdapter : BaseQuickAdapter<ProposalItemBean, BaseExtendViewHolder>(R.layout.item_article_advice) {

    override fun convert(helper: BaseExtendViewHolder, item: ProposalItemBean) {
        // Registering the avatar as a child click target here is what lets the item child click
        // listener below receive taps on it.
        helper.addOnClickListener(R.id.iv_advice_avatar)
                .setText(R.id.tv_text, item.content) //建议内容
                .setText(R.id.tv_time, item.proposalTime) //建议时间
                .setText(R.id.tv_collect_num, item.starRatingNumber) //点赞数量
                .setText(R.id.tv_name, item.proposalUserNickName) //用户名称
                .setAvatarImageUrl(R.id.iv_advice_avatar, if (item.proposalUserHead.isNullOrEmpty()) "" else item.proposalUserHead) //用户头像
    }


    init {
        setOnItemClickListener { adapter, view, i ->
            val item = getItem(i)
            //跳转医生建议详情
            AdviceInfoActivity.start(item?.proposalId)
        }

        //用户头像跳转
        setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_advice_avatar -> {
                    // 判断建议人是否是匿名用户
                    val item = getItem(position)
                    // Any isAnonymous value other than "1", null included, counts as a named
                    // adviser and opens InfoActivity with proposalUserId.
                    if (item?.isAnonymous != "1"){
                        //跳转建议人个人主页
                        InfoActivity.start(getItem(position)?.proposalUserId)
                    }
                }
            }
        }
    }
}
