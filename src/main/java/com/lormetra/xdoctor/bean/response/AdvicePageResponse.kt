/*
 * Wraps a proposal list of any type T with its page number and total.
 */
package com.lormetra.xdoctor.bean.response

data class AdvicePageResponse<T>(
    val proposalList: T,
    val pageNumber: Int,
    val total: Int
)
