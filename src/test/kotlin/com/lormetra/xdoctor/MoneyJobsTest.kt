/*
 * Runs the app's money screens end to end under Robolectric. Each test seeds users, orders,
 * cashbacks and withdrawals straight through the api client and Backend, then walks the screens
 * and checks their texts, toasts, QR payloads and the balances the server reports. The role is
 * switched through UserInfoManager.isDoctor before each signIn, so that flag must be set first.
 * The private steps at the bottom chain together: paid creates and settles an order, main and
 * wallet open the main screen and the wallet, and click, answer and pickDate tap and then call
 * idle. Screens opened for a result are started with open, and their result is handed back by hand
 * through receiveResult.
 */
package com.lormetra.xdoctor

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import backend.Backend
import com.alipay.sdk.app.PayTask
import com.lormetra.xdoctor.bean.base.SectionBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.luck.LuckActivity
import com.lormetra.xdoctor.ui.activity.mine.bankCard.WithdrawActivity
import com.lormetra.xdoctor.ui.activity.mine.bankCard.addCard.AddCardActivity
import com.lormetra.xdoctor.ui.activity.mine.bankCard.bankList.BankCardActivity
import com.lormetra.xdoctor.ui.activity.mine.bill.BillActivity
import com.lormetra.xdoctor.ui.activity.mine.bill.details.BillDetailsActivity
import com.lormetra.xdoctor.ui.activity.mine.record.rcount.ReceiveCountActivity
import com.lormetra.xdoctor.ui.activity.mine.record.receive.ReceiveActivity
import com.lormetra.xdoctor.ui.activity.mine.record.rrecord.ReceiveRecordActivity
import com.lormetra.xdoctor.ui.activity.mine.record.rsearch.SearchRecordActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.WalletActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.red.RedPackageActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw.WithDrawActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.withdraw.WithDrawResultActivity
import com.lormetra.xdoctor.ui.activity.pay.PayActivity
import com.lormetra.xdoctor.ui.activity.receive.ReceiveBillActivity
import com.lormetra.xdoctor.ui.activity.receive.SetMoneyActivity
import com.lormetra.xdoctor.ui.activity.receive.rcode.ReceiveCodeActivity
import com.lormetra.xdoctor.ui.activity.receive.result.ResultActivity
import com.lormetra.xdoctor.ui.activity.scan.ScanActivity
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity
import com.lormetra.xdoctor.ui.fragment.home.HomeFragment
import com.lormetra.xdoctor.ui.fragment.mine.MineFragment
import com.zhangke.qrcodeview.QRCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J27, J28, J30–J36: receive code, scan and pay, wallet, red packets, bills, records, withdraw, bank cards, luck draw. */
class MoneyJobsTest : AppTest() {

    /** J27: Home's receive button asks a new doctor for the cashback ratio, then shows the code carrying it. */
    @Test
    fun j27DoctorReceiveCode() {
        // Signs in as the doctor; me is the id the QR payload must carry as receiptId.
        val me = doctor()
        val home = home(main())
        home.requireView().findViewById<View>(R.id.tv_receive).performClick()
        // The ratio dialog is looked up in Home's child fragment manager because Home shows it. 12
        // is a whole number, which the ratio check accepts, while inputChecks shows 5.5 refused.
        answer(dialog(home.childFragmentManager, "ratio"), R.id.et_ratio, "12")
        waitForToast("设置成功")
        val code = follow(ReceiveCodeActivity::class.java)
        waitFor("ratio shown") { texts(code).contains("12%") }
        // With no amount set, the payload carries payAmount=0. The server's copy of the ratio is
        // checked too, so the dialog must have saved it and not only changed the screen.
        assertEquals("receiptId=$me&returnRatio=12&orderType=4&payAmount=0", scan(qr(code)))
        assertEquals("12", api.selMyInfo(me).execute().body()!!.data!!.returnRatio)

        click(code, R.id.tv_edit_percentage)
        // Editing from the code screen uses that activity's own fragment manager under the same
        // "ratio" tag.
        answer(dialog(code.supportFragmentManager, "ratio"), R.id.et_ratio, "20")
        waitFor("new ratio") { texts(code).contains("20%") }
        click(code, R.id.tv_set_money)
        // The intent is taken and opened by hand so that the set-money result can be returned to
        // the code screen below.
        val asked = nextScreenIntent()!!
        val setMoney = open<SetMoneyActivity>(asked)
        type(setMoney, R.id.et_set_money, "88")
        click(setMoney, R.id.tv_set_money_submit)
        // The finished screen's result is passed back with receiveResult; without this step the QR
        // would still carry payAmount=0.
        shadowOf(code).receiveResult(asked, Activity.RESULT_OK, shadowOf(setMoney).resultIntent)
        // Once an amount is set, the payload swaps payAmount=0 for sumPayable=88 and keeps the
        // newer ratio of 20.
        assertEquals("receiptId=$me&returnRatio=20&orderType=4&sumPayable=88", scan(qr(code)))

        // These permissions are granted before saving the code, and the save toast then confirms
        // the save.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        click(code, R.id.tv_save_code)
        waitForToast("保存成功")
        // tv_receive_result opens ReceiveBillActivity, while tv_receive_bill only queues
        // ReceiveActivity, which is checked by class name.
        click(code, R.id.tv_receive_result)
        follow(ReceiveBillActivity::class.java)
        click(code, R.id.tv_receive_bill)
        assertEquals(ReceiveActivity::class.java.name, nextScreen())
    }

    /** J28: the patient scans the doctor's code from Home and pays; a paid order brings a red packet used next time. */
    @Test
    fun j28ScanAndPay() {
        val doctorId = doctor()
        // The ratio is set through the api rather than the dialog, so the code screen started next
        // already shows 10%.
        api.updateDoctorReturnRatio(mapOf("userId" to doctorId, "returnRatio" to "10")).execute()
        ReceiveCodeActivity.start()
        // The bitmap is read only after 10% appears, so the code carries that ratio.
        val code = qr(follow(ReceiveCodeActivity::class.java).also { a -> waitFor { texts(a).contains("10%") } })
        // isDoctor is cleared before signIn so that this phone signs in with the patient role.
        UserInfoManager.isDoctor = false
        val me = signIn("13800000001")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        // First payment, at 10% of 50: the cashback is 5.00, there is no packet yet to deduct, and
        // the whole 50.00 is paid.
        var pay = scanToPay(code, "50")
        assertTrue(texts(pay).containsAll(listOf("*返现红包金额5.00元", "*本次红包抵扣金额0元",
            "*本次实际支付金额50.00元", "*本次余额抵扣金额0.00元")))
        click(pay, R.id.rb_alipay)
        // Only this first payment goes through the Alipay step; the order still counts as unpaid
        // until notifyPaid below.
        PayTask.approveNextPayment()
        click(pay, R.id.pay)
        val result = follow(ResultActivity::class.java)
        // notifyPaid plays the provider's notification, and the red packet dialog on the result
        // screen is waited for only after it.
        val orderId = Backend.lastOrderId()
        Backend.notifyPaid(orderId)
        val packet = dialog(result.supportFragmentManager, "redPackage")
        assertEquals("5.00", packet.requireView().findViewById<TextView>(R.id.tv_amount).text.toString())
        packet.requireView().findViewById<View>(R.id.tv_look).performClick()
        val packets = follow(RedPackageActivity::class.java)
        waitFor("red packet list") { texts(packets).contains("￥5.00") }
        // The doctor's balance now holds the full 50.00 paid.
        assertEquals("50.00", balance(doctorId))

        // Second payment of 50: the 5.00 packet is deducted and 45.00 is paid, and 10% of 45.00
        // gives the 4.50 cashback preview.
        pay = scanToPay(code, "50")
        assertTrue(texts(pay).containsAll(listOf("*返现红包金额4.50元", "*本次红包抵扣金额5.00元",
            "*本次实际支付金额45.00元")))
        click(pay, R.id.pay) // WeChat, not paid
        // The new order id is waited for because the order is created asynchronously; the red
        // packet must then point at it through useOrderId.
        waitFor("second order") { Backend.lastOrderId() != orderId }
        val second = Backend.lastOrderId()
        waitFor("red packet used") { redPackets(me).any { it.useOrderId == second } }
        val order = api.selBillDetailDoctor(second).execute().body()!!.data!!
        // The server stores the second order with status 2, a payAmount of 45.00 and a deduction
        // of 5.00.
        assertEquals(listOf("2", "45.00", "5.00"), listOf(order.status, order.payAmount, order.deductionAmount))
        idle()
        // Nothing was paid, so no result screen follows and the balance stays at 50.00.
        assertNull(nextScreen())
        assertEquals("50.00", balance(doctorId))
    }

    /** J30: the wallet from Mine, with the rows of each app. */
    @Test
    fun j30Wallet() {
        // The patient id is needed only to pay the doctor. doctor() signs in last, so Mine opens
        // in the doctor's role.
        val patient = signIn("13800000001", false)
        val doctorId = doctor()
        paid(patient, doctorId, "50")
        val wallet = wallet(main())
        // The doctor's wallet shows the title, the 50.00 received, then the withdraw, bill and
        // receipt record rows, with no red packet row.
        assertEquals(listOf("我的钱包", "50.00", "提现", "账单", "收款记录"), texts(wallet))
        click(wallet, R.id.cl_withdraw)
        // The withdraw screen gets the balance as a string extra.
        assertEquals("50.00", follow(WithDrawActivity::class.java).intent.getStringExtra("balance"))
        click(wallet, R.id.cl_bill)
        assertEquals(BillActivity::class.java.name, nextScreen())

        UserInfoManager.isDoctor = false
        signIn("13800000001", false)
        val mine = wallet(main())
        // The patient's wallet has a 0.00 balance and no withdraw row, but it adds the red packet
        // row.
        assertEquals(listOf("我的钱包", "0.00", "账单", "收款记录", "返现红包"), texts(mine))
        click(mine, R.id.cl_receive)
        assertEquals(ReceiveActivity::class.java.name, nextScreen())
        click(mine, R.id.cl_back_red_package)
        assertEquals(RedPackageActivity::class.java.name, nextScreen())
    }

    /** J31: the patient's cashback red packets from the wallet, with the doctor who gave them. */
    @Test
    fun j31RedPackets() {
        val me = signIn("13800000001", false)
        val doctorId = doctor()
        // The cashback record is written straight through the api with the fixed amount 5.00, so
        // the list needs no payment flow.
        cashback(paid(me, doctorId, "50"), "5.00", doctorId, me)
        UserInfoManager.isDoctor = false
        signIn("13800000001", false)
        click(wallet(main()), R.id.cl_back_red_package)
        val list = follow(RedPackageActivity::class.java)
        // The row must show the title, the giving doctor and the amount together.
        waitFor("red packet") { texts(list).containsAll(listOf("返现红包", "医生0001", "￥5.00")) }
    }

    /** J32: the doctor's and the patient's bills from the wallet, all five tabs. */
    @Test
    fun j32Bills() {
        val patient = signIn("13800000001", false)
        val doctorId = doctor()
        paid(patient, doctorId, "50")
        // An order of 8 with type "1" is added along with a 0.80 cashback; the doctor's tabs file
        // it apart from the type "4" payment of 50.
        cashback(paid(patient, doctorId, "8", orderType = "1"), "0.80", doctorId, patient)
        // A withdrawal of 10 to Alipay is the doctor's only expense row.
        api.applyWithdraw(mapOf("userId" to doctorId, "userType" to "1", "type" to "2", "amount" to "10",
            "zfbAccount" to "zs@example.com", "zfbName" to "张三")).execute()
        click(wallet(main()), R.id.cl_bill)
        // Doctor totals: income is 50 + 8 = 58.00 and expense is the 10.00 withdrawal. Amounts
        // carry + and - signs, and the last tab holds the type "1" order.
        assertEquals(listOf("全部: 提现 -￥10.00 用户0001 +￥8.00 用户0001 +￥50.00", "收入: 用户0001 +￥8.00 用户0001 +￥50.00",
            "支出: 提现 -￥10.00", "收款: 用户0001 +￥50.00", "打赏: 用户0001 +￥8.00"),
            bills(follow(BillActivity::class.java), "收入58.00元 支出10.00元"))
        UserInfoManager.isDoctor = false
        signIn("13800000001", false)
        click(wallet(main()), R.id.cl_bill)
        // The patient sees the mirror view: the 0.80 cashback as income and the payments of 8 + 50
        // = 58.00 as expenses, without signs, plus an empty last tab.
        assertEquals(listOf("全部: 返现红包 ￥0.80 医生0001 ￥8.00 医生0001 ￥50.00", "收入: 返现红包 ￥0.80",
            "支出: 医生0001 ￥8.00 医生0001 ￥50.00", "返现红包: 返现红包 ￥0.80", "大转盘: 暂无数据"),
            bills(follow(BillActivity::class.java), "收入0.80元 支出58.00元"))
    }

    /** J33: the doctor's receipts of today, the records and their search, a bill's details, the statistics. */
    @Test
    fun j33DoctorRecords() {
        val patient = signIn("13800000001", false)
        val doctorId = doctor()
        val orderId = paid(patient, doctorId, "50")
        click(wallet(main()), R.id.cl_receive)
        val book = follow(ReceiveActivity::class.java)
        // Today's summary must show one receipt of 50.00 from the patient.
        waitFor("today") { texts(book).containsAll(listOf("今日收款1笔 共计", "50.00", "用户0001")) }
        click(book, R.id.ll_receive_record)
        click(follow(ReceiveRecordActivity::class.java).also { shows(it, "用户0001") }, R.id.tv_title_right)
        val search = follow(SearchRecordActivity::class.java)
        shows(search, "用户0001")
        click(search, R.id.ll_start)
        // The range of January 2020 holds none of the orders just made, so the search shows the
        // empty placeholder.
        pickDate(search, 2020, 1, 1)
        click(search, R.id.ll_stop)
        pickDate(search, 2020, 1, 31)
        click(search, R.id.tv_search_record)
        shows(search, "暂无数据")
        // Each period option is searched in turn, and each must show the receipt again.
        for (option in listOf(R.id.rb_month, R.id.rb_week, R.id.rb_date)) {
            click(search, option)
            click(search, R.id.tv_search_record)
            shows(search, "用户0001")
        }
        // The first result row opens the bill details, which must show the order id returned by
        // paid().
        search.findViewById<RecyclerView>(R.id.rv_record_list).getChildAt(0).performClick()
        val details = follow(BillDetailsActivity::class.java)
        waitFor("details") { texts(details).containsAll(listOf("用户0001", "50.00", orderId)) }

        click(book, R.id.ll_receive_count)
        val count = follow(ReceiveCountActivity::class.java)
        // Statistics open on today: one customer and one receipt, so the average is 50.00 / 1 =
        // 50.00.
        waitFor("today's count") { count.findViewById<TextView>(R.id.tv_total_num2).text == "50.00" }
        assertEquals(listOf("1", "1", "50.00"), listOf(R.id.tv_customer_num, R.id.tv_receive_num, R.id.tv_average_price)
            .map { count.findViewById<TextView>(it).text.toString() })
        click(count, R.id.tv_select_text)
        // A single day in January 2020 holds no receipts, so each period search around it must
        // total 0.00.
        pickDate(count, 2020, 1, 15)
        for (option in listOf(R.id.rb_date, R.id.rb_week, R.id.rb_month)) {
            click(count, option)
            // The total is blanked before each search so the wait can't pass on the 0.00 left by
            // the previous option.
            count.findViewById<TextView>(R.id.tv_total_num2).text = ""
            click(count, R.id.tv_receive_search)
            waitFor("count") { count.findViewById<TextView>(R.id.tv_total_num2).text == "0.00" }
        }
    }

    /** J33: the patient's cashbacks of today, their records and details, the statistics. */
    @Test
    fun j33PatientRecords() {
        val me = signIn("13800000001", false)
        val doctorId = doctor()
        cashback(paid(me, doctorId, "50"), "5.00", doctorId, me)
        UserInfoManager.isDoctor = false
        signIn("13800000001", false)
        click(wallet(main()), R.id.cl_receive)
        val book = follow(ReceiveActivity::class.java)
        // For the patient, today's receipts are the 5.00 cashback, shown with the cashback label.
        waitFor("today") { texts(book).containsAll(listOf("今日收款1笔 共计", "5.00", "返现")) }
        click(book, R.id.ll_receive_record)
        val records = follow(ReceiveRecordActivity::class.java)
        shows(records, "医生0001")
        records.findViewById<RecyclerView>(R.id.rv_record_list).getChildAt(0).performClick()
        val details = follow(BillDetailsActivity::class.java)
        waitFor("details") { texts(details).containsAll(listOf("返现", "5.00")) }
        click(book, R.id.ll_receive_count)
        val count = follow(ReceiveCountActivity::class.java)
        waitFor("count") { count.findViewById<TextView>(R.id.tv_total_num2).text == "5.00" }
        // There is one red packet of 5.00 and no wheel prizes, so the wheel count and sum stay at
        // 0 and 0.00.
        assertEquals(listOf("1", "5.00", "0", "0.00"), listOf(R.id.tv_back_red_package, R.id.tv_back_account,
            R.id.tv_rotate_num, R.id.tv_rotate_account).map { count.findViewById<TextView>(it).text.toString() })
    }

    /** J32, J33: more than a page of receipts: a bill page that failed to load is asked for again from its row,
     *  today's receipts refresh in place, and a new record search starts at its first page. */
    @Test
    fun pagedBillsAndRecords() {
        val patient = signIn("13800000001", false)
        val doctorId = doctor()
        // Eleven payments of 1.00 are one more than the 10 rows the receipt list and the record
        // search first show.
        repeat(11) { paid(patient, doctorId, "1") }
        BillActivity.start()
        val bill = follow(BillActivity::class.java)
        // The fragment whose page argument is 0 is the first tab, which holds all bills.
        val all = bill.supportFragmentManager.fragments.first { it.arguments?.getInt("page") == 0 }
            .requireView().findViewById<RecyclerView>(R.id.rv_bill)
        waitFor("first page") { all.data().size == 2 }
        // Only the next request to the doctor's bill path fails, so the page asked for on reaching
        // the end is the one that fails.
        Backend.failNext("/api/userBill/selDoctorBill")
        // The scroll to the end is repeated inside the wait so that the next page gets asked for;
        // the last row then turns into the retry text.
        waitFor("load failed") { all.scrollToPosition(all.adapter!!.itemCount - 1); (all.lastRow() as? TextView)?.text?.toString() == "加载失败，点击重试" }
        // Tapping the retry row asks for the same page again, which now succeeds and brings the
        // data to 4 items.
        all.lastRow()!!.performClick()
        waitFor("second page") { all.data().size == 4 }
        all.scrollToPosition(0)

        ReceiveActivity.start()
        val book = follow(ReceiveActivity::class.java)
        val receipts = book.findViewById<RecyclerView>(R.id.rv_receive)
        waitFor("today's receipts") { receipts.data().size == 10 }
        val srl = book.findViewById<SwipeRefreshLayout>(R.id.srl_receive_list)
        refresh(srl)
        waitFor("refreshed") { !srl.isRefreshing }
        // A refresh must replace the first page rather than append to it, so the count stays at
        // 10.
        assertEquals(10, receipts.data().size)

        SearchRecordActivity.start()
        val search = follow(SearchRecordActivity::class.java)
        val records = search.findViewById<RecyclerView>(R.id.rv_record)
        // Records are grouped into SectionBean sections; only sections whose t is a list add their
        // size, so any other section counts as 0.
        fun shown() = records.data().sumOf { ((it as SectionBean).t as? List<*>)?.size ?: 0 }
        waitFor("first page") { shown() == 10 }
        records.scrollToPosition(records.adapter!!.itemCount - 1)
        // Reaching the end loads the second page, which holds the one remaining receipt.
        waitFor("second page") { shown() == 11 }
        records.scrollToPosition(0)
        val settled = System.currentTimeMillis() + 500 // a page asked for while at the end comes back
        waitFor { System.currentTimeMillis() > settled }
        // The week search must start again from its first page, with 10 rows: neither the earlier
        // 11 nor rows from a late answer.
        click(search, R.id.rb_week)
        click(search, R.id.tv_search_record)
        waitFor("week's first page") { shown() == 10 }
    }

    /** J34: the doctor withdraws to a bank card and to Alipay; back in the wallet the balance is lower. */
    @Test
    fun j34Withdraw() {
        val patient = signIn("13800000001", false)
        val doctorId = doctor()
        paid(patient, doctorId, "50")
        val wallet = wallet(main())
        // First withdrawal: 20 of the 50.00 balance, to a bank card.
        withdraw(wallet, "20", "6222021234567890", "建设银行", "张三")
        click(follow(WithDrawResultActivity::class.java), R.id.tv_back_wallet)
        // Back in the wallet, the balance shows 50 - 20 = 30.00.
        waitFor("balance after") { texts(wallet).contains("30.00") }
        // In Alipay mode, et_bank holds the payee's name (inputChecks gets a name prompt when it
        // is blank), so the name goes in the bank argument.
        withdraw(wallet, "10", "zs@example.com", "张三", alipay = true)
        follow(WithDrawResultActivity::class.java)
        // After both withdrawals the server balance is 50 - 20 - 10 = 20.00.
        assertEquals("20.00", balance(doctorId))
    }

    /** J35: the bank card list (reached by its route), adding a card, and a card's withdraw screen. */
    @Test
    fun j35BankCards() {
        // Only a signed-in doctor is needed; no payment comes before the card list.
        doctor()
        BankCardActivity.start()
        val cards = follow(BankCardActivity::class.java)
        click(cards, R.id.tv_title_right)
        val asked = nextScreenIntent()!!
        val add = open<AddCardActivity>(asked)
        // The card number is typed with a space after every four digits.
        type(add, R.id.et_code, "6222 0212 3456 7890")
        click(add, R.id.tv_submit_add)
        // The add screen finishing marks acceptance; serverRefusals shows that a refused number
        // keeps the screen open.
        waitFor("card added") { add.isFinishing }
        // RESULT_OK and the add screen's intent are handed back to the list screen by hand before
        // the card is looked for.
        shadowOf(cards).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).resultIntent)
        // The card is shown by bank, card type and a mask that keeps only the last four digits,
        // 7890.
        waitFor("card listed") { texts(cards).containsAll(listOf("中国工商银行", "储蓄卡", "**** **** **** 7890")) }
        // Tapping the card opens WithdrawActivity, which is not the wallet's WithDrawActivity.
        cards.findViewById<RecyclerView>(R.id.rv_bank).getChildAt(0).performClick()
        follow(WithdrawActivity::class.java)
    }

    /** J36: the luck dialog after login opens the wheel; so does Home's button; one draw a day. */
    @Test
    fun j36LuckDraw() {
        signIn("13800000001")
        // isRegLuck from a direct login is passed to MainActivity.start, and the "luck" dialog is
        // then expected on the main screen.
        val login = api.userPhoneLogin(mapOf("phone" to "13800000001", "password" to "abc123")).execute().body()!!.data!!
        // userIsFirst is cleared before the main screen starts, as main() does.
        UserInfoManager.getInstance().userIsFirst = false
        MainActivity.start(login.isRegLuck)
        val main = follow(MainActivity::class.java)
        dialog(main.supportFragmentManager, "luck").requireView().findViewById<View>(R.id.tv_sure).performClick()
        val wheel = follow(LuckActivity::class.java).findViewById<GridLayout>(R.id.gl_prize)
        // The prize grid is filled with six cells once the prizes load; the first and last cells
        // are checked by text.
        waitFor("prizes") { wheel.childCount == 6 }
        val prizes = (0 until 6).map { (wheel.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("0.18元现金红包", "谢谢参与"), listOf(prizes[0], prizes[5]))

        val ivSign = home(main).requireView().findViewById<View>(R.id.ivSign)
        ivSign.performClick()
        val luck = follow(LuckActivity::class.java)
        click(luck, R.id.tv_draw)
        // The draw result must be one of the six prizes just read, and the draw button must be
        // disabled afterwards.
        waitFor("prize") { luck.findViewById<TextView>(R.id.tv_luck_result).text.isNotEmpty() }
        assertTrue(luck.findViewById<TextView>(R.id.tv_luck_result).text.toString() in prizes)
        assertFalse(luck.findViewById<View>(R.id.tv_draw).isEnabled)
        // A second tap on the same day is refused with a toast and opens no wheel.
        ivSign.performClick()
        waitForToast("该用户今天已参与过抽奖")
        assertNull(nextScreen())
    }

    /** The checks the money screens make on input: each refuses with its message and sends nothing. */
    @Test
    fun inputChecks() {
        val patient = signIn("13800000001", false)
        val doctorId = doctor()
        paid(patient, doctorId, "50")
        ReceiveCodeActivity.start()
        val code = follow(ReceiveCodeActivity::class.java)
        click(code, R.id.tv_edit_percentage)
        // 5.5 is refused because the ratio must be a whole number.
        answer(dialog(code.supportFragmentManager, "ratio"), R.id.et_ratio, "5.5")
        assertEquals("请输入0-30位数字，不可小数", ShadowToast.getTextOfLatestToast())
        click(code, R.id.tv_set_money)
        val setMoney = open<SetMoneyActivity>(nextScreenIntent()!!)
        // Submitting with no amount is refused.
        refused(setMoney, R.id.tv_set_money_submit, "请输入收款金额")

        val wallet = wallet(main())
        click(wallet, R.id.cl_withdraw)
        val form = follow(WithDrawActivity::class.java)
        refused(form, R.id.sure_w, "请输入提现金额")
        // The checks run in order, and each pass fills one more field. "." is not an amount, 0.5
        // is under 1 and 50.01 is over the 50.00 balance. 20 then passes, so the missing account,
        // bank and name are reported in turn.
        for ((field, value, message) in listOf(Triple(R.id.et_money_w, ".", "请输入正确的提现金额"),
                Triple(R.id.et_money_w, "0.5", "提现金额不小于1元"),
                Triple(R.id.et_money_w, "50.01", "提现金额不能大于余额"), Triple(R.id.et_money_w, "20", "请输入提现账号"),
                Triple(R.id.et_account, "6222021234567890", "请输入提现开户行"), Triple(R.id.et_bank, "建设银行", "请输入银行账户姓名"))) {
            type(form, field, value)
            refused(form, R.id.sure_w, message)
        }
        // In Alipay mode the account and et_bank fields are checked again with Alipay's messages,
        // with et_bank standing for the payee's name.
        click(form, R.id.rb_alipay_w)
        type(form, R.id.et_account, "")
        refused(form, R.id.sure_w, "请输入支付宝账号")
        type(form, R.id.et_account, "zs@example.com")
        type(form, R.id.et_bank, "")
        refused(form, R.id.sure_w, "请输入姓名")
        // No withdrawal went out, so the balance is unchanged.
        assertEquals("50.00", balance(doctorId))

        BankCardActivity.start()
        click(follow(BankCardActivity::class.java), R.id.tv_title_right)
        refused(open<AddCardActivity>(nextScreenIntent()!!), R.id.tv_submit_add, "请输入银行卡号")

        UserInfoManager.isDoctor = false
        signIn("13800000001", false)
        // The last order id is kept to prove afterwards that the refused payment created no order.
        val orders = Backend.lastOrderId()
        // A payload with an empty returnRatio makes the pay screen first ask for an amount and
        // then refuse to pay.
        PayActivity.start("receiptId=$doctorId&returnRatio=&orderType=4&payAmount=0")
        val pay = follow(PayActivity::class.java)
        waitForToast("请输入金额")
        refused(pay, R.id.pay, "请先去设置返现比例")
        assertEquals(orders, Backend.lastOrderId())
    }

    /** The server refuses: a bad or repeated bank card, a withdrawal over the balance it holds. */
    @Test
    fun serverRefusals() {
        val patient = signIn("13800000001", false)
        val doctorId = doctor()
        paid(patient, doctorId, "50")
        BankCardActivity.start()
        val cards = follow(BankCardActivity::class.java)
        click(cards, R.id.tv_title_right)
        val add = open<AddCardActivity>(nextScreenIntent()!!)
        // A non-empty number gets past the screen's empty check, so this refusal comes from the
        // server and the add screen stays open.
        type(add, R.id.et_code, "1234 5678")
        click(add, R.id.tv_submit_add)
        waitForToast("请输入正确的银行卡号")
        assertFalse(add.isFinishing)

        val wallet = wallet(main())
        // Withdrawing 40 of the 50.00 leaves 10.00 on the server.
        withdraw(wallet, "40", "6222021234567890", "建设银行", "张三")
        follow(WithDrawResultActivity::class.java)
        // The server holds only 10.00, so it refuses 20 with the message the screen also uses, and
        // no result screen opens.
        withdraw(wallet, "20", "6222021234567890", "建设银行", "张三")
        waitForToast("提现金额不能大于余额")
        assertNull(nextScreen())
        assertEquals("10.00", balance(doctorId))
    }

    // ---- shared steps ----------------------------------------------------------------------------------------

    private fun doctor(phone: String = "13900000001"): String {
        // The role flag is set before signIn, which is passed true for the doctor.
        UserInfoManager.isDoctor = true
        return signIn(phone, true)
    }

    /** A payment to the doctor made and paid (the provider's notification); returns the order id. */
    private fun paid(patientId: String, doctorId: String, amount: String, orderType: String = "4"): String {
        // payAmount and sumPayable get the same amount, with the patient as payer and the doctor
        // as receiver.
        val order = api.createOrder(mapOf("payAmount" to amount, "sumPayable" to amount, "orderType" to orderType,
            "paymentId" to patientId, "receiptId" to doctorId, "payMode" to "1")).execute().body()!!.data!!
        // The order counts as paid only after this call.
        Backend.notifyPaid(order.orderId)
        return order.orderId
    }

    /**
     * The cashback record names both users and the order it came from; the response is returned
     * unchecked.
     */
    private fun cashback(orderId: String, amount: String, doctorId: String, patientId: String) =
        api.insertCashbackRecord(mapOf("amount" to amount, "cashbackOrderId" to orderId, "doctorId" to doctorId,
            "patientId" to patientId)).execute()

    /**
     * Reads the balance from the server; the "1" matches the userType that j32 passes to
     * applyWithdraw for the doctor.
     */
    private fun balance(doctorId: String) =
        api.selMyMainInfo(doctorId, "1").execute().body()!!.data!!.balance

    /**
     * Used in j28 to find the packet spent on an order through useOrderId.
     */
    private fun redPackets(userId: String) = api.selUserAllCashback(userId).execute().body()!!.data!!.cashbackList

    private fun main(): MainActivity {
        // userIsFirst is cleared before the splash starts, since the test then expects
        // MainActivity to follow it.
        UserInfoManager.getInstance().userIsFirst = false
        launch<SplashActivity>()
        return follow(MainActivity::class.java)
    }

    /**
     * Throws NoSuchElementException if Home is not among the main screen's fragments.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.first { it is HomeFragment }

    /** Mine's wallet entry, once Mine has loaded the balance. */
    private fun wallet(main: MainActivity): WalletActivity {
        // Mine is opened first because the wallet entry is on it; tv_money starting with ￥ shows
        // that the balance has loaded.
        click(main, R.id.rb_mine)
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
        waitFor("balance") { mine.findViewById<TextView>(R.id.tv_money).text.startsWith("￥") }
        // The entry differs by role and is read from isDoctor at call time.
        mine.findViewById<View>(if (UserInfoManager.isDoctor) R.id.ll_wallet else R.id.ll_u_wallet).performClick()
        // The wait needs more than two texts, so at least one row beyond the title and balance has
        // arrived.
        return follow(WalletActivity::class.java).also { w -> waitFor("wallet") { texts(w).size > 2 } }
    }

    private fun withdraw(wallet: WalletActivity, amount: String, account: String, bank: String, name: String = "",
                         alipay: Boolean = false) {
        click(wallet, R.id.cl_withdraw)
        val form = follow(WithDrawActivity::class.java)
        // Alipay is chosen before typing so that the fields are filled in that mode.
        if (alipay) click(form, R.id.rb_alipay_w)
        type(form, R.id.et_money_w, amount)
        type(form, R.id.et_account, account)
        type(form, R.id.et_bank, bank)
        // name defaults to empty; in j34's Alipay call it stays empty and et_bank carries the
        // name.
        type(form, R.id.realName, name)
        click(form, R.id.sure_w)
    }

    /** Each bill tab, chosen by its tab: "name: rows" (times left out), the month header checked. */
    private fun bills(bill: BillActivity, month: String): List<String> = (0 until 5).map { tab ->
        bill.findViewById<SmartTabLayout>(R.id.smartTabLayout_bill).getTabAt(tab).performClick()
        // Idle after the tab tap so that the chosen page's fragment is resumed before the lookup.
        idle()
        // The page is found by its resumed state and page argument, since several tab fragments
        // exist at once.
        val page = bill.supportFragmentManager.fragments.first { it.isResumed && it.arguments?.getInt("page") == tab }
            .requireView()
        waitFor("tab $tab") { !page.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        // Lines starting with "20" are the rows' times; they are dropped so the result doesn't
        // depend on when the test runs.
        val rows = texts(page).filter { !it.startsWith("20") }
        // The first line is the month header with totals, unless the page shows only the no-data
        // placeholder.
        if (rows[0] != "暂无数据") assertEquals(month, rows[0])
        (listOf((bill.findViewById<SmartTabLayout>(R.id.smartTabLayout_bill).getTabAt(tab) as TextView).text.toString() + ":") +
            rows.drop(if (rows[0] == "暂无数据") 0 else 1).map { it.replace("\n", "") }).joinToString(" ")
    }

    /** From Home: the scan button, the camera seeing the code, the pay screen with the amount typed in. */
    private fun scanToPay(code: Bitmap, amount: String): PayActivity {
        // Each scan starts from a freshly launched main screen and its Home.
        val home = home(main())
        home.requireView().findViewById<View>(R.id.iv_scan).performClick()
        // The code bitmap is fed to the view as a camera frame, which leads to the pay screen.
        follow(ScanActivity::class.java).findViewById<QRCodeView>(R.id.qr_code_view).onPreviewFrame(code)
        val pay = follow(PayActivity::class.java)
        // The amount dialog opens by tapping the amount field; idle lets it start before dialog()
        // waits for it.
        pay.findViewById<View>(R.id.tv_amount_pay).performClick()
        idle()
        answer(dialog(pay.supportFragmentManager, "payAmount"), R.id.et_amount, amount)
        // The wait ends when the line for the actual amount paid appears, so callers can then read
        // the preview lines.
        waitFor("preview") { texts(pay).any { it.startsWith("*本次实际支付金额") } }
        return pay
    }

    /**
     * Fails with a ClassCastException if the code image is not a BitmapDrawable.
     */
    private fun qr(code: Activity): Bitmap = (code.findViewById<ImageView>(R.id.iv_code).drawable as BitmapDrawable).bitmap

    /** The text a scanner reads from the code. */
    private fun scan(code: Bitmap): String? {
        // text stays null if the listener doesn't fire during onPreviewFrame, such as for an image
        // with no readable code.
        var text: String? = null
        QRCodeView(app, null).apply { setOnQRCodeListener { text = it.text } }.onPreviewFrame(code)
        return text
    }

    private fun pickDate(screen: androidx.fragment.app.FragmentActivity, year: Int, month: Int, day: Int) {
        val picker = dialog(screen.supportFragmentManager, "timePicker")
        // DatePicker months start at 0, so January is passed as 1 - 1 = 0.
        picker.requireView().findViewById<DatePicker>(R.id.date_picker).updateDate(year, month - 1, day)
        picker.requireView().findViewById<View>(R.id.tv_sure).performClick()
        idle()
    }

    /**
     * Passes once some text of the screen equals the given text exactly.
     */
    private fun shows(a: Activity, text: String) = waitFor(text) { texts(a).contains(text) }

    /** A tap refused on the spot with this message. */
    private fun refused(a: Activity, button: Int, message: String) {
        // The reset comes first so an earlier toast can't match; with no toast the latest text is
        // null and the assertion fails.
        ShadowToast.reset()
        click(a, button)
        assertEquals(message, ShadowToast.getTextOfLatestToast())
    }

    private fun dialog(fm: FragmentManager, tag: String): DialogFragment {
        // Waits until the tagged fragment is a DialogFragment whose dialog is showing; a hidden or
        // missing one keeps the wait going.
        waitFor("dialog $tag") { (fm.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return fm.findFragmentByTag(tag) as DialogFragment
    }

    private fun answer(dialog: DialogFragment, field: Int, value: String) {
        // The value is set on the field and the dialog's confirm button is tapped; idle then lets
        // the answer's effects run.
        dialog.requireView().findViewById<EditText>(field).setText(value)
        dialog.requireView().findViewById<View>(R.id.tv_sure).performClick()
        idle()
    }


    private fun click(a: Activity, id: Int) {
        // Every tap is followed by idle, so checks right after a click see what it started.
        a.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Only sets the text, without idle; the screen's checks run on the next click.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
}
