/*
 * Holds the card-binding flag as a string in the field total.
 */
package com.lormetra.xdoctor.bean.response

data class IsBindingBean (
    val total:String     //是否绑卡
)
