/*
 * Wraps one page: a payload of any type T, plus pageNumber and total as integers.
 */
package com.lormetra.xdoctor.bean.response

data class PageResponse<T>(
    val articleList: T,
    val pageNumber: Int,
    val total: Int
)
