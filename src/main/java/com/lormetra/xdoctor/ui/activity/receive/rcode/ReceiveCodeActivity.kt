/*
 * Shows the current user's receive-money QR code and lets them change its return ratio, set an
 * amount and save the image. initLoad asks the view model for the ratio, and the ratioData
 * observer writes it into qRcode and renders a query string built from qRcode into iv_code. A
 * ratio confirmed in the dialog goes to setRatio, and ratioSetData then calls initLoad again, so
 * the code is redrawn. A result for request 701 rebuilds the code with the new amount, and save
 * writes whatever bitmap iv_code currently shows.
 */
package com.lormetra.xdoctor.ui.activity.receive.rcode

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.zxing.WriterException
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.response.QRcodeBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.mine.record.receive.ReceiveActivity
import com.lormetra.xdoctor.ui.activity.receive.ReceiveBillActivity
import com.lormetra.xdoctor.ui.activity.receive.SetMoneyActivity
import com.lormetra.xdoctor.utils.StatusBarUtil
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.TimeUtils
import com.lormetra.xdoctor.widget.dialog.SetRatioDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhangke.qrcodeview.QRCodeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

@com.alibaba.android.arouter.facade.annotation.Route(path = "/home/ReceiveCodeActivity")
class ReceiveCodeActivity : BaseBarActivity(), View.OnClickListener {
    override fun getContentLayout(): Int {
        return R.layout.activity_receive_code
    }

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance()
                .build("/home/ReceiveCodeActivity")
                .navigation()
        }
    }

    private val mViewModel: ReceiveCodeViewModel by lazy {
        // Created on first use, so the observers registered in initData and the calls in initLoad
        // share one view model.
        initViewModel(this, ReceiveCodeViewModel::class, ReceiveCodeRepository::class)
    }

    /**
     * Shared state for the ratio observer and onActivityResult: each rebuild reads all of its
     * fields, so a newly loaded ratio keeps a previously set amount and the reverse.
     */
    internal var qRcode: QRcodeBean
    internal var url: Any

    init {
        // Built during construction from UserInfoManager's user id, so that id has to be available
        // before the activity is created.
        qRcode = QRcodeBean(UserInfoManager.getInstance().user_id, "0", "4", "0")
        url = R.mipmap.logo
    }

    override fun initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
    }

    override fun initLoad() {
        // Also called again after a successful ratio change to refresh the shown percentage and
        // code.
        mViewModel.getRatio()
    }

    override fun initData() {
        mViewModel.ratioData.observe(this, Observer {
            // A ratio of 5 shows as "5%".
            findViewById<TextView>(R.id.tv_percentage).text = "${it.returnRatio}%"
            qRcode.returnRatio = it.returnRatio
            val s = "receiptId=${qRcode.receiptId}&returnRatio=${qRcode.returnRatio}&orderType=${qRcode.orderType}&payAmount=${qRcode.payAmount}"
            // Falls back to the bundled logo when the response has no head.
            url = it.head ?: R.mipmap.logo
            findViewById<ImageView>(R.id.iv_code).setImageBitmap(QRCodeUtil.createQRCode(s))
        })
        mViewModel.dataFail.observe(this, Observer {
            // Failures from either getRatio or setRatio end here, clearing the loading state that
            // editRatioDialog started.
            hideLoading()
            Toast.showShort(it.msg)
        })
        mViewModel.ratioSetData.observe(this, Observer {
            hideLoading()
            initLoad()
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_edit_percentage).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_set_money).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_receive_result).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_receive_bill).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_code).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Ids are matched against com.lormetra.xdoctor.user.R, while the listeners were
            // attached using views found by R ids.
            com.lormetra.xdoctor.user.R.id.tv_edit_percentage -> editRatioDialog()
            com.lormetra.xdoctor.user.R.id.tv_set_money -> SetMoneyActivity.start(this)
            com.lormetra.xdoctor.user.R.id.tv_receive_result -> ReceiveBillActivity.start()
            com.lormetra.xdoctor.user.R.id.tv_receive_bill -> ReceiveActivity.start()
            com.lormetra.xdoctor.user.R.id.tv_save_code -> save()
        }
    }

    private fun editRatioDialog() {
        SetRatioDialog.newInstance()
            .setSureRatioListener {
                // Loading stays visible until ratioSetData or dataFail fires.
                showLoading()
                mViewModel.setRatio(it)
            }
            .show(supportFragmentManager, "ratio")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data leave the code unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                701 -> {
                    val amount = data.getStringExtra("amount")
                    qRcode.payAmount = amount
                    // Unlike the ratio observer's string, this one names the amount sumPayable.
                    val s = "receiptId=${qRcode.receiptId}&returnRatio=${qRcode.returnRatio}&orderType=${qRcode.orderType}&sumPayable=${qRcode.payAmount}"
                    findViewById<ImageView>(R.id.iv_code).setImageBitmap(QRCodeUtil.createQRCode(s))
                }
            }
        }
    }

    private fun save() {
        RxPermissions(this)
            .request(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"
            )
            .subscribe {
                // RxPermissions emits a single true only when all three permissions are granted,
                // so refusing any one shows the toast.
                if (it) {
                    saveBitmapToGallery()
                } else {
                    Toast.showShort("请打开手机存储权限")
                }
            }
    }

    private fun saveBitmapToGallery() {
        // Runs the file write on the IO dispatcher and switches to Main for the toast and hiding
        // the loading state.
        GlobalScope.launch(Dispatchers.IO) {
            showLoading()
            // Assumes iv_code holds a BitmapDrawable, which is what setImageBitmap sets.
            val bitmap = (findViewById<ImageView>(R.id.iv_code).drawable as BitmapDrawable).bitmap
            // The current time string is used as the file name, so each save gets a different name
            // unless two saves fall within the same time value.
            val save = QRCodeUtil.saveBitmap(this@ReceiveCodeActivity, bitmap, TimeUtils.getNowString())
            launch(Dispatchers.Main) {
                hideLoading()
                Toast.showShort(if (save) "保存成功" else "保存失败")
            }
        }
    }

    private fun setQRBitmap(info: String, url: Any?) {
        GlobalScope.launch(Dispatchers.IO, block = SetQRBitmapJob(this, url, info))
    }

    private fun setQRBitmapExecutors(info: String, url: Any?) {
        val executor = Executors.newSingleThreadExecutor()
        // Each call creates a new single-thread executor and runs one task on it.
        executor.execute {
            try {
                showLoading()
                val bitmap = try {
                    // Blocks this worker thread until Glide returns a 100 by 100 bitmap. A failed
                    // load becomes null, so the code is still produced, just without that image.
                    Glide.with(this).asBitmap().load(url).submit(100, 100).get()
                } catch (e: ExecutionException) {
                    null
                }
                // Generates a 500-pixel code, optionally with the loaded bitmap, then posts it to
                // the UI thread.
                val qrBitmap = QRCodeUtil.createQRCode(info, bitmap, 500)
                runOnUiThread {
                    hideLoading()
                    findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrBitmap)
                }
            } catch (e: WriterException) {
                hideLoading()
                e.printStackTrace()
            }
        }
    }

    private fun setQRBitmapThread(info: String, url: Any?) {
        val thread = Thread(SetQRBitmapTask(this, url, info))
        thread.start()
    }

    private fun setQRBitmapRx(info: String, url: Any?) {

    }

}
