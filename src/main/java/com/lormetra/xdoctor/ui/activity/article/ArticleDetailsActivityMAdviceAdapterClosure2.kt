package com.lormetra.xdoctor.ui.activity.article

import com.lormetra.xdoctor.ui.adapter.ArticleAdviceAdapter

internal object ArticleDetailsActivityMAdviceAdapterClosure2 : () -> ArticleAdviceAdapter {

    override fun invoke(): ArticleAdviceAdapter {
        return ArticleAdviceAdapter()
    }
}
