/*
 * Pairs a month's income and expenditure strings with two lists of element type T.
 */
package com.lormetra.xdoctor.bean.response

data class BillItemBean<T>(
    val timeMonth:String,
    val incomeMonth:String,
    val expenditureMonth:String,
    val cashbackList2: List<T>,
    val receiptList2: List<T>
)
