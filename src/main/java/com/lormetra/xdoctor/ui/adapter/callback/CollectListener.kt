/*
 * Callback taking a list position and an article item for a collect action.
 */
package com.lormetra.xdoctor.ui.adapter.callback

import com.lormetra.xdoctor.bean.response.ArticleItemBean

interface CollectListener {
    fun onCollect(position: Int, item: ArticleItemBean)
}
