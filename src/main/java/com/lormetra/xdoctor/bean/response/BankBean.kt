package com.lormetra.xdoctor.bean.response

/**
 * 获取银行卡列表接口返回参数
 */
class BankBean(
    val bankCardId: String? = "",
    val bankNumber: String = "",
    val type: String? = "",
    val bankIcon: String = "",
    val bankName: String? = ""
)
