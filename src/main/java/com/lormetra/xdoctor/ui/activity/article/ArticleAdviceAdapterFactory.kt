/*
 * Zero-argument function object that builds a new ArticleAdviceAdapter every time it is invoked.
 */
package com.lormetra.xdoctor.ui.activity.article

import com.lormetra.xdoctor.ui.adapter.ArticleAdviceAdapter

internal object ArticleAdviceAdapterFactory : () -> ArticleAdviceAdapter {

    override fun invoke(): ArticleAdviceAdapter {
        return ArticleAdviceAdapter()
    }
}
