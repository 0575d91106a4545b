/*
 * Screen for requesting a wallet withdrawal: it shows the balance passed in through the router,
 * lets the user pick a payout method, and sends the form fields to WithdrawViewModel. initLoad
 * asks the view model for the balance. The initData observers replace the shown amount with the
 * fetched value, toast failure messages, and on a successful withdrawal close this screen and open
 * WithDrawResultActivity. payType is state shared between the radio-group listener, which sets it,
 * and onClick, which sends it as a string.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.utils.Toast

@com.alibaba.android.arouter.facade.annotation.Route(path = "/wallet/WithdrawActivity")
class WithDrawActivity : BaseBarActivity(), View.OnClickListener {
    /**
     * Built on first access, so the view model is created when a lifecycle hook first touches it,
     * not when the activity is constructed.
     */
    private val mViewModel by lazy {
        this.initViewModel(
            WithdrawViewModel::class,
            WithdrawRepository::class
        )
    }

    /**
     * ARouter injection assigns this from the "balance" route extra, which start supplies.
     */
    @JvmField
    @Autowired
    var balance = "0.00";

    /**
     * Payout method code sent with the request: 1 by default and for rb_wx_w, 2 for rb_alipay_w.
     */
    private var payType = 1;

    override fun getContentLayout(): Int {
        return R.layout.activity_withdraw2
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).setText("申请提现")
        findViewById<TextView>(R.id.tv_money).setText("¥$balance")
    }

    override fun initLoad() {
        mViewModel.getBalance()
    }

    override fun initData() {
        mViewModel.failData.observe(this, {
            Toast.showShort(it.msg)
        })
        mViewModel.withdraw.observe(this, {
            if (it) {
                finish()
                WithDrawResultActivity.start(this)
            }
        })
        mViewModel.userData.observe(this, {
            findViewById<TextView>(R.id.tv_money).setText(it.balance)
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.sure_w).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_pay_w).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_alipay_w -> {
                    payType = 2
                    findViewById<EditText>(R.id.et_account).setHint("请输入支付宝账号")
                    findViewById<EditText>(R.id.et_bank).setHint("请输入姓名")
                    // Alipay mode hides the realName field, but onClick still reads its text and
                    // sends it.
                    findViewById<EditText>(R.id.realName).visibility = View.GONE
                }
                R.id.rb_wx_w -> {
                    payType = 1
                    findViewById<EditText>(R.id.et_account).setHint("请输入提现账号")
                    findViewById<EditText>(R.id.et_bank).setHint("请输入提现开户行")
                    findViewById<EditText>(R.id.realName).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            com.lormetra.xdoctor.user.R.id.sure_w -> {
                val money = findViewById<EditText>(R.id.et_money_w).getText().toString()
                val payType =
                    this.payType.toString()
                val account = findViewById<EditText>(R.id.et_account).getText().toString()
                val bank = findViewById<EditText>(R.id.et_bank).getText().toString()
                val realName = findViewById<EditText>(R.id.realName).getText().toString()
                val remark = findViewById<EditText>(R.id.remark).getText().toString()
                mViewModel.applyWithdraw(
                    balance,
                    money,
                    payType,
                    account,
                    bank,
                    account,
                    bank,
                    realName,
                    remark
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(balance: String) {
            // Routes to this screen with balance as the "balance" extra, which the injector copies
            // into the balance field.
            ARouter.getInstance().build("/wallet/WithdrawActivity")
                .withString("balance", balance)
                .navigation()
        }
    }
}
