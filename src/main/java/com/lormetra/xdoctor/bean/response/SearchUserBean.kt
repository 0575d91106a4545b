/*
 * Four fields default to empty; isAnonymous and userNickName must be given.
 */
package com.lormetra.xdoctor.bean.response

data class SearchUserBean(
    val userId: String="",
    val userHead: String="",
    val userIntroduce: String="",
    val isFollow: String="",
    val isAnonymous: String,
    val userNickName: String
)
