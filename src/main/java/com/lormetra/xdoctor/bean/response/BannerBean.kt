package com.lormetra.xdoctor.bean.response

/**
 * 首页请求所有数据
 */
data class BannerBean(
    val bannerList: List<BannerImageBean>
)
