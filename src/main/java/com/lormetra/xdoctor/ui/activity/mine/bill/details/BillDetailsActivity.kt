/*
 * Shows the details of one bill, identified by a receipt id passed in through ARouter. The id is
 * injected into a public field, initLoad asks the view model to load that receipt, and initData
 * observes the result and the failure LiveData. A success fills the views differently for doctors
 * and for other users, and a failure shows a toast.
 */
package com.lormetra.xdoctor.ui.activity.mine.bill.details

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.loader.GlideImageLoader

import kotlinx.android.synthetic.main.activity_bill_details.*

@Route(path = "/mine/BillDetailsActivity")
class BillDetailsActivity : BaseBarActivity() {

    // @JvmField exposes a plain field that the generated injector assigns directly; it stays ""
    // when no id arrives.
    @JvmField
    var id = ""

    // Created lazily on first access, which happens in initLoad or initData.
    private val mViewModel: BillDetailsViewModel by lazy {
        this.initViewModel(
            BillDetailsViewModel::class,
            BillDetailsRepository::class
        )
    }

    companion object {
        @JvmStatic
        fun start(id: String?) {
            ARouter.getInstance()
                .build("/mine/BillDetailsActivity")
                .withString("id", id)
                .navigation()
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_bill_details

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.bill_details)
    }

    override fun initLoad() {
        mViewModel.selBillDetailDoctor(id)
    }

    override fun initData() {
        mViewModel.recordData.observe(this, Observer { data ->
            if (UserInfoManager.isDoctor) {
                GlideImageLoader.displayAvatarImage(this, data.paymentHead, cv_avatar_bill)
                tv_name_bill.text = data.paymentNickName
                tv_account_bill.text = data.payAmount
                tv_receive_time.text = data.payTime
                tv_code.text = data.orderNumber
            } else {
                GlideImageLoader.displayAvatarImage(this, R.mipmap.icon_return_money, cv_avatar_bill)
                tv_account_bill.text = data.amount
                tv_receive_time.text = data.payTime
                tv_name_bill.text = "返现"
            }
        })
        // The API exception's msg is shown as a short toast centred on the screen.
        mViewModel.dataFail.observe(this, Observer {
            Toast.showCenterShort(it.msg)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            this.finish()
        }
    }
}
