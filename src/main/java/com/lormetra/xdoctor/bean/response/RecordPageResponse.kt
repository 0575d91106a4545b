/*
 * Holds one page of cashback and receipt lists, both of element type T, with page number and
 * total.
 */
package com.lormetra.xdoctor.bean.response

data class RecordPageResponse <T>  constructor(
    val cashbackList:MutableList<T>,
    val receiptList:MutableList<T>,
    val pageNumber:Int,
    val total:Int,
)
