/*
 * Builds banner pages from a list of BannerImageBean items, inflating each page from the
 * banner_image_title layout and loading the item's img into it through GlideImageLoader.
 */
package com.lormetra.xdoctor.ui.adapter.banner

import android.view.ViewGroup
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.BannerImageBean
import com.lormetra.xdoctor.utils.loader.GlideImageLoader
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class BannerImageAdapter(mDatas: List<BannerImageBean>) : BannerAdapter<BannerImageBean, ImageTitleHolder>(
    mDatas
) {

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageTitleHolder {
            return ImageTitleHolder(BannerUtils.getView(parent, R.layout.banner_image_title))
        }

        override fun onBindView(holder: ImageTitleHolder, data: BannerImageBean, position: Int, size: Int) {
            // Only the image is bound, using the item view's own context, so each page shows the
            // img of the item at its position.
            GlideImageLoader.loadImage(holder.itemView.context, holder.imageView, data.img)
        }

    }
