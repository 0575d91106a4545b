/*
 * Shows a RongCloud conversation screen whose peer and title come from the launch Intent's data
 * URI, and sends or receives red-package and regard messages in it. The current user's nickname
 * and head are loaded through ChatViewModel and cached in fields, so they can be attached to
 * outgoing red packages. A red package is sent either when PayActivity returns a result for
 * request code 801 or when a ReturnEvent arrives on RxBus. A ReceiveRedPackage event on RxBus
 * triggers the receive flow. RegardListener callbacks forward to the view model with the peer id
 * and both names.
 */
package com.lormetra.xdoctor.ui.activity.chat

import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.ui.activity.pay.PayActivity
import com.lormetra.xdoctor.ui.fragment.message.callback.RegardListener
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.event.ReceiveRedPackage
import com.lormetra.xdoctor.utils.event.ReturnEvent
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.rong.imkit.fragment.ConversationFragment

import kotlinx.android.synthetic.main.activity_chat.*

@Route(path = "/chat/ChatActivity")
class ChatActivity: BaseBarActivity(), RegardListener {

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/chat/ChatActivity").navigation()
        }
    }

    // Built lazily with ChatRepository as its data source, so nothing is created until first use.
    private val mViewModel: ChatViewModel by lazy { initViewModel(ChatViewModel::class, ChatRepository::class) }
    private var subscribe: Disposable? = null
    private var subscribe2: Disposable? = null
    // targetId and name are read from the Intent URI in initData; myName and myImg stay null until
    // userData delivers the current user.
    private var targetId: String? = null
    private var name: String? = null
    private var orderId: String? = ""
    private var myName: String? = null
    private var myImg: String? = null

    override fun getContentLayout(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        // Null when the Intent has no data URI or no title parameter.
        tv_page_title.text = intent?.data?.getQueryParameter("title")
        val conversationFragment = ConversationFragment()
        // The fragment reads the same URI to decide which conversation it shows.
        conversationFragment.uri = intent.data
        supportFragmentManager.beginTransaction().replace(R.id.fl_con, conversationFragment).commit()
    }

    override fun initLoad() {
        mViewModel.getCurrentUserInfo()
    }

    override fun initData() {
        targetId = intent?.data?.getQueryParameter("targetId")
        name = intent?.data?.getQueryParameter("title")
        // A ReceiveRedPackage without an orderId is passed on as an empty string.
        subscribe = RxBus.getInstance().toFlowable(ReceiveRedPackage::class.java)
                .subscribe(object : Consumer<ReceiveRedPackage> {
                    override fun accept(rrp: ReceiveRedPackage) {
                        onReceiveRedPackage(rrp.orderId ?: "")
                    }
                })
        // Any failure hides the loading indicator and shows the server message.
        mViewModel.failData.observe(this, androidx.lifecycle.Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })
        // Only a true result shows the success toast; false just hides loading.
        mViewModel.sendHintData.observe(this, androidx.lifecycle.Observer {
            hideLoading()
            if (it) {
                Toast.showShort("发送成功")
            }
        })
        mViewModel.userData.observe(this, androidx.lifecycle.Observer {
            myName = it.nickName
            myImg = it.head
        })
        // Sends a red package straight from the amount, remark and orderId carried by the event.
        subscribe2 = RxBus.getInstance().toFlowable(ReturnEvent::class.java)
                .subscribe(object : Consumer<ReturnEvent> {
                    override fun accept(event: ReturnEvent) {
                        redPackage(event.amount, event.remark, event.orderId)
                    }
                })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun onSendRegardHint() {
        // Passes the peer id, own nickname and peer title; myName is null if user info has not
        // arrived yet.
        mViewModel.sendRYMessage(targetId, myName, name)
    }

    override fun onSendRedPackage() {
        // Hides the soft keyboard before leaving for the payment screen for this peer.
        KeyboardUtils.hideSoftInput(this)
        PayActivity.start(this, targetId)
    }

    override fun onReceiveRedPackage(orderId: String) {
        mViewModel.receiveRYMessage(orderId, targetId, myName, name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 801 that carry data trigger a send; the returned orderId
        // is also kept in the field.
        if (requestCode == 801 && null != data) {
            orderId = data.getStringExtra("orderId")
            val amount = data.getStringExtra("amount")
            val remark = data.getStringExtra("remark")
            // Missing amount or remark become empty strings before sending.
            redPackage(amount ?: "", remark ?: "", orderId)
        }
    }

    private fun redPackage(amount: String, remark: String, orderId: String?) {
        // The remark fills two argument positions; myImg and myName are whatever userData last
        // delivered, or null.
        RongYunUtils.sendRedPackage(targetId, amount, myImg, remark, myName, orderId, remark)
    }

    override fun onDestroy() {
        // Releases both RxBus subscriptions made in initData before the activity is destroyed.
        RxBus.getInstance().unregister(subscribe)
        RxBus.getInstance().unregister(subscribe2)
        super.onDestroy()
    }

}
