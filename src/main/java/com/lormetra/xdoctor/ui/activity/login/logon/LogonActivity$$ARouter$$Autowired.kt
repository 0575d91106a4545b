/*
 * Copies the extras of the intent that opened a LogonActivity into its public fields, so inject
 * must get that activity after its intent is set.
 */
package com.lormetra.xdoctor.ui.activity.login.logon

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LogonActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LogonActivity
        substitute.openId = substitute.intent.getStringExtra("openId")?:""
        substitute.name = substitute.intent.getStringExtra("name")?:""
        substitute.head = substitute.intent.getStringExtra("head")?:""
        // A missing isWx extra keeps the field's current value, while a missing string extra
        // becomes an empty string.
        substitute.isWx = substitute.intent.getBooleanExtra("isWx",substitute.isWx)
    }
}
