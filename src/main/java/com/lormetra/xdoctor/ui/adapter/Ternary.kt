package com.lormetra.xdoctor.ui.adapter

/**
 * 三目运算：条件为 true 取 ifTrue，否则取 ifFalse
 */
fun <T> Boolean.ternary(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
