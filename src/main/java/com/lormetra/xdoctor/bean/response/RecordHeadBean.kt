/*
 * Immutable holder for a time group with its day order count and day amount, all kept as strings.
 */
package com.lormetra.xdoctor.bean.response

data class RecordHeadBean  constructor(
val timeGroup:String,
val dayOrderNumber:String,
val dayAmount:String
)
