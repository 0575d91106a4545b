/*
 * Zero-argument function object returning a new ArticleImageAdapter each time it is invoked.
 */
package com.lormetra.xdoctor.ui.activity.article

import com.lormetra.xdoctor.ui.adapter.ArticleImageAdapter

internal object ArticleImageAdapterFactory : () -> ArticleImageAdapter {

    override fun invoke(): ArticleImageAdapter {
        return ArticleImageAdapter()
    }
}
