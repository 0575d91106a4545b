package com.lormetra.xdoctor.bean.response

data class BackCrashBean(
    var id: String?,
    var amount: String?,
    var createTime: String?
)
