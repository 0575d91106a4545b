/*
 * Wraps Glide loads into ImageViews. The instance method and loadImage do plain loads.
 * displayAvatarImage applies a circle crop and uses the default avatar as both placeholder and
 * error image, and the user and doctor avatar helpers delegate to it. loadRoundImage applies a
 * rounded-corner transform, and the avatar and badge helpers do nothing when the context is null.
 */
package com.lormetra.xdoctor.utils.loader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lormetra.xdoctor.R

/**
 * Glide图片加载
 */
class GlideImageLoader {

    fun displayImage(context: Context, path: String, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }

    companion object {

        /** 圆角半径（px） */
        private const val ROUND_RADIUS = 16

        /**
         * 头像：圆形，加载中和失败时显示默认头像；model可为url或资源id
         */
        fun displayAvatarImage(context: Context?, model: Any?, imageView: ImageView) {
            // A null context skips the load, leaving whatever the view currently shows.
            if (context == null) return
            // model is typed Any?, so Glide picks the loader from its runtime type; the default
            // avatar shows while loading and again on failure.
            Glide.with(context).load(model)
                .apply(RequestOptions.circleCropTransform()
                    .placeholder(R.mipmap.icon_avatar_default)
                    .error(R.mipmap.icon_avatar_default))
                .into(imageView)
        }

        /**
         * 用户头像
         */
        fun displayUserAvatarImage(context: Context, url: String, imageView: ImageView) {
            displayAvatarImage(context, url, imageView)
        }

        /**
         * 医生头像
         */
        fun displayDoctorAvatarImage(context: Context, url: String, imageView: ImageView) {
            displayAvatarImage(context, url, imageView)
        }

        /**
         * 勋章图片
         */
        fun displayBadgeImage(context: Context?, url: String, imageView: ImageView) {
            if (context == null) return
            Glide.with(context).load(url).into(imageView)
        }

        @JvmStatic
        fun loadImage(context: Context, imageView: ImageView, url: String?) {
            Glide.with(context).load(url).into(imageView)
        }

        /**
         * 圆角图片
         */
        @JvmStatic
        fun loadRoundImage(context: Context, imageView: ImageView, url: String) {
            // The radius of 16 is passed to RoundedCorners as pixels, with no density conversion.
            Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(ROUND_RADIUS)))
                .into(imageView)
        }
    }
}
