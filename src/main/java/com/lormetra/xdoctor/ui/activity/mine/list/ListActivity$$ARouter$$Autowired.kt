/*
 * Copies the launch extras "type" and "otherId" from a ListActivity's intent into its @JvmField
 * fields when ARouter injects it. If the extra is absent, type keeps its current value.
 */
package com.lormetra.xdoctor.ui.activity.mine.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = o as ListActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        // getStringExtra returns null when the extra is missing, which overwrites the field's
        // empty-string default.
        substitute.otherId = substitute.intent.getStringExtra("otherId")
    }
}
