/*
 * Generic page wrapper pairing a followList of type T with a page number and a total.
 */
package com.lormetra.xdoctor.bean.response

data class FollowPageResponse<T>(
        val followList:T,
        val pageNumber:Int,
        val total:Int
)
