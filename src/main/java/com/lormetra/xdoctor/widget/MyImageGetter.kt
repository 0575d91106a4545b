/*
 * Supplies drawables for Html image tags. getDrawable at once returns a UrlDrawable that holds a
 * light grey placeholder sized to the text width, then starts a Glide load. When the image
 * arrives, the same UrlDrawable swaps in the loaded drawable scaled to the text width, and the
 * TextView's text is reassigned so the layout picks up the new bounds. Before the view is laid
 * out, textWidth falls back to the screen width.
 */
package com.lormetra.xdoctor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 富文本图片加载：先返回占位图，Glide 加载完成后按 TextView 宽度缩放并刷新文字
 */
class MyImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val urlDrawable = UrlDrawable()
        val width = textWidth()
        // The placeholder is half as tall as it is wide, so 600 px of text width gives 600×300.
        urlDrawable.setDrawable(ColorDrawable(Color.parseColor("#F5F5F5")), width, width / 2)

        Glide.with(context)
            .load(source)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val imageWidth = textWidth()
                    // Keeps the aspect ratio: a 1200×800 image in a 600 px text width becomes
                    // 600×400. With no intrinsic width, the height falls back to half the width.
                    val imageHeight = if (resource.intrinsicWidth > 0)
                        resource.intrinsicHeight * imageWidth / resource.intrinsicWidth
                    else imageWidth / 2
                    urlDrawable.setDrawable(resource, imageWidth, imageHeight)
                    // 重新设置文字，让图片按新尺寸排版
                    textView.text = textView.text
                }

                // When Glide clears the target, UrlDrawable keeps whatever drawable it already
                // holds.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        return urlDrawable
    }

    private fun textWidth(): Int {
        // Content width inside the padding; it is zero before layout, which triggers the
        // screen-width fallback.
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        return if (width > 0) width else context.resources.displayMetrics.widthPixels
    }

    /**
     * 图片加载前后内容可替换的 Drawable
     */
    private class UrlDrawable : Drawable() {
        private var drawable: Drawable? = null

        /**
         * The inner drawable and the wrapper get the same bounds, because text layout reads the
         * wrapper's bounds while drawing goes to the inner drawable.
         */
        fun setDrawable(drawable: Drawable, width: Int, height: Int) {
            drawable.setBounds(0, 0, width, height)
            this.drawable = drawable
            setBounds(0, 0, width, height)
        }

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {
            // Alpha and color filter apply only to the inner drawable held at the time; with none
            // set they are dropped.
            drawable?.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            drawable?.colorFilter = colorFilter
        }

        @Suppress("DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
