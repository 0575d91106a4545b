/*
 * Fills PublishActivity's articleId, isEdit and isShare from its launching intent when ARouter
 * injects it. Each read falls back to the field's current value, so a missing extra leaves that
 * field unchanged.
 */
package com.lormetra.xdoctor.ui.activity.publish

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by its generated name
class `PublishActivity$$ARouter$$Autowired`: ISyringe{

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is not a PublishActivity.
        val substitute = target as PublishActivity
        substitute.articleId = substitute.intent.getStringExtra("articleId") ?: substitute.articleId
        substitute.isEdit = substitute.intent.getBooleanExtra("isEdit", substitute.isEdit)
        substitute.isShare = substitute.intent.getBooleanExtra("isShare", substitute.isShare)
    }
}
