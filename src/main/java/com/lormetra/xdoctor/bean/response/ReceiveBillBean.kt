/*
 * Bill page data: counts and cash total are strings, with a required order list.
 */
package com.lormetra.xdoctor.bean.response

data class ReceiveBillBean(
    val orderNumber: String? = "0",//总订单数
    val totalAmount: String? = "0",//总现金
    val total: Int? = 0,//订单列表总数量
    val pageNumber: Int? = 0,//页码
    val orderList: List<OrderBean>
)
