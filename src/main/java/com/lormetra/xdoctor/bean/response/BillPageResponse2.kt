package com.lormetra.xdoctor.bean.response

data class BillPageResponse2<T>(
    val orderList: T,
    val pageNumber:Int,
    val total:Int
)
