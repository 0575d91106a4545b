/*
 * Builds and launches the system image picker for an activity: from(activity), an optional count,
 * then forResult(requestCode). enableCamera, startCamera and setEngine ignore their arguments and
 * return the same builder, so chained calls still compile. The picked images come back in the
 * activity's onActivityResult under the given requestCode.
 */
package com.lormetra.xdoctor.widget.picker

import android.app.Activity
import android.content.Intent
import com.lormetra.xdoctor.widget.picker.engine.GlideEngine

/**
 * 图片选择：打开系统的图片选择器，选中的图片在 onActivityResult 里用
 * [com.lormetra.xdoctor.utils.PicturePickerUtils.obtainResult] 读取
 */
class Picker private constructor(private val activity: Activity) {

    companion object {
        @JvmStatic
        fun from(activity: Activity): Picker = Picker(activity)
    }

    /**
     * The default of 1 keeps the picker on single selection.
     */
    private var count = 1

    /** 最多选择的张数，大于 1 时允许多选 */
    fun count(count: Int): Picker {
        this.count = count
        return this
    }

    /** 系统选择器自己列出可用的来源（包括相机），这里只保留调用方式 */
    fun enableCamera(enable: Boolean): Picker = this

    /** 同上，由系统选择器决定 */
    fun startCamera(start: Boolean): Picker = this

    /** 系统选择器自己显示缩略图，这里只保留调用方式 */
    fun setEngine(engine: GlideEngine): Picker = this

    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        // Only whether count is above 1 reaches the picker. The number itself is not sent, so the
        // picker does not cap how many images can be chosen.
        if (count > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
