package com.lormetra.xdoctor.bean.response

/**
 * 文章详情
 * @param content	string	文字内容
 * @param collectNumber	string	收藏数
 * @param img	string	图片
 * @param isAnonymous	string	是否匿名
 * @param isCollect	string	是否收藏
 * @param isFollow 是否关注
 * @param isStarRating	string	是否点赞
 * @param articleId	string	文章id
 * @param mainSymptoms	string	主要症状
 * @param proposalList list	回复列表
 * @param proposalNumber	string	回复总数
 * @param readNumber	string	查看数
 * @param starRatingNumber	string	点赞数
 * @param time	string	发文时间
 * @param title	string	文章标题
 * @param userHead	string	帖子用户头像
 * @param userId	string	帖子用户id
 * @param userNickName	string	帖子用户昵称
 * @param userType string：用户类型
 * @param video string 视频
 * @param simpleDescribe string 简介
 */
data class ArticleDetailBean(
    val articleId: String,
    val collectNumber: String,
    val content: String,
    val img: String,
    val isCollect: String,
    val isFollow: String,
    val proposalList: List<ProposalItemBean>,
    val readNumber: String,
    val time: String,
    val title: String,
    val userHead: String,
    val userId: String,
    val userNickName: String,
    val userType: String,
    val video: String,
    val isAnonymous: String,
    val simpleDescribe: String = "",
    val isStarRating: String,
    val mainSymptoms: String,
    val starRatingNumber: String = "",
    val proposalNumber: String? = ""
)
