/*
 * Runs Alipay's PayTask on a new thread with an order string signed by the server. It then reports
 * success or failure to the listener on the UI thread.
 */
package com.lormetra.xdoctor.ui.activity.pay.method

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.lormetra.xdoctor.ui.activity.callback.PayResultListener

/**
 * 支付宝支付
 */
class AliPay : IPayment {

    /**
     * @param orderInfo 服务端签好的订单信息
     */
    fun aliPay(orderInfo: String, activity: Activity, listener: PayResultListener) {
        Thread {
            // 支付宝的支付调用须在子线程中进行
            val result = PayTask(activity).payV2(orderInfo, true)
            // Switching back lets listeners touch views directly; the activity stays referenced by
            // the thread until payV2 returns.
            activity.runOnUiThread {
                // resultStatus 为 9000 表示支付成功
                if (result["resultStatus"] == "9000") listener.onPaySuccess() else listener.onPayFail()
            }
        }.start()
    }
}
