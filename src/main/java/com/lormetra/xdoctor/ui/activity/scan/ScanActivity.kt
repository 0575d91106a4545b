/*
 * Shows a camera QR scanner that is reached through the router path and passes the first decoded
 * text to the payment screen. initView makes the status bar translucent, initData attaches the
 * recognition listener, and the back icon closes the screen. Camera preview starts in onResume and
 * stops in onPause, so it runs only while the screen is in the foreground.
 */
package com.lormetra.xdoctor.ui.activity.scan

import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.Result
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseActivity
import com.lormetra.xdoctor.ui.activity.pay.PayActivity
import com.lormetra.xdoctor.utils.StatusBarUtil
import com.zhangke.qrcodeview.QRCodeView

@com.alibaba.android.arouter.facade.annotation.Route(path = "/scan/ScanActivity")
class ScanActivity :BaseActivity(){

    companion object {
        @JvmStatic
        fun start() {
            // The path built here must equal the Route annotation's path, or navigation has no
            // target.
            ARouter.getInstance()
                .build("/scan/ScanActivity")
                .navigation()
        }
    }

    override fun initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
    }

    override fun initData() {
        val qrCodeView = findViewById<QRCodeView>(R.id.qr_code_view)
        qrCodeView.setOnQRCodeListener(object:QRCodeView.OnQRCodeRecognitionListener{
            override fun onQRCodeRecognition(result: Result) {
                finish()
                PayActivity.start(result.text)
            }
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back_scan).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<QRCodeView>(R.id.qr_code_view).startPreview()
    }

    override fun onPause() {
        super.onPause()
        findViewById<QRCodeView>(R.id.qr_code_view).stopPreview()
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_scan
    }
}
