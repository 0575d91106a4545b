/*
 * Robolectric tests that drive the messaging screens end to end: the messages tab and system
 * notices, a doctor's chat that asks a patient for a tip, and a patient paying a tip from chat
 * through WeChat or Alipay. Each test signs users in, has RongIM deliver chat messages, then taps
 * visible texts and follows the screens the app opens. Results are checked both on screen and in
 * the backend's in-memory store, which `store` reads by reflection under the backend's lock.
 * ChatMineTest holds the view, dialog and store helpers that MineJobsTest also extends.
 */
package com.lormetra.xdoctor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import backend.Backend
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.chat.ChatActivity
import com.lormetra.xdoctor.ui.activity.info.InfoActivity
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.pay.PayActivity
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity
import com.lormetra.xdoctor.wxapi.WXPayEntryActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.message.RichContentMessage
import io.rong.message.TextMessage
import kotlinx.android.synthetic.main.activity_info.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_pay.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Issue 10: the messages tab (J25), chat with tips (J26), the tip payment (J29). */
class ChatJobsTest : ChatMineTest() {

    @Test
    fun j25MessagesTabShowsConversationsAndNotices() {
        // The doctor sends a message before the patient opens the app, so the conversation must
        // already be in the messages tab when it first shows.
        val doctor = doctor("13900000001")
        val me = signIn("13800000001")
        RongIM.deliverMessage(doctor, "李医生", me, TextMessage.obtain("请按时吃药"))
        val main = mainScreen()
        main.rb_message.performClick()
        frames()
        assertTrue(texts(main).containsAll(listOf("李医生", "请按时吃药")))

        // System notices sit behind their own entry; the welcome notice is fetched asynchronously,
        // hence the wait before tapping it.
        tap(main, "系统消息")
        waitFor("notices") { texts(main).contains("欢迎加入知良医") }
        tap(main, "欢迎加入知良医")
        // Tapping a notice opens exactly one dialog fragment, searched through nested fragment
        // managers; its texts must be title, body and button, in that order.
        val dialog = dialogs(main.supportFragmentManager).single()
        assertEquals(listOf("欢迎加入知良医", "您的账号已注册成功，欢迎使用知良医。", "知道了"), texts(dialog.requireView()))
        // Opening the notice marks it read on the server, which reports this as the string "1".
        waitFor("read mark") { notices(me).single().isRead == "1" }

        // Going back to the chat tab and tapping the doctor's name must fire the conversation
        // intent that resolves to ChatActivity, titled with the doctor's name.
        tap(main, "聊天")
        tap(main, "李医生")
        assertEquals("李医生", openChat().findViewById<TextView>(R.id.tv_page_title).text.toString())
    }

    @Test
    fun j26DoctorChatsAsksForTipAndReceivesIt() {
        // The patient signs in first so that a patient account exists; the app is then switched to
        // the doctor variant before the doctor signs in.
        val patient = signIn("13800000002", doctor = false)
        UserInfoManager.isDoctor = true
        val me = signIn("13900000002", doctor = true)
        RongIM.deliverMessage(patient, "用户0002", me, TextMessage.obtain("医生您好"))
        mainScreen().also { it.rb_message.performClick(); frames(); tap(it, "用户0002") }
        val chat = openChat()
        chat.window.decorView.findViewWithTag<EditText>("rc_edit_text").setText("您好，请讲")
        tap(chat, "发送")
        // Both messages of the conversation, the patient's and the reply typed into RongCloud's
        // input and sent, are read back from RongIM in order.
        assertEquals(listOf("医生您好", "您好，请讲"), RongIM.getMessages(PRIVATE, me, patient).map { it.content.summary })

        tap(chat, "+")
        tap(chat, "请求打赏")
        // The "请求打赏" action in the "+" panel makes the server queue one push of type "2" naming
        // both sides; "time" is dropped from the comparison because it changes on every run.
        waitForToast("发送成功")
        assertEquals(mapOf("type" to "2", "doctorName" to "医生0002", "userName" to "用户0002", "userId" to patient,
            "doctorId" to me, "pushData" to ""), pushes().single() - "time")

        // The patient's side is played through the API: an order of 5 from patient to doctor is
        // created and marked paid, then the tip message arrives with the order id in its JSON
        // extra.
        val orderId = api.createOrder(mapOf("sumPayable" to "5", "payAmount" to "5", "orderType" to "1",
            "paymentId" to patient, "receiptId" to me, "payMode" to "1", "mindComment" to "谢谢医生"))
            .execute().body()!!.data!!.orderId
        Backend.notifyPaid(orderId)
        RongIM.deliverMessage(patient, null, me, RichContentMessage.obtain("打赏 ￥5", "谢谢医生")
            .apply { extra = """{"type":"redPackage","orderId":"$orderId"}""" })
        frames()
        // The chat shows the rich message as "[title] content"; tapping it is what makes the
        // doctor accept the tip.
        tap(chat, "[打赏 ￥5] 谢谢医生")
        waitFor("thanks") { pushes().any { it["type"] == "1" } }
        // The thank-you push must match the earlier request push in every field except type, which
        // becomes "1"; copying the first push's time into it lets the two maps compare equal.
        assertEquals(pushes()[0] + ("type" to "1"), pushes().single { it["type"] == "1" } + ("time" to pushes()[0]["time"]))
        // Accepting the tip sets the stored order's "received" field to true.
        assertEquals(true, order(orderId, "received"))
    }

    @Test
    fun j29PatientTipsDoctorFromChat() {
        val doctor = doctor("13900000003")
        val me = signIn("13800000003")
        // The doctor's profile page is opened directly, and "send message" on it leads into the
        // chat.
        InfoActivity.start(doctor)
        val info = follow(InfoActivity::class.java)
        waitFor("profile") { info.tv_info_name.text == "医生0003" }
        info.tv_send_message.performClick()
        val chat = openChat()
        tap(chat, "+")
        tap(chat, "打赏")
        val pay = follow(PayActivity::class.java)
        pay.et_amount_pay.setText("5")
        pay.et_remark.setText("谢谢医生")
        pay.pay.performClick()
        // Pressing pay creates an order before any payment; the wait ends once an order id exists
        // and no progress dialog remains on the pay screen.
        waitFor("order") { Backend.lastOrderId() != null && dialogs(pay.supportFragmentManager).isEmpty() }
        val orderId = Backend.lastOrderId()!!
        // Until WeChat answers, the pay screen stays open, the order stays unpaid and no tip
        // message has gone into the chat.
        assertEquals(listOf(false, false), listOf(pay.isFinishing, order(orderId, "paid")))
        assertTrue(RongIM.getMessages(PRIVATE, me, doctor).isEmpty())

        // The server is marked paid before WeChat's answer arrives, so when the pay screen reacts
        // to the answer the order is already settled.
        Backend.notifyPaid(orderId)
        weChatAnswersPaid()
        assertTrue(pay.isFinishing)
        val tip = RongIM.getMessages(PRIVATE, me, doctor).single()
        assertEquals("[打赏 ￥5] 谢谢医生", tip.content.summary)
        // The tip message carries the order id in its extra; this is the same form the doctor-side
        // test taps to receive a tip.
        assertTrue(tip.content.extra.contains("\"orderId\":\"$orderId\""))
        frames()
        assertTrue(texts(chat).contains("[打赏 ￥5] 谢谢医生"))
        // The paid tip of 5 appears in the doctor's balance, formatted with two decimals.
        assertEquals("5.00", api.selMyMainInfo(doctor, "1").execute().body()!!.data!!.balance)
    }

    @Test
    fun chatRulesAndRefusals() {
        // the messages tab needs the IM token a login leaves, and one the IM accepts
        val friend = signIn("13800000005")
        // Signing in a second user leaves that user current; the first is only kept as a tip
        // receiver who is not a doctor.
        signIn("13800000004")
        // With an empty IM token, opening the messages tab shows a toast at once and sends the
        // user to login.
        UserInfoManager.getInstance().setRYToken("")
        val main = mainScreen()
        main.rb_message.performClick()
        idle()
        assertEquals("账号异常，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, nextScreen())
        // A non-empty token the IM rejects fails only after an asynchronous connect attempt, so
        // this case waits instead of checking straight away.
        UserInfoManager.getInstance().setRYToken("expired")
        main.rb_home.performClick()
        main.rb_message.performClick()
        waitFor("refused token") { nextScreen() == LoginActivity::class.java.name }

        // a tip needs a remark and an amount; the server takes tips for doctors only
        val pay = tipScreen(friend)
        // The pay screen checks the remark before the amount, so with both fields empty only the
        // remark toast appears.
        pay.pay.performClick()
        assertEquals("请输入心意评语", ShadowToast.getTextOfLatestToast())
        pay.et_remark.setText("谢谢")
        pay.pay.performClick()
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())
        pay.et_amount_pay.setText("5")
        pay.pay.performClick()
        // With both fields filled, the refusal comes from the server because the receiver is a
        // patient, and no order is stored.
        waitForToast("收款方不是医生")
        assertNull(Backend.lastOrderId())

        // Alipay: the tip goes on once Alipay answers paid
        val alipay = tipScreen(doctor("13900000006"))
        alipay.et_remark.setText("谢谢")
        alipay.et_amount_pay.setText("8")
        alipay.rb_alipay.performClick()
        // The Alipay stub is told to approve the next payment before pay is pressed; the screen
        // then closes without any WeChat step.
        PayTask.approveNextPayment()
        alipay.pay.performClick()
        waitFor("paid") { alipay.isFinishing }
        // The stored order records payMode "1" for this Alipay tip.
        assertEquals("1", order(Backend.lastOrderId()!!, "payMode"))
    }

    /**
     * Opens the pay screen in tip mode for the given receiver, with order type "1", as the chat's
     * "打赏" action does in j29.
     */
    private fun tipScreen(receiptId: String) = open<PayActivity>(Intent(app, PayActivity::class.java)
        .putExtra("isRegard", true).putExtra("receiptId", receiptId).putExtra("orderType", "1"))

    /**
     * Fetches the user's type-"2" messages, the notices, through the API.
     */
    private fun notices(userId: String) =
        api.loadMessage(mapOf("userId" to userId, "type" to "2", "offset" to "1", "limit" to "10"))
            .execute().body()!!.data!!.messageList

    /** The pushes the server was asked to send through RongCloud (sendRongYunMessage). */
    @Suppress("UNCHECKED_CAST")
    private fun pushes() = store("imMessages") as List<Map<String, String>>

    /**
     * Finds the stored order whose id matches and reads one field of it by reflection; throws if
     * no order has that id.
     */
    private fun order(orderId: String, field: String): Any? = (store("orders") as List<*>)
        .first { field(it!!, "id") == orderId }.let { field(it!!, field) }

    /** The chat screen that RongCloud's conversation intent (rong://…/conversation/private?targetId&title) opens. */
    private fun openChat(): ChatActivity {
        // RongCloud starts the chat with an implicit intent, so it is resolved through the package
        // manager and checked to name ChatActivity before an explicit copy is opened.
        val intent = nextScreenIntent()!!
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(ChatActivity::class.java.name, target)
        // The chat loads the user's own profile asynchronously; the wait on its private myName
        // field keeps later taps from running before it is set.
        return open<ChatActivity>(Intent(intent).setClassName(app, target))
            .also { chat -> frames(); waitFor("my profile") { field(chat, "myName") != null } }
    }

    /** The WeChat app, having taken the payment, hands its answer to the app's WXPayEntryActivity. */
    private fun weChatAnswersPaid() {
        // A PayResp with errCode 0 stands for a successful payment, written into the bundle in the
        // SDK's own form together with the token key the SDK expects.
        val answer = Bundle().also { PayResp().apply { errCode = 0 }.toBundle(it) }
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://pay"
            bundle = answer
        })
        // The SDK's send starts WXPayEntryActivity with that answer; it is opened and must finish
        // at once after handing the result on.
        val intent = nextScreenIntent()!!
        assertEquals(WXPayEntryActivity::class.java.name, intent.component!!.className)
        assertTrue(open<WXPayEntryActivity>(intent).isFinishing)
        frames()
    }
}

/** Steps shared by the message and Mine job tests. */
abstract class ChatMineTest : AppTest() {

    /**
     * Collects the dialog fragments of this manager and, recursively, of every child fragment's
     * manager, since dialogs may be shown from nested fragments.
     */
    fun dialogs(fm: FragmentManager): List<DialogFragment> =
        fm.fragments.filterIsInstance<DialogFragment>() + fm.fragments.flatMap { dialogs(it.childFragmentManager) }

    /**
     * Registers a doctor through the API and returns the new user id; the code is "8301" plus the
     * phone's last two digits, so "13900000001" uses "830101".
     */
    fun doctor(phone: String): String =
        api.doctorRegister(mapOf("phone" to phone, "regCode" to "8301${phone.takeLast(2)}", "password" to "abc123"))
            .execute().body()!!.data!!.userId

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own class,
     * not at its superclasses.
     */
    fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    /**
     * Reads a static field of the backend store while holding the backend's own LOCK, so the read
     * is not interleaved with a backend update that holds the same lock.
     */
    fun store(name: String): Any = synchronized(Class.forName("backend.Backend").getDeclaredField("LOCK")
        .apply { isAccessible = true }.get(null)) {
        Class.forName("backend.Store").getDeclaredField(name).apply { isAccessible = true }.get(null)
    }

    fun mainScreen(): MainActivity {
        // Clearing the first-run flag starts past the state that, as LaunchTest shows, opens the
        // privacy consent dialog on the main screen.
        UserInfoManager.getInstance().userIsFirst = false
        launch<SplashActivity>()
        return follow(MainActivity::class.java).also { frames() }
    }

    /**
     * Advances the main looper five times by 20 ms, 100 ms in all, letting posted work, delayed
     * layout and short animations run.
     */
    fun frames() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Taps the text as a finger would: the nearest view around it that handles clicks. */
    fun tap(root: Activity, text: String) {
        // Finds the first shown text view whose whole text matches, then climbs parents to the
        // first view with a click listener, so tapping a label inside a row clicks the row.
        var v: View = find(root.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        frames()
    }

    /**
     * Depth-first search in child order; views that are not shown, or sit under a hidden parent,
     * are skipped, so hidden tabs and panels never match.
     */
    fun find(v: View, text: String): View? = when {
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }
}
