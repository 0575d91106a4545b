/*
 * When ARouter injects a PayActivity, the extras isRegard, info, isScan, receiptId and orderType
 * are copied from its intent into its fields. Each read uses the field's current value as the
 * default, so a missing extra leaves that field as it was.
 */
package com.lormetra.xdoctor.ui.activity.pay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the "<Activity>$$ARouter$$Autowired" class name
class `PayActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // The service is looked up on every inject, but none of the five fields below is read
        // through it.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target that is not a PayActivity throws ClassCastException here.
        val substitute = target as PayActivity
        substitute.isRegard = substitute.intent.getBooleanExtra("isRegard", substitute.isRegard)
        substitute.info = substitute.intent.getStringExtra("info") ?: substitute.info
        substitute.isScan = substitute.intent.getBooleanExtra("isScan", substitute.isScan)
        substitute.receiptId = substitute.intent.getStringExtra("receiptId") ?: substitute.receiptId
        substitute.orderType = substitute.intent.getStringExtra("orderType") ?: substitute.orderType
    }
}
