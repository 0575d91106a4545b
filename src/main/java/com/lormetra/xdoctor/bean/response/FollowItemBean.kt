/*
 * Describes one user entry in a follow list, mostly read-only strings.
 */
package com.lormetra.xdoctor.bean.response

/**
 * isCheck, isFollow and isSendMessage are var with defaults, so they can change on an existing
 * item; isFollow starts as the string "2".
 */
data class FollowItemBean(val userId:String,//用户id
                          val userType:String,
                          val head:String,//头像
                          val nickName:String,//昵称
                          val introduce:String,//个性签名
                          var isCheck:Boolean = false,
                          val isAnonymous:String,
                          var isFollow:String = "2",//是否关注
                          var isSendMessage:Boolean = false
)
