/*
 * Wraps a UserInfoBean payload with msg and code strings.
 */
package com.lormetra.xdoctor.bean.response

data class UserInfoResponse(val msg: String, val code: String, val data: UserInfoBean)
