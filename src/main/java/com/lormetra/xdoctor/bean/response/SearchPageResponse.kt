/*
 * One result page: articles typed T, users typed M, plus counts.
 */
package com.lormetra.xdoctor.bean.response

data class SearchPageResponse<T,M> (
    // 资讯列表
    val articleList: T,
    val pageNumber: Int,
    // 用户列表
    val userList: M,
    val total: Int
)
