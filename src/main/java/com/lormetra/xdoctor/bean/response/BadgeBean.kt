/*
 * Describes one badge by image, level, type and an isGet flag, all non-null strings.
 */
package com.lormetra.xdoctor.bean.response

data class BadgeBean(
    val isGet: String,
    val img: String,
    val badgeId: String,
    val level: String,
    val type: String
)
