/*
 * Runnable that ends the activity's loading state and puts the QR bitmap into iv_code. Because it
 * is view work, it must run on the main thread.
 */
package com.lormetra.xdoctor.ui.activity.receive.rcode

import android.graphics.Bitmap
import android.widget.ImageView
import com.lormetra.xdoctor.R

internal class ShowQRBitmapTask(
    private val task: SetQRBitmapTask,
    private val qrBitmap: Bitmap
) : Runnable {
    override fun run() {
        task.activity.hideLoading()
        task.activity.findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrBitmap)
    }

}
