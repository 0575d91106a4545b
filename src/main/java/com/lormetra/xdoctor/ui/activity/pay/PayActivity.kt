/*
 * Runs a payment screen, opened through ARouter in one of two modes: a scan mode that carries an
 * "&"-separated info string, and a regard mode that carries an answer id and is started for result
 * code 801. In scan mode initView parses the info string into amount, order type, receipt id and
 * return ratio, and initLoad asks the view model for the cash-back amount. The pay button checks
 * the order type, then creates an order; the view model's order LiveData hands the returned order
 * string to AliPay or WxPay, which is then registered in PayManager. Success arrives through the
 * PayResultListener callback or a PayEvent on RxBus, and onDestroy releases that subscription and
 * the WeChat API.
 */
package com.lormetra.xdoctor.ui.activity.pay

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PayResultListener
import com.lormetra.xdoctor.ui.activity.pay.method.AliPay
import com.lormetra.xdoctor.ui.activity.pay.method.PayManager
import com.lormetra.xdoctor.ui.activity.pay.method.WxPay
import com.lormetra.xdoctor.ui.activity.receive.result.ResultActivity
import com.lormetra.xdoctor.um.UmUtils
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.event.PayEvent
import com.lormetra.xdoctor.utils.event.ReturnEvent
import com.lormetra.xdoctor.widget.dialog.EditPayAmountDialog
import com.lormetra.xdoctor.widget.dialog.callback.EditAmountListener
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.disposables.Disposable

@Route(path = "/pay/PayActivity")
class PayActivity : BaseBarActivity(), PayResultListener {
    companion object {
        @JvmStatic
        fun start(info: String) {
            // Scan entry: sets only info and isScan, so isRegard stays false and initView parses
            // info.
            ARouter.getInstance().build("/pay/PayActivity")
                .withString("info", info)
                .withBoolean("isScan", true)
                .navigation()
        }

        /**
         * @param targetId 作答Id
         */
        @JvmStatic
        fun start(activity: Activity, targetId: String?) {
            // Regard entry: isScan stays false, so the editable amount and remark fields are
            // shown, and the caller receives the result under request code 801.
            ARouter.getInstance().build("/pay/PayActivity")
                .withBoolean("isRegard", true).withString("receiptId", targetId)
                .withString("orderType", "1")
                .navigation(activity, 801)
        }
    }

    private val mViewModel: PayViewModel by lazy {
        initViewModel(this, PayViewModel::class, PayRepository::class)
    }
    private var payManager = PayManager()
    /**
     * Created lazily, but onDestroy calls detach on it, so it is created at that point even if it
     * was never used.
     */
    val api: IWXAPI by lazy { UmUtils.initWx(this) }

    @Autowired
    @JvmField
    var isRegard = false

    @Autowired
    @JvmField
    var info = ""

    @Autowired
    @JvmField
    var isScan = false

    @Autowired
    @JvmField
    var receiptId: String? = "0" /*被打赏人ID*/

    @Autowired
    @JvmField
    var orderType: String? = "1" /*订单类型*/

    /**
     * In scan mode this becomes the sumPayable value from info, or null if that key is missing or
     * appears more than once.
     */
    private var payAmount: String? = "0" //支付金额

    /**
     * Starts at "2", the same value the rb_wx button sets, and changes only through the radio
     * group.
     */
    private var payType: String = "2" //支付方式

    private var returnRatio: String? = "" //返现比例

    private var orderId: String = "" //订单id
    /**
     * Filled from the view model's backCrash LiveData and passed on to ResultActivity after a scan
     * payment.
     */
    private var backCrash :String= "0" //返现金额
    override fun getContentLayout(): Int {
        return R.layout.activity_pay
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text =
            if (isRegard) getString(R.string.regard_pay) else getString(
                R.string.title_pay
            )
        // Scan mode shows the fixed amount text and the count row and hides the remark and the
        // editable amount; regard mode does the reverse.
        findViewById<LinearLayout>(R.id.ll_remark).visibility = if (isScan) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_count).visibility = if (isScan) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_amount_pay).visibility = if (isScan) View.VISIBLE else View.GONE
        findViewById<EditText>(R.id.et_amount_pay).visibility =  if (isScan) View.GONE else View.VISIBLE

        //来源扫一扫
        if (!isRegard) {
            if (!TextUtils.isEmpty(info)) {
                // Example: "sumPayable=10&orderType=4&receiptId=7&returnRatio=5" gives "10", "4",
                // "7" and "5". singleOrNull returns null for a missing or repeated key, so such a
                // key replaces the "1" or "0" default with null.
                payAmount = info.split("&").singleOrNull { it.startsWith("sumPayable=") }
                    ?.replace("sumPayable=", "")
                orderType = info.split("&").singleOrNull { it.startsWith("orderType=") }
                    ?.replace("orderType=", "")
                receiptId = info.split("&").singleOrNull { it.startsWith("receiptId=") }
                    ?.replace("receiptId=", "")
                returnRatio = info.split("&").singleOrNull { it.startsWith("returnRatio=") }
                    ?.replace("returnRatio=", "")
                findViewById<TextView>(R.id.tv_amount_pay).text = payAmount
            }
        }
    }

    override fun initLoad() {
        // Cash-back is requested only in scan mode, using the values parsed in initView.
        if (isScan)
            mViewModel.getBackCash(
                payAmount,
                UserInfoManager.getInstance().user_id,
                receiptId,
                returnRatio
            )
    }

    override fun initData() {
        mViewModel.failData.observe(this) {
            hideLoading()
            Toast.showShort(it.msg)
        }
        mViewModel.aliOrderPay.observe(this) {
            hideLoading()
            orderId = it.orderId
            // AliPay gets this activity as its listener, so its result comes back through
            // onPaySuccess or onPayFail; WxPay gets no listener, and the other success path here
            // is the PayEvent subscription.
            AliPay().apply { aliPay(it.str, this@PayActivity, this@PayActivity) }.let {
                payManager.setPayment(it)
            }
        }
        mViewModel.wxOrderPay.observe(this) {
            hideLoading()
            orderId = it.orderId
            WxPay().apply { wxPay(it.str, api) }.let {
                payManager.setPayment(it)
            }
        }
        mViewModel.backCrash.observe(this){
            hideLoading()
            backCrash = it
            // Example: "2.5" shows "*返现红包金额2.5元", while "0" hides the view and keeps its old text.
            if(backCrash.toDouble()>0){
                findViewById<TextView>(R.id.tv_back_cash).text = "*返现红包金额${it}元"
            }
            findViewById<TextView>(R.id.tv_back_cash).visibility = if (backCrash.toDouble()>0) View.VISIBLE else View.GONE
        }
        mViewModel.deduction.observe(this) {
            hideLoading()
            findViewById<TextView>(R.id.tv_deduction).text = "*本次红包抵扣金额${it}元"
        }
        mViewModel.payment.observe(this) {
            hideLoading()
            findViewById<TextView>(R.id.tv_payment).text = "*本次实际支付金额${it}元"
        }
        mViewModel.balanceDed.observe(this) {
            hideLoading()
            findViewById<TextView>(R.id.tv_balance_ded).text = "*本次余额抵扣金额${it}元"
        }
        // Any PayEvent posted while this screen is subscribed triggers onPaySuccess.
        subscribe = RxBus.getInstance().toFlowable(PayEvent::class.java).subscribe {
            onPaySuccess()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RadioGroup>(R.id.rg_pay_type).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_alipay -> payType = "1"
                R.id.rb_wx -> payType = "2"
            }
        }
        findViewById<TextView>(R.id.pay).setOnClickListener {
            // Order type "1" needs a remark and "4" needs a return ratio; any other value, null
            // included, goes straight to ordering.
            when (orderType) {
                "1" -> {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_remark).text.toString())){
                        Toast.showShort("请输入心意评语")
                        return@setOnClickListener
                    }
                }
                "4"->{
                    if (TextUtils.isEmpty(returnRatio)){
                        Toast.showShort("请先去设置返现比例")
                        return@setOnClickListener
                    }
                }
            }
            showLoading()
            // Regard mode sends the typed amount and remark, while scan mode sends the displayed
            // amount and an empty remark; payType fills two argument slots in both calls.
            if (isRegard){
                mViewModel.createOrder(
                    payType,
                    findViewById<EditText>(R.id.et_amount_pay).text.toString(),
                    orderType,
                    UserInfoManager.getInstance().user_id,
                    receiptId,
                    payType,
                    findViewById<EditText>(R.id.et_remark).text.toString(),
                    returnRatio
                )
            }else{
                mViewModel.createScanOrder(
                    payType,
                    findViewById<TextView>(R.id.tv_amount_pay).text.toString(),
                    orderType,
                    UserInfoManager.getInstance().user_id,
                    receiptId,
                    payType,
                    "",
                    returnRatio
                )
            }
        }
        // The fixed amount can be tapped to edit it; the new amount replaces the text and the
        // cash-back is requested again.
        findViewById<TextView>(R.id.tv_amount_pay).setOnClickListener {
            showEditDialog()
        }
    }
    private fun showEditDialog(){
        EditPayAmountDialog.newInstance().setAmount(findViewById<TextView>(R.id.tv_amount_pay).text.toString()).setListener(object :EditAmountListener{
            override fun onEdit(amount: String) {
                findViewById<TextView>(R.id.tv_amount_pay).text = amount
                mViewModel.getBackCash(amount,UserInfoManager.getInstance().user_id,receiptId,returnRatio)
            }
        }).show(supportFragmentManager,"payAmount")
    }
    private var subscribe: Disposable? = null
    /**
     * Scan mode closes this screen and opens the result page with cash-back, order id and both
     * user ids; otherwise a ReturnEvent with amount, remark and order id goes to RxBus before
     * finishing.
     */
    override fun onPaySuccess() {
        if (isScan) {
            finish()
            ResultActivity.start(backCrash,orderId,receiptId,UserInfoManager.getInstance().user_id)
        } else {
            RxBus.getInstance()
                .post(
                    ReturnEvent(
                        findViewById<EditText>(R.id.et_amount_pay).text.toString(),
                        findViewById<EditText>(R.id.et_remark).text.toString(),orderId
                    )
                )
            finish()
        }
    }

    /**
     * Nothing happens on failure; the loading indicator was already hidden when the order data
     * arrived.
     */
    override fun onPayFail() {
    }

    override fun onDestroy() {
        // Removes the PayEvent subscription so later events do not reach this finished screen.
        RxBus.getInstance().unregister(subscribe)
        api.detach()
        super.onDestroy()
    }
}
