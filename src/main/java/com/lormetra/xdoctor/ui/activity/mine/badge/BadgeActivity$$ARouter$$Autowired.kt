/*
 * Copies the "name" and "url" string extras from a BadgeActivity's launching intent into its
 * fields, using an empty string when either is absent. Any other object passed to inject fails the
 * cast with a ClassCastException.
 */
package com.lormetra.xdoctor.ui.activity.mine.badge

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BadgeActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BadgeActivity
        substitute.name = substitute.getIntent().getStringExtra("name") ?: ""
        substitute.url = substitute.getIntent().getStringExtra("url") ?: ""
    }
}
