/*
 * Page wrapper whose messageList type T is chosen by callers.
 */
package com.lormetra.xdoctor.bean.response

data class MessagePageResponse<T>(
    val messageList: T,
    val pageNumber: Int,
    val total: Int
)
