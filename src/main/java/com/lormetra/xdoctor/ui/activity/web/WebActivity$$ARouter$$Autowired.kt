/*
 * Copies WebActivity's url and title from the launching intent's string extras named url and
 * title, which WebActivity.start puts there.
 */
package com.lormetra.xdoctor.ui.activity.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the "<Activity>$$ARouter$$Autowired" class name
class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives anything other than a WebActivity.
        val substitute = `object` as WebActivity
        // getStringExtra returns null when the extra is absent, so both fields can end up null.
        substitute.url = substitute.intent.getStringExtra("url")
        substitute.title = substitute.intent.getStringExtra("title")
    }
}
