package com.lormetra.xdoctor.bean.response

/**
 * @Package:        com.lormetra.xdoctor.bean.response
 * @ClassName:      CountResponse
 * @Description:    账户统计额
 */
data class CountResponse(
    val allIncome: String,//总收益
    val receivablesNumber: Int,//收款次数
    val payNumber: Int,//系统成交额
    val averagePrice: String,//系统平均价格
    val grantNumber: Int,
    val useNumber: Int,
    val deductionAmount: String,
    val fxhbNumber: Int,//欢乐拆红包——欢乐拆总个数
    val fxhbIncome: String,//欢乐拆红包——欢乐拆总收益
    val dzpNumber: Int,//转动大转盘——转动大转盘总次数
    val dzpIncome: String//转动大转盘——转动大转盘总收益
)
