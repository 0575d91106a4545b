/*
 * When ARouter injects into a BillDetailsActivity, copies the "id" string extra from its intent
 * into the activity's id field. It also fetches ARouter's SerializationService.
 */
package com.lormetra.xdoctor.ui.activity.mine.bill.details

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BillDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BillDetailsActivity
        // If there are no extras, or "id" is absent or null, the field keeps its current value,
        // which is "" by default.
        substitute.id = substitute.intent.extras?.getString("id") ?: substitute.id
    }

}
