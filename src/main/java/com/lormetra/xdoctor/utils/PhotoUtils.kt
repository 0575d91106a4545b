/*
 * Starts the camera, the gallery picker or the crop screen and returns the result through a
 * callback. Each launch adds a headless ResultFragment to the caller's child fragment manager and
 * starts the intent from it. When the result arrives, the fragment invokes the callback and
 * removes itself. CropBuilder collects the aspect and output size before build launches the crop.
 */
package com.lormetra.xdoctor.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment

/**
 * 系统相机、相册、裁剪；结果以 (uri, 是否成功, 提示) 回调
 */
object PhotoUtils {

    /**
     * ResultFragment ignores results with any other request code.
     */
    private const val REQUEST_CODE = 0x70

    /**
     * 拍照
     */
    fun camera(fragment: Fragment, callback: (Uri?, Boolean, String) -> Unit) {
        // 相机的结果里只有缩略图：原图写入预先建好的图片条目，取消时删掉它
        val resolver = fragment.requireContext().contentResolver
        // The insert can return null; in that case the intent carries no output uri and nothing is
        // deleted.
        val output = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        startForResult(fragment, Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)) { uri, isSuccess, msg ->
            if (!isSuccess && output != null) resolver.delete(output, null, null)
            // On success the caller gets the pre-created entry rather than the uri from the result
            // intent.
            callback(if (isSuccess) output else uri, isSuccess, msg)
        }
    }

    /**
     * 从相册选择
     */
    fun select(fragment: Fragment, callback: (Uri?, Boolean, String) -> Unit) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startForResult(fragment, intent, callback)
    }

    /**
     * 裁剪
     */
    fun crop(fragment: Fragment): CropBuilder = CropBuilder(fragment)

    class CropBuilder(private val fragment: Fragment) {
        private var aspectX = 1
        private var aspectY = 1
        // An output size of 0 means outputX and outputY are left out of the intent.
        private var outputX = 0
        private var outputY = 0

        fun setAspect(x: Int, y: Int): CropBuilder {
            aspectX = x
            aspectY = y
            return this
        }

        fun setOutput(width: Int, height: Int): CropBuilder {
            outputX = width
            outputY = height
            return this
        }

        fun build(uri: Uri, callback: (Uri?, Boolean, String) -> Unit) {
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", aspectX)
            intent.putExtra("aspectY", aspectY)
            if (outputX > 0 && outputY > 0) {
                intent.putExtra("outputX", outputX)
                intent.putExtra("outputY", outputY)
            }
            // The cropped image is not returned as data in the intent, so the callback receives
            // only the uri from the result.
            intent.putExtra("return-data", false)
            startForResult(fragment, intent, callback)
        }
    }

    /**
     * 通过一个无界面的Fragment启动intent并接收结果
     */
    private fun startForResult(fragment: Fragment, intent: Intent, callback: (Uri?, Boolean, String) -> Unit) {
        val resultFragment = ResultFragment()
        resultFragment.callback = callback
        // commitNow attaches the fragment at once, because startActivityForResult on a detached
        // fragment would throw.
        fragment.childFragmentManager.beginTransaction().add(resultFragment, ResultFragment::class.java.name).commitNow()
        resultFragment.startActivityForResult(intent, REQUEST_CODE)
    }

    class ResultFragment : Fragment() {
        /**
         * Held only in memory, so a recreated instance has no callback and the ?. calls deliver
         * nothing.
         */
        internal var callback: ((Uri?, Boolean, String) -> Unit)? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != REQUEST_CODE) return
            if (resultCode == Activity.RESULT_OK) {
                callback?.invoke(data?.data, true, "")
            } else {
                callback?.invoke(null, false, "已取消")
            }
            // commitAllowingStateLoss lets the removal go through even if the host's state was
            // already saved.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
