package com.lormetra.xdoctor.bean.response

/**
 * 获取徽章列表接口返回参数
 */
data class BadgeListBean(
    val badgeList: List<BadgeBean>
)
