/*
 * Wraps a single required articleId string, with no default value and no other fields.
 */
package com.lormetra.xdoctor.bean.response

data class PublishBean(
    val articleId: String
)
