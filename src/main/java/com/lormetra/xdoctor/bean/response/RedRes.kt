/*
 * Wraps one non-null list of RedListBean items under cashbackList.
 */
package com.lormetra.xdoctor.bean.response

data class RedRes (
        val cashbackList: List<RedListBean>
        )
