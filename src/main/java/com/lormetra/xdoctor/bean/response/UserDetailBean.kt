/*
 * Holds a user's profile details together with their articles; no field has a default, and only
 * starRatingNumber may be null.
 */
package com.lormetra.xdoctor.bean.response

data class UserDetailBean(
    val head: String,
    val nickName: String,
    val starRatingNumber: String?,
    val speciality: String,
    val introduce: String,
    val followHe: Int,
    val simpleDescribe: String,
    val isFollow: String,
    val heFollow: Int,
    val userType: String,
    val articleList: List<ArticleItemBean>
)
