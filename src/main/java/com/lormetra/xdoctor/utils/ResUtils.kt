/*
 * Reads strings, colours, dimensions, drawables and arrays through the application context, so the
 * application's theme and configuration are used, not an activity's. Only getString(id) and
 * getColor carry @JvmStatic; Java callers reach the other functions through ResUtils.INSTANCE.
 */
package com.lormetra.xdoctor.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lormetra.xdoctor.base.App

/**
 * 读取应用资源
 */
object ResUtils {

    @JvmStatic
    fun getString(@StringRes id: Int): String = App.appContext.getString(id)

    fun getString(@StringRes id: Int, vararg args: Any): String = App.appContext.getString(id, *args)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(App.appContext, id)

    /**
     * getDimensionPixelSize rounds to a whole pixel, and a non-zero size becomes at least 1px.
     */
    fun getDimenPixelSize(@DimenRes id: Int): Int = App.appContext.resources.getDimensionPixelSize(id)

    /**
     * id为0时返回null；返回的Drawable已设置bounds，可直接用于setCompoundDrawables
     */
    fun getDrawable(@DrawableRes id: Int): Drawable? {
        // Resource id 0 never names a resource, so it is answered with null before any lookup.
        if (id == 0) return null
        val drawable = ContextCompat.getDrawable(App.appContext, id)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    fun getStringArray(@ArrayRes id: Int): Array<String> = App.appContext.resources.getStringArray(id)

    /**
     * 读取图片数组中每一项的资源id
     */
    fun getDrawableArray(@ArrayRes id: Int): IntArray {
        // Reading each entry's id instead of the drawable lets callers load the images only when
        // needed.
        val typedArray = App.appContext.resources.obtainTypedArray(id)
        val ids = IntArray(typedArray.length()) { typedArray.getResourceId(it, 0) }
        // The TypedArray is recycled after all ids are copied, because its data can't be read once
        // it is recycled.
        typedArray.recycle()
        return ids
    }
}
