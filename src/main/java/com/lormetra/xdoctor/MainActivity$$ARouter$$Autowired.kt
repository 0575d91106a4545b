/*
 * Fills MainActivity's isRegLuck field from the "isRegLuck" intent extra during ARouter injection;
 * without that extra, getStringExtra yields null, which replaces the field's default.
 */
package com.lormetra.xdoctor

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity$$ARouter$$Autowired`: ISyringe {

    private  var serializationService : SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any argument that is not a MainActivity.
        `object` as MainActivity
        `object`.isRegLuck = `object`.intent.getStringExtra("isRegLuck")
    }

}
