/*
 * Shows the payment result screen for the /pay/ResultActivity route. Callers use start to pass the
 * cashback amount and the order, doctor and patient ids, which ARouter injects into the fields. On
 * load, a positive amount is recorded through the view model. A successful record opens a dialog
 * showing that amount, with a link to the red package list.
 */
package com.lormetra.xdoctor.ui.activity.receive.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.activity.mine.wallet.red.RedPackageActivity
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.dialog.BackRedPackageDialog

@Suppress("unused")
@Route(path = "/pay/ResultActivity")
class ResultActivity : BaseBarActivity() {

    private val mViewModel: PayResultViewModel by lazy {
        initViewModel(this, PayResultViewModel::class, PayResultRepository::class)
    }

    override fun getContentLayout() = R.layout.activity_pay_reslut

    companion object {
        @JvmStatic
        fun start(backCrash: String, orderId: String?, doctorId: String?, patientId: String) {
            ARouter.getInstance()
                .build("/pay/ResultActivity")
                .withString("backCrash", backCrash)
                .withString("orderId", orderId)
                .withString("doctorId", doctorId)
                .withString("patientId", patientId)
                .navigation()
        }
    }

    /**
     * Cashback amount as a decimal string. With the default "0", no record is sent.
     */
    @Autowired
    @JvmField
    var backCrash: String = "0"

    @Autowired
    @JvmField
    var orderId = ""

    @Autowired
    @JvmField
    var doctorId = ""

    @Autowired
    @JvmField
    var patientId = ""

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title)
            .text = "支付结果"
        // The toolbar back arrow is hidden. The back-home button's click listener finishes the
        // screen.
        findViewById<ImageView>(R.id.iv_back)
            .visibility = View.GONE
    }

    override fun initLoad() {
        if (backCrash.toDouble() > 0.00) {
            mViewModel.insertRedPackage(backCrash, orderId, doctorId, patientId)
        }
    }

    override fun initData() {
        // Failures dismiss the loading indicator and show the exception's message as a short
        // toast.
        mViewModel.failData.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })

        mViewModel.result.observe(this, Observer {
            // A false result does nothing here, because the failData observer already shows the
            // error.
            if (it) {
                // 接口调用成功，显示弹框
                showRedPackage(backCrash)
            }
        })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back_home).setOnClickListener {
            finish()
        }
    }

    private fun showRedPackage(backCrash: String) {
        // The dialog shows the same amount string that was sent. Its look action opens
        // RedPackageActivity.
        BackRedPackageDialog.newInstance()
            .setContent(backCrash)
            .setLookListener {
                RedPackageActivity.start()
            }
            .show(supportFragmentManager, "redPackage")
    }
}
