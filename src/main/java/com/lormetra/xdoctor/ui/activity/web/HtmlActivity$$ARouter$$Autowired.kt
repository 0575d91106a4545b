/*
 * Copies the launch intent's extras into an HtmlActivity's fields when ARouter injects it. A
 * missing "type" keeps the field's current value, while a missing "content" sets the field to
 * null.
 */
package com.lormetra.xdoctor.ui.activity.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HtmlActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HtmlActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.content = substitute.intent.getStringExtra("content")
    }
}
