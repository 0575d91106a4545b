/*
 * Shows the wallet screen. It first displays the balance passed in through ARouter, then replaces
 * it with the value that WithdrawViewModel publishes on userData. Every WithdrawEvent posted on
 * RxBus triggers a new balance load, and the onDestroy step releases that subscription. The rows
 * shown depend on UserInfoManager.isDoctor. Clicking a row opens another screen through that
 * screen's static start method.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet

import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.mine.bankCard.bankList.BankCardActivity
import com.lormetra.xdoctor.ui.activity.mine.bill.BillActivity
import com.lormetra.xdoctor.ui.activity.mine.record.receive.ReceiveActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.red.RedPackageActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw.WithDrawActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw.WithdrawRepository
import com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw.WithdrawViewModel
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.event.WithdrawEvent

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_wallet.*

@Route(path = "/mine/WalletActivity")
class WalletActivity : BaseBarActivity(),
    View.OnClickListener {
    // The view model is created lazily, on its first use in initLoad or initData.
    private val mViewModel: WithdrawViewModel by lazy {
        initViewModel(
            this,
            WithdrawViewModel::class,
            WithdrawRepository::class
        )
    }

    // ARouter's @Autowired injection writes this field directly, and @JvmField exposes it as a
    // plain field. It keeps "0.00" when no "balance" extra is supplied.
    @JvmField
    @Autowired(name = "balance")
    var balance = "0.00"

    companion object {
        @JvmStatic
        fun start(balance: String) {
            ARouter.getInstance().build("/mine/WalletActivity")
                .withString("balance", balance)
                .navigation()
        }
    }

    // Holds the RxBus subscription so that onDestroy can unregister it.
    private var subscribe: Disposable? = null

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.wallet)
        // Shows the launch value until the getBalance result arrives through userData.
        tv_balance.setContent(balance)
        // Doctors see the withdraw row and no red package row, and all other users see the
        // reverse. The bank card row is hidden for everyone.
        cl_back_red_package.visibility = if(UserInfoManager.isDoctor) View.GONE else View.VISIBLE
        cl_bank_card.visibility = View.GONE
        cl_withdraw.visibility = if(UserInfoManager.isDoctor) View.VISIBLE else View.GONE
    }

    override fun getContentLayout(): Int =
        R.layout.activity_wallet

    override fun initLoad() {
        mViewModel.getBalance()
    }

    override fun initData() {
        mViewModel.userData.observe(this, Observer {
            // Both the field and the label are updated, so a later withdraw click passes the
            // latest balance.
            balance = it.balance
            tv_balance.text = it.balance
        })

        // Each WithdrawEvent re-runs initLoad, which calls getBalance again, so the displayed
        // balance refreshes after a withdrawal.
        subscribe = RxBus.getInstance().toFlowable(WithdrawEvent::class.java)
            .subscribe { initLoad() }
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        cl_bank_card.setOnClickListener(this)
        cl_bill.setOnClickListener(this)
        cl_receive.setOnClickListener(this)
        cl_back_red_package.setOnClickListener(this)
        cl_withdraw.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_bank_card -> BankCardActivity.start()
            R.id.cl_bill -> BillActivity.start()
            R.id.cl_receive -> ReceiveActivity.start()
            R.id.cl_back_red_package -> RedPackageActivity.start()
            // Passes the current balance field: the launch value, or the newest userData value
            // once one has arrived.
            R.id.cl_withdraw -> WithDrawActivity.start(balance)
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Unregistering here stops WithdrawEvent from reloading data for a screen that is being
        // destroyed.
        RxBus.getInstance().unregister(subscribe)
        super.onDestroy()
    }


}
