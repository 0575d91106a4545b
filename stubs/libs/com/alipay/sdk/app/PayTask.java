// Stand-in for the Alipay SDK's PayTask: no payment is made here; a payment answers cancelled ("6001")
// unless the run itself approved it first (approveNextPayment), then it answers paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean sApproveNext = new AtomicBoolean(false);

    public PayTask(Activity activity) {
    }

    /** The next payV2 call (only that one) answers paid. */
    public static void approveNextPayment() {
        sApproveNext.set(true);
    }

    /** Pays the order; answers with "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid = sApproveNext.getAndSet(false);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
