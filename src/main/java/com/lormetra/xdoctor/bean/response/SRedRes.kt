/*
 * Wraps one non-null list of BackCashBean items under cashbackList.
 */
package com.lormetra.xdoctor.bean.response

data class SRedRes(
        val cashbackList: List<BackCashBean>
)
