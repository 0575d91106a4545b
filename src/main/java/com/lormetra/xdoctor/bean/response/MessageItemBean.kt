/*
 * Six required strings; read state is text, not a Boolean.
 */
package com.lormetra.xdoctor.bean.response

data class MessageItemBean(
    val messageId: String,
    val title: String,
    val content: String,
    val type: String,
    val messageTime: String,
    val isRead: String
)
