/*
 * Wraps one page of orders of type T with its page number and total.
 */
package com.lormetra.xdoctor.bean.response

data class BillOrderPageResponse<T>(
    val orderList: T,
    val pageNumber:Int,
    val total:Int
)
