package com.lormetra.xdoctor.bean.response

/**
 * @Package:        com.lormetra.xdoctor.bean.response
 * @ClassName:      CollectPageResponse
 * @Description:    收藏页
 */
data class CollectPageResponse<T>(
    val collectArticleList: T,
    val pageNumber: Int,
    val total: Int
)
