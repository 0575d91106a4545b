/*
 * Keeps the payment method most recently given to setPayment.
 */
package com.lormetra.xdoctor.ui.activity.pay.method

/**
 * 持有当前的支付方式
 */
class PayManager {

    private var payment: IPayment? = null

    fun setPayment(payment: IPayment) {
        this.payment = payment
    }
}
