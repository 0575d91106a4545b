/*
 * Five nullable text fields, each empty by default when omitted.
 */
package com.lormetra.xdoctor.bean.response

class RedPackageBean (
    val content: String? = "",
    val img: String? = "",
    val name: String? = "",
    val orderId: String? = "",
    val price: String? = ""
)
