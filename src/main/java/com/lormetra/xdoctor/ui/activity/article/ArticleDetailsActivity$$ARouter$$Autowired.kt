/*
 * Copies the launch-intent extra "articleId" into ArticleDetailsActivity's articleId field when
 * ARouter injects that activity.
 */
package com.lormetra.xdoctor.ui.activity.article

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its generated class name
class `ArticleDetailsActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    /**
     * The target is cast to ArticleDetailsActivity, so null or any other type throws. A missing
     * extra keeps the field's current value.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        (target as ArticleDetailsActivity).articleId  = target.getIntent().getStringExtra("articleId") ?: target.articleId;
    }

}
