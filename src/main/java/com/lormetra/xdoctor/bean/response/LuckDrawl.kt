/*
 * Immutable value holding four required strings, including amount and winning rate.
 */
package com.lormetra.xdoctor.bean.response

data class LuckDrawl(
    val amount: String,
    val content: String,
    val luckDrawId: String,
    val winningRate: String
)
