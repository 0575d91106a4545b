/*
 * Holds cashback and receipt data of the same type T, plus page number and total.
 */
package com.lormetra.xdoctor.bean.response

data class BillPageResponse<T>(
    val cashbackList: T,
    val receiptList:T,
    val pageNumber:Int,
    val total:Int
)
