/*
 * Holds user profile fields as a data class; only head is mutable and nullable, defaulting to
 * null.
 */
package com.lormetra.xdoctor.bean.response

data class UserInfoBean(
    var head: String? = null,
    val introduce: String,
    val nickName: String,
    val phone: String,
    val isYearMoney: String,
    val businessAddress:String,
    val businessName:String,
    val doctorCard:String,
    val returnRatio:String,
    val speciality:String
)
