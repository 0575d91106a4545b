/*
 * Copies the "otherId" and "userType" string extras from the launching intent into an
 * InfoActivity, after looking up the serialization service through ARouter.
 */
package com.lormetra.xdoctor.ui.activity.info

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this class by the name "<target class>$$ARouter$$Autowired"
class `InfoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as InfoActivity
        // A missing extra leaves the field at its current value, which for a new activity is the
        // empty-string default.
        substitute.otherId = substitute.intent.getStringExtra("otherId") ?: substitute.otherId
        substitute.userType = substitute.intent.getStringExtra("userType") ?: substitute.userType
    }
}
