package com.lormetra.xdoctor.ui.activity.receive.rcode

import android.graphics.Bitmap
import android.widget.ImageView
import com.lormetra.xdoctor.R

internal class ReceiveCodeActivitySerQRBitmapThreadClosure1x1(
    private val closure: ReceiveCodeActivitySerQRBitmapThreadClosure,
    private val createQRCode: Bitmap
) : Runnable {
    override fun run() {
        closure.activity.hideLoading()
        closure.activity.findViewById<ImageView>(R.id.iv_code).setImageBitmap(createQRCode)
    }

}
