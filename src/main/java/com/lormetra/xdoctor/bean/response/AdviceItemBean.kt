package com.lormetra.xdoctor.bean.response

/**
 * <pre>
 * 建议项
 * @param proposalId 建议id
 * @param articleTitle 文章标题
 * @param articleContent 文章内容
 * @param content 回复内容
 * @param starRatingNumber 点赞数
 * @param userHead 用户头像
 * @param userNickName 用户昵称
 * @param time 时间
 * </pre>
 */
data class AdviceItemBean(
    val proposalId: String,
    val articleTitle: String,
    val articleContent: String,
    val content: String,
    val userHead: String,
    val userNickName: String,
    val starRatingNumber: String,
    val time: String
)
