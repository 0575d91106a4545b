/*
 * Wraps a single token string, which has no default and must be passed.
 */
package com.lormetra.xdoctor.bean.response

data class TokenBean(
    val token: String
)
