/*
 * Shows string image sources in item_grid_image cells. Every cell gets the size from setItemSize
 * and the adapter-wide scaleType, then loads through GlideImageLoader.
 */
package com.lormetra.xdoctor.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.utils.loader.GlideImageLoader

/**
 * 九宫格图片
 */
class GridImageAdapter : BaseQuickAdapter<String, BaseExtendViewHolder>(R.layout.item_grid_image) {

    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    /**
     * Both stay 0 until setItemSize is called, and a 0 layout size gives zero-pixel images.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    /**
     * Only cells bound after this call take the new size.
     */
    fun setItemSize(width: Int, height: Int) {
        itemWidth = width
        itemHeight = height
    }

    override fun convert(helper: BaseExtendViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_grid_image)
        val layoutParams = imageView.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        // Assigning layoutParams again makes the view request a new layout with the changed size.
        imageView.layoutParams = layoutParams
        imageView.scaleType = scaleType
        GlideImageLoader.loadImage(imageView.context, imageView, item)
    }
}
