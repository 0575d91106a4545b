/*
 * Fills AdviceInfoActivity's proposalId from the launching intent when ARouter injects into it,
 * after fetching ARouter's SerializationService.
 */
package com.lormetra.xdoctor.ui.activity.mine.advice.info

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 需要自动注入的路由参数
 */
class `AdviceInfoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as AdviceInfoActivity
        // A missing "proposalId" extra becomes an empty string, so proposalId is never null; a
        // target that is not an AdviceInfoActivity makes the cast throw.
        substitute.proposalId = substitute.intent.getStringExtra("proposalId") ?: ""
    }
}
