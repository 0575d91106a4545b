/*
 * One banner item: image, link id, and a mutable viewType defaulting to 1.
 */
package com.lormetra.xdoctor.bean.response

data class BannerImageBean(
    val img: String? = "",
    val linkId : String? = "",
    var viewType: Int? = 1
)
