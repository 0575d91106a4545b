/*
 * Holds one content string; its default allows construction without arguments.
 */
package com.lormetra.xdoctor.bean.response

data class LuckResultBean(
    val content: String = ""
)
