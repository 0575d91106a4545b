package com.lormetra.xdoctor.bean.response

/**
 *账单详情接口返回参数
 */
data class BillDetailsResponse(
        val deductionAmount: String,
        val orderNumber: String,
        val payAmount: String,
        val payTime: String,
        val paymentHead: String,
        val paymentId: String,
        val paymentNickName: String,
        val receiptId: String,
        val type: String,
        /**
         * 返现订单ID
         */
        val cashbackId: String,
        /**
         * 返现金额
         */
        val amount: String,
        /**
         * 返现状态：0 待确认，1 待审核，2 待收款， 3 成功，4 失败
         */
        val status: String

)
