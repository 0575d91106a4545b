package com.lormetra.xdoctor.bean.response

/**
 * 获取银行卡列表接口返回参数
 */
data class BankCardListBean(
    val bankCardList: List<BankBean>
)
