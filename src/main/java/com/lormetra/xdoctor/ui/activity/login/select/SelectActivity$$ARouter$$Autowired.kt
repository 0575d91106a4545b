/*
 * Copies route extras from the launching Intent into the public fields of a SelectActivity when
 * ARouter injects it. Absent string extras leave a field's current value in place. Boolean lookups
 * take the field's current value as their default, so the defaults declared in SelectActivity
 * survive a partial launch.
 */
package com.lormetra.xdoctor.ui.activity.login.select

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 路由参数绑定工具类，用于注入Intent的传参
 */
class `SelectActivity$$ARouter$$Autowired` : ISyringe {

    /**
     * 序列化转换工具
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        /**
         * 获取序列化转换工具实例
         */
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        /**
         * 将 Intent 传参绑定到目标属性，缺少字符串参数时保留默认值
         */
        val activity = target as SelectActivity
        // The cast above throws if the target is not a SelectActivity, and these keys must match
        // the ones the SelectActivity.start overloads put into the route.
        activity.specialtyList = activity.intent.getStringExtra("specialtyList") ?: activity.specialtyList
        activity.speciality = activity.intent.getStringExtra("speciality") ?: activity.speciality
        activity.isLogon = activity.intent.getBooleanExtra("isLogon", activity.isLogon)
        activity.isToMain = activity.intent.getBooleanExtra("isToMain", activity.isToMain)
        activity.uid = activity.intent.getStringExtra("uid") ?: activity.uid

    }

}
