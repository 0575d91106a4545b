/*
 * Envelope Gson fills from each reply; data is var so await can replace a null.
 */
package com.lormetra.xdoctor.base.net

data class BaseResponse<T>(
        val msg: String,
        val code: String,
        var data: T
)
