/*
 * Does the same work as a Runnable: it loads the image at url with a blocking Glide get and builds
 * the QR bitmap from info. It then posts ShowQRBitmapTask to the UI thread with this task and that
 * bitmap.
 */
package com.lormetra.xdoctor.ui.activity.receive.rcode

import com.bumptech.glide.Glide
import com.google.zxing.WriterException
import com.zhangke.qrcodeview.QRCodeUtil
import java.util.concurrent.ExecutionException

class SetQRBitmapTask(
    val activity: ReceiveCodeActivity,
    val url: Any?,
    val info: String
) : Runnable {
    override fun run() {
        try {
            activity.showLoading()
            val bitmap = try {
                Glide.with(activity).asBitmap().load(url).submit(100, 100).get()
            } catch (e: ExecutionException) {
                null
            }

            val qrBitmap = QRCodeUtil.createQRCode(info, bitmap, 500)
            activity.runOnUiThread(ShowQRBitmapTask(this, qrBitmap))
        } catch (e: WriterException) {
            // Only a WriterException hides loading here; on success, run itself never calls
            // hideLoading.
            activity.hideLoading()
            e.printStackTrace()
        }
    }
}
