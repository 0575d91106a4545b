/*
 * Works out how an entered amount is split between a cashback red packet, the user's stored
 * balance and the money actually paid, and creates Alipay or WeChat orders from that split.
 * getBackCash and the two scan-order paths each fetch the red packet list and the current user's
 * balance, then run the same count* helpers, so the preview figures match the order that is sent.
 * The plain createOrder path skips both lookups and sends the full amount as paid. Results and
 * errors reach the UI only through the MutableLiveData fields, which are set inside launch blocks.
 * In the scan paths the order is created first, because its orderId is needed to mark the red
 * packet used and to log the balance change.
 */
package com.lormetra.xdoctor.ui.activity.pay

import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.lormetra.xdoctor.base.BaseViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.BackCashBean
import com.lormetra.xdoctor.bean.response.OrderPayBean
import com.lormetra.xdoctor.bean.response.WxOrderPayBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.Toast
import java.math.BigDecimal

/**
 * Every network call goes through the PayRepository passed in, and each public entry point rejects
 * a null or empty payAmount with a toast before any request starts.
 */
class PayViewModel(private val repository: PayRepository) :BaseViewModel() {

    /**
     * Every launch block in this class sends its error here, so one observer covers both the
     * previews and order creation.
     */
    var failData = MutableLiveData<ApiException>()                         //接口失败返回值
    /**
     * Set by both the plain and the scan path for the matching payment type.
     */
    var aliOrderPay = MutableLiveData<OrderPayBean>()                        //支付宝下单结果
    var wxOrderPay = MutableLiveData<WxOrderPayBean>()                        //微信下单结果
    /**
     * Cashback on the out-of-pocket part only, as a string truncated to two decimals.
     */
    var backCrash =  MutableLiveData<String>()                        //返现红包
    /**
     * Red packet amount, or "0" when no packet applies.
     */
    var deduction =  MutableLiveData<String>()                        //抵扣
    /**
     * Out-of-pocket part of the split; it is exactly 1 whenever the balance covers what is left
     * after the red packet and that remainder is above 1.
     */
    var payment =  MutableLiveData<String>()                        //实际支付金额
    /**
     * Balance part of the split; deduction, balanceDed and payment always add back to the entered
     * amount.
     */
    var balanceDed =  MutableLiveData<String>()                        //储值余额抵扣

    /**
     * Values expected in the type argument; any other value makes createOrder and createScanOrder
     * return without doing anything.
     */
    private val WXPAY = "2"
    private val ALIPAY = "1"

    /**
     * Fills the four preview fields without creating an order. The default "0" applies only when
     * the argument is left out; an explicit null still fails the empty check.
     */
    fun getBackCash(payAmount: String? = "0",paymentId: String,receiptId: String?,returnRatio: String?){
        if (payAmount == null || payAmount.isEmpty()){
            Toast.showShort("请输入金额")
            return
        }
        // A null receiptId is sent as an empty string, and the balance is read for the logged-in
        // user before any figure is computed.
        launch({
            //获取红包
            var res = repository.searchRedPackage(paymentId,receiptId ?: "")
            //获取余额
            val bean = repository.getBalance(UserInfoManager.getInstance().user_id)
            // countBackAmount multiplies the countPayAmount result by returnRatio/100 and
            // truncates, e.g. a payment of 20 at ratio 5 gives 1.00, and 33.33 at 1.5 gives
            // 0.49995, kept as 0.49.
            backCrash.value = countBackAmount(res.cashbackList,payAmount,returnRatio,bean.balance)
            // With 50 entered, a first red packet of 10 and a balance of 20, these give deduction
            // 10, balance deduction 20 and payment 20; with a balance of 100 they give 10, 39 and
            // 1.
            deduction.value = countDeduction(res.cashbackList,payAmount)
            payment.value = countPayAmount(res.cashbackList,payAmount,bean.balance)
            balanceDed.value = countBalanceDed(res.cashbackList,payAmount,bean.balance)
        },{ failData.value = it})

    }


    /**
     * Creates an order for the full entered amount with no red packet or balance applied,
     * dispatching on type.
     */
    fun createOrder(type: String,payAmount: String?, orderType: String?, paymentId: String, receiptId: String?, payMode: String, mindComment: String, returnRatio: String?) {
        if (payAmount == null || payAmount.isEmpty()){
            Toast.showShort("请输入金额")
            return
        }
        if (type == ALIPAY){
            aliCreateOrder(payAmount,orderType,paymentId, receiptId, payMode, mindComment,returnRatio)
        }else if (type == WXPAY){
            wxCreateOrder(payAmount,orderType,paymentId, receiptId, payMode, mindComment,returnRatio)
        }
    }

    /**
     * Same dispatch as createOrder, but the scan variants apply the red packet and balance and
     * record their use once the order exists.
     */
    fun createScanOrder(type: String,payAmount: String?, orderType: String?, paymentId: String, receiptId: String?, payMode: String, mindComment: String, returnRatio: String?) {
        if (payAmount == null || payAmount.isEmpty()){
            Toast.showShort("请输入金额")
            return
        }
        if (type == ALIPAY){
            aliScanCreateOrder(payAmount,orderType,paymentId, receiptId, payMode, mindComment,returnRatio)
        }else if (type == WXPAY){
            wxScanCreateOrder(payAmount,orderType,paymentId, receiptId, payMode, mindComment,returnRatio)
        }
    }

    /**
     * Builds a WeChat order whose payAmount is what is left after the red packet and balance, then
     * marks the packet used and logs the balance change against the new orderId.
     */
    private fun wxScanCreateOrder(payAmount: String,orderType: String?, paymentId: String, receiptId: String?, payMode: String, mindComment: String, returnRatio: String?) {
        launch({
            val map = ArrayMap<String,Any?>()
            //获取红包
            var res = repository.searchRedPackage(paymentId,receiptId ?: "")
            //获取余额
            val balanceBean = repository.getBalance(UserInfoManager.getInstance().user_id)

            //实际支付
            map["payAmount"] = countPayAmount(res.cashbackList,payAmount,balanceBean.balance)
            map["deductionAmount"] = countDeduction(res.cashbackList,payAmount)//抵扣金额
            // sumPayable keeps the entered total, so on the server side it equals payAmount plus
            // deductionAmount plus deductionBalance.
            map["sumPayable"] = payAmount
            map["orderType"] = orderType
            map["paymentId"] = paymentId
            // For orderType "5", receiptId is always sent as "0", whatever was passed in.
            map["receiptId"] = if (orderType == "5")
                "0"
            else
                receiptId
            map["payMode"] = payMode
            map["deductionBalance"] = countBalanceDed(res.cashbackList,payAmount,balanceBean.balance)  //储值余额抵扣
            // TextUtils.isEmpty is true for null or "", so empty values are left out of the map
            // instead of being sent as empty strings.
            if (!TextUtils.isEmpty(mindComment)) {
                map["mindComment"] = mindComment
            }
            if (!TextUtils.isEmpty(returnRatio)) {
                map["returnRatio"] = returnRatio
            }
            // The order must be created before the two follow-up calls because both need
            // bean.orderId; if any call throws, the rest of the block, including the LiveData
            // update, does not run.
            val bean = repository.wxCreateOrder(map)
            //调用红包
            if (isUse(res.cashbackList,payAmount)){
                // Only the first cashbackList entry is ever applied, and only under the same
                // condition countDeduction uses.
                val useMap = ArrayMap<String,Any>()
                useMap["id"] = res.cashbackList[0].id
                useMap["useOrderId"] = bean.orderId
                repository.useCrashRedPackage(useMap)
            }
            // isDec is true whenever the entered amount is above 1, so this log is written even
            // when the deduction works out to "0", for example with a zero balance.
            if (isDec(res.cashbackList,payAmount)){
                //出现 支付余额
                val balanceMap = ArrayMap<String,Any>()
                balanceMap["userId"] = UserInfoManager.getInstance().user_id
                balanceMap["useOrderId"] = bean.orderId
                balanceMap["balance"] = balanceBean.balance
                val deductionBalance = countBalanceDed(res.cashbackList,payAmount,balanceBean.balance)
                balanceMap["deductionBalance"] = deductionBalance
                // New balance is the old one minus the deduction: 100 with 39 deducted gives 61,
                // and 20 with 20 deducted gives 0.
                balanceMap["newBalance"] = BigDecimal(balanceBean.balance).subtract(BigDecimal(deductionBalance)).toString()
                repository.insertUserBalanceDetail(balanceMap)
            }
            // Posted only after both follow-up calls return, so an observer that starts payment
            // gets an order whose packet and balance use are already recorded.
            wxOrderPay.value = bean

        },{failData.value = it})
    }

    /**
     * Alipay counterpart of wxScanCreateOrder: it builds the same map and makes the same follow-up
     * calls, but creates the order with repository.createOrder and posts to aliOrderPay.
     */
    private fun aliScanCreateOrder(payAmount: String,orderType: String?, paymentId: String, receiptId: String?, payMode: String, mindComment: String, returnRatio: String?) {
        launch({
            val map = ArrayMap<String,Any?>()
            //获取红包
            var res = repository.searchRedPackage(paymentId,receiptId ?: "")
            //获取余额
            val balanceBean = repository.getBalance(UserInfoManager.getInstance().user_id)
            //实际支付
            map["payAmount"] = countPayAmount(res.cashbackList,payAmount,balanceBean.balance)
            map["deductionAmount"] = countDeduction(res.cashbackList,payAmount)//抵扣金额
            map["sumPayable"] = payAmount
            map["orderType"] = orderType
            map["paymentId"] = paymentId
            map["receiptId"] =if (orderType == "5")
                "0"
            else
                receiptId
            map["payMode"] = payMode
            map["deductionBalance"] = countBalanceDed(res.cashbackList,payAmount,balanceBean.balance)  //储值余额抵扣
            if (!TextUtils.isEmpty(mindComment)) {
                map["mindComment"] = mindComment
            }
            if (!TextUtils.isEmpty(returnRatio)) {
                map["returnRatio"] = returnRatio
            }
            val bean = repository.createOrder(map)
            //调用红包
            if (isUse(res.cashbackList,payAmount)){
                val useMap = ArrayMap<String,Any>()
                useMap["id"] = res.cashbackList[0].id
                useMap["useOrderId"] = bean.orderId
                repository.useCrashRedPackage(useMap)
            }
            if (isDec(res.cashbackList,payAmount)){
                //出现 支付余额
                val balanceMap = ArrayMap<String,Any>()
                balanceMap["userId"] = UserInfoManager.getInstance().user_id
                balanceMap["useOrderId"] = bean.orderId
                balanceMap["balance"] = balanceBean.balance
                val deductionBalance = countBalanceDed(res.cashbackList,payAmount,balanceBean.balance)
                balanceMap["deductionBalance"] = deductionBalance
                balanceMap["newBalance"] = BigDecimal(balanceBean.balance).subtract(BigDecimal(deductionBalance)).toString()
                repository.insertUserBalanceDetail(balanceMap)
            }
            aliOrderPay.value = bean

        },{failData.value = it})
    }

    /**
     * 微信支付
     */
    private fun wxCreateOrder(payAmount: String,orderType: String?, paymentId: String, receiptId: String?, payMode: String, mindComment: String, returnRatio: String?) {
        launch({
            val map = ArrayMap<String,Any?>()
            // The same entered amount goes into sumPayable and payAmount, because nothing is
            // deducted on this path.
            map["sumPayable"] = payAmount
            map["payAmount"] = payAmount
            map["orderType"] = orderType
            map["paymentId"] = paymentId
            map["receiptId"] = if (orderType == "5")
                "0"
            else
                receiptId
            map["payMode"] = payMode
            if (!TextUtils.isEmpty(mindComment)) {
                map["mindComment"] = mindComment
            }
            if (!TextUtils.isEmpty(returnRatio)) {
                map["returnRatio"] = returnRatio
            }
            wxOrderPay.value = repository.wxCreateOrder(map)
        },{failData.value = it})
    }

    /**
     * 支付宝支付
     */
    private fun aliCreateOrder(payAmount: String,orderType: String?, paymentId: String, receiptId: String?, payMode: String, mindComment: String, returnRatio: String?) {
        launch({
            val map = ArrayMap<String,Any?>()
            map["sumPayable"] = payAmount
            map["payAmount"] = payAmount
            map["orderType"] = orderType
            map["paymentId"] = paymentId
            map["receiptId"] =
                if (orderType == "5")
                    "0"
                else
                    receiptId
            map["payMode"] = payMode
            if (!TextUtils.isEmpty(mindComment)) {
                map["mindComment"] = mindComment
            }
            if (!TextUtils.isEmpty(returnRatio)) {
                map["returnRatio"] = returnRatio
            }
            // Posted as returned; plain orders write no red packet or balance records.
            aliOrderPay.value = repository.createOrder(map)
        },{failData.value = it})
    }

    /**
     * True when there is a packet and the entered amount is strictly above its amount plus 1, e.g.
     * with a packet of 10, 12 uses it and 11 does not, so more than 1 always remains after the
     * packet.
     */
    private fun isUse(data:List<BackCashBean>,payAmount: String) :Boolean{
        return if (data.isNotEmpty()){
            BigDecimal(payAmount).compareTo(BigDecimal(data[0].amount).add(BigDecimal(1))) == 1
        }else
            false
    }

    /**
     * Every branch ends in the same comparison, so the result is simply whether the entered amount
     * is strictly above 1.
     */
    private fun isDec(data:List<BackCashBean>,payAmount: String) :Boolean{
        return if ( data.size == 0){
            BigDecimal(payAmount).compareTo(BigDecimal("1")) == 1
        }else{
            if (BigDecimal(payAmount).compareTo(BigDecimal(data[0].amount).add(BigDecimal(1))) == 1){
                //减掉使用红包剩余的钱
                //剩余第二笔
                BigDecimal(payAmount).compareTo(BigDecimal("1")) == 1
            }else{
                BigDecimal(payAmount).compareTo(BigDecimal("1")) == 1
            }
        }
    }

    /**
     * Red packet part of the split: the first packet's amount when the amount is above that packet
     * plus 1, otherwise "0".
     */
    private fun countDeduction(data:List<BackCashBean>,payAmount: String) :String{
        return  if ( data.size == 0){
            "0"
        }else{
            if (BigDecimal(payAmount).compareTo(BigDecimal(data[0].amount).add(BigDecimal(1))) == 1){
                //减掉使用红包剩余的钱
                data[0].amount ?: "0"
            }else{
                //使用储值余额抵扣
                "0"
            }
        }
    }

    /**
     * 储值余额抵扣
     */
    private fun countBalanceDed(data:List<BackCashBean>, payAmount: String, balance: String) :String{
         // Applies the balance rule to what is left after the packet, or to the whole amount when
         // no packet is used; e.g. 50 with a packet of 10 leaves 40, which a balance of 20 reduces
         // by 20.
         return if (data.size == 0){
             countBalanceDed(payAmount,balance)
         }else{
            if (BigDecimal(payAmount).compareTo(BigDecimal(data[0].amount).add(BigDecimal(1))) == 1){
                //减掉使用红包剩余的钱
                val redAmount: String = data[0].amount ?: "0"
                //第一笔使用红包
                val remain:String? = BigDecimal(payAmount).subtract(BigDecimal(redAmount)).toString()
                //剩余第二笔
                countBalanceDed(remain,balance)
            }else{
                 countBalanceDed(payAmount,balance)
            }
        }
    }

    /**
     * 红包抵扣与储值余额抵扣的合计
     */
    private fun countTotalDeduction(data:List<BackCashBean>, payAmount: String, balance: String) :String{
        // Packet and balance deduction as one figure: 50 with a packet of 10 and a balance of 20
        // gives 10 + 20 = 30; without a usable packet it equals the balance deduction alone.
        return  if ( data.size == 0){
            countBalanceDed(payAmount,balance)
        }else{
            if (BigDecimal(payAmount).compareTo(BigDecimal(data[0].amount).add(BigDecimal(1))) == 1){
                //减掉使用红包剩余的钱
                //第一笔使用红包
                val remain:String? = BigDecimal(payAmount).subtract(BigDecimal(data[0].amount ?: "0")).toString()
                //剩余第二笔
                val remainDed = countBalanceDed(remain,balance)

                BigDecimal(data[0].amount ?: "0").add(BigDecimal(remainDed)).toString()
            }else{
                //使用储值余额抵扣
                countBalanceDed(payAmount,balance)
            }
        }
    }

    /**
     * 储值余额抵扣
     * @param payAmount
     * @param balance 当前余额
     */
    private fun countBalanceDed(payAmount: String? = "0",balance: String) :String{
         // Amounts of 1 or less take nothing from the balance.
         return if (BigDecimal(payAmount ?: "0").compareTo(BigDecimal("1")) == 1){
             useBalanceDed(payAmount,balance)
         }else
            return "0"
        }

    /**
     * Leaves 1 for the user to pay when the balance covers the amount, otherwise takes the whole
     * balance: 40 against 100 gives 39, and 40 against 20 gives 20.
     */
    private fun useBalanceDed(payAmount: String? = "0",balance: String) : String{
         return when (BigDecimal(payAmount).compareTo(BigDecimal(balance))){
            -1 -> BigDecimal(payAmount).subtract(BigDecimal("1")).toString()
            0 -> BigDecimal(payAmount).subtract(BigDecimal("1")).toString()
            1 -> balance
            else -> return  BigDecimal(payAmount).subtract(BigDecimal("1")).toString()
        }
    }

    /**
     * 实际支付金额(使用余额)
     * @param data 红包
     * @param payAmount 充值金额
     * @param balance  当前余额
     */
    private fun countPayAmount(data:List<BackCashBean>, payAmount: String? = "0", balance: String) :String{
        // Mirrors countBalanceDed by passing the same remainder to countUseBalance, so for any
        // remainder the two results add up to it.
        return if ( data.size == 0){
            //使用余额
            countUseBalance(payAmount,balance)
        }else{
            if (BigDecimal(payAmount).compareTo(BigDecimal(data[0].amount).add(BigDecimal(1))) == 1){
                //减掉使用红包剩余的钱
                val remain : String = BigDecimal(payAmount).subtract(BigDecimal(data[0].amount)).toString()
                countUseBalance(remain,balance)
            }else{
                //使用余额
                countUseBalance(payAmount,balance)
            }
        }
    }

    /**
     * 实际支付金额(使用余额)
     * @param payAmount 充值金额
     */
    private fun countUseBalance(payAmount: String? = "0",balance: String) : String{
        // An amount of 1 or less is paid in full with no balance, matching the "0" deduction for
        // it; e.g. 0.5 stays 0.5.
        val amount = payAmount ?: "0"
        return if (BigDecimal(amount).compareTo(BigDecimal("1")) == 1){
            //使用余额
            useBalance(amount,balance)
        }else
            amount
    }

    /**
     * 使用余额
     * @param payAmount 充值金额
     * @param balance  当前余额
     */
    private fun useBalance(payAmount: String? = "0",balance: String) :String{
        // Counterpart of useBalanceDed: 1 when the balance covers the amount, otherwise the amount
        // minus the balance, e.g. 40 against 20 leaves 20.
        return  when(BigDecimal(payAmount).compareTo(BigDecimal(balance))){
            -1 -> "1"// 剩余金额
            0 -> "1"// 剩余金额
            1 -> BigDecimal(payAmount).subtract(BigDecimal(balance)).toString()// 剩余金额
            else -> "1"
        }

    }

    /**
     * 返现
     * @param data 可用返现金额
     * @param payAmount 充值金额
     * @param returnRatio  返现比例
     */
    private fun countBackAmount(data:List<BackCashBean>, payAmount: String? = "0", returnRatio: String? = "0", balance: String) :String{
        //实际支付
        val actualPay = countPayAmount(data,payAmount,balance)
        //返现金额
        return BigDecimal(actualPay)
            .multiply(BigDecimal(returnRatio).divide(BigDecimal("100")))
            .setScale(2,BigDecimal.ROUND_DOWN)
            .toString()
    }

}
