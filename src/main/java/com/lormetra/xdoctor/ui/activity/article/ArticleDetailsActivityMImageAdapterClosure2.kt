package com.lormetra.xdoctor.ui.activity.article

import com.lormetra.xdoctor.ui.adapter.ArticleImageAdapter

internal object ArticleDetailsActivityMImageAdapterClosure2 : () -> ArticleImageAdapter {

    override fun invoke(): ArticleImageAdapter {
        return ArticleImageAdapter()
    }
}
