/*
 * Binding details: openId, name and head, each of which may be null.
 */
package com.lormetra.xdoctor.bean.response

data class BindingData(val openId:String?,val name:String?,val head:String?)
