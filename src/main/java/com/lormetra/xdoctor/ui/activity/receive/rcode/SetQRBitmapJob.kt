/*
 * Runs as a suspend block with a coroutine scope. It shows loading, loads the image at url through
 * Glide at 100x100, then builds a QR bitmap from info with that image and 500. The result goes to
 * iv_code on the main thread.
 */
package com.lormetra.xdoctor.ui.activity.receive.rcode

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lormetra.xdoctor.R
import com.zhangke.qrcodeview.QRCodeUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.ExecutionException

/** 获取二维码 */
class SetQRBitmapJob(
    private val activity: ReceiveCodeActivity,
    private val url: Any?,
    private val info: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.showLoading()
        // get() blocks until Glide finishes, so this must run off the main thread; a failed load
        // gives null, which is passed on to QRCodeUtil.
        val bitmap = try {
            Glide.with(activity).asBitmap().load(url).submit(100, 100).get()
        } catch (e: ExecutionException) {
            null
        }
        val qrBitmap = QRCodeUtil.createQRCode(info, bitmap, 500)
        // Views are touched only on Main, so hiding loading and setting the image are launched
        // there.
        scope.launch(Dispatchers.Main) {
            activity.hideLoading()
            activity.findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrBitmap)
        }
    }
}
