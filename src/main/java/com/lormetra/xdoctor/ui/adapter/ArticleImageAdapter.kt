/*
 * Displays an article's image urls, one item_article_img per string. getNewData turns a
 * comma-joined url string into the list the adapter takes.
 */
package com.lormetra.xdoctor.ui.adapter

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

class ArticleImageAdapter : BaseQuickAdapter<String, BaseExtendViewHolder>(R.layout.item_article_img) {

    override fun convert(helper: BaseExtendViewHolder, item: String) {
        helper.setImageUrl(R.id.iv_article_img, item)
    }


    init {
        setOnItemClickListener { adapter, view, i ->
            val item = getItem(i)
        }
    }

    /**
     * @description 新建ArrayList对图片格式进行匹配分割
     */
    fun getNewData(img : String) : List<String> {
        //新建图片集合
        val images = ArrayList<String>()
        // An empty input gives an empty list. Otherwise the string is split on commas and empty
        // pieces are dropped, so "a.jpg,,b.jpg," gives [a.jpg, b.jpg] and "a.jpg" stays one entry.
        if (img.isNotEmpty()) {
            //判断是否传入多张图片
            images.addAll(
                    if (img.contains(",")) {
                        img.split(",").filter { s -> s.isNotEmpty() }
                    } else {
                        listOf(img)
                    }
            )
        }
        return images
    }
}
