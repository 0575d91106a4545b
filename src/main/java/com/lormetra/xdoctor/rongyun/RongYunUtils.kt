/*
 * Wraps the RongIM chat library. init registers the reward button shown in conversations and a
 * click handler for received reward messages. sendRedPackage writes those messages. Both sides
 * rely on the extra JSON whose type field is TYPE_RED_PACKAGE, so a reward is recognised only when
 * its extra was built the same way. The click does not claim the reward itself; it posts a
 * ReceiveRedPackage event on RxBus carrying the order id.
 */
package com.lormetra.xdoctor.rongyun

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.rongyun.callback.ConnectCallback
import com.lormetra.xdoctor.ui.fragment.message.callback.RegardListener
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.event.ReceiveRedPackage
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation
import io.rong.message.RichContentMessage
import org.json.JSONObject

/**
 * 融云即时通讯
 */
object RongYunUtils {

    /** 打赏(红包)消息的 extra 中的类型 */
    private const val TYPE_RED_PACKAGE = "redPackage"

    fun init(app: Application) {
        // 会话页扩展按钮: 医生请求打赏, 用户打赏
        RongIM.setExtensionModule(IExtensionModule { listOf<IPluginModule>(RegardPlugin) })
        // 点击收到的打赏消息: 领取
        RongIM.setConversationClickListener(RongIM.ConversationClickListener { _, _, message ->
            val content = message.content
            // Only reward messages sent by someone else can be claimed. Other content types and
            // the user's own messages return false, leaving the click unhandled by this listener.
            if (content !is RichContentMessage || message.senderUserId == getCurrentUserId()) {
                return@ConversationClickListener false
            }
            // A missing extra is read as an empty object, so optString below yields "" and the
            // type check fails, rather than a null being parsed.
            val extra = JSONObject(content.extra ?: "{}")
            if (extra.optString("type") != TYPE_RED_PACKAGE) {
                return@ConversationClickListener false
            }
            // The order id is the one sendRedPackage put into extra. Returning true marks the
            // click as handled.
            RxBus.getInstance().post(ReceiveRedPackage(extra.optString("orderId")))
            true
        })
    }

    /**
     * 连接融云, 结果在主线程回调
     */
    fun connect(token: String, callback: ConnectCallback) {
        RongIM.connect(token, object : RongIM.ConnectCallback {
            override fun onSuccess(userId: String) {
                callback.onSuccess(userId)
            }

            override fun onError() {
                callback.onError()
            }
        })
    }

    @JvmStatic
    fun disconnect() {
        RongIM.disconnect()
    }

    /**
     * 当前融云登录用户的id, 未登录时为""
     */
    fun getCurrentUserId(): String {
        // With the "" fallback, before login no non-empty sender id matches, so the click check
        // above treats every message as someone else's.
        return RongIM.getCurrentUserId() ?: ""
    }

    /**
     * 打开与targetId的单聊页面
     */
    fun startPrivateChat(context: Context, targetId: String?, title: String?) {
        RongIM.startPrivateChat(context, targetId, title)
    }

    /**
     * 发送打赏(红包)消息
     */
    fun sendRedPackage(
        targetId: String?,
        amount: String,
        head: String?,
        remark: String,
        name: String?,
        orderId: String?,
        remark2: String
    ) {
        // Null head, name and orderId are stored as "" so the receiver's optString always reads a
        // string. remark2 goes only into extra.
        val extra = JSONObject()
            .put("type", TYPE_RED_PACKAGE)
            .put("amount", amount)
            .put("head", head ?: "")
            .put("remark", remark)
            .put("name", name ?: "")
            .put("orderId", orderId ?: "")
            .put("remark2", remark2)
        val message = RichContentMessage.obtain("打赏 ￥$amount", remark)
        message.extra = extra.toString()
        RongIM.sendMessage(Conversation.ConversationType.PRIVATE, targetId, message)
    }

    /**
     * 会话页的打赏按钮: 医生端请求打赏, 用户端发打赏
     */
    private object RegardPlugin : IPluginModule {
        override fun obtainTitle(context: Context): String {
            return if (UserInfoManager.isDoctor) "请求打赏" else "打赏"
        }

        override fun onClick(currentFragment: Fragment, targetId: String?) {
            // Does nothing unless the hosting activity implements RegardListener. Doctors get the
            // request-reward prompt and other users the send-reward flow, matching obtainTitle.
            val listener = currentFragment.activity as? RegardListener ?: return
            if (UserInfoManager.isDoctor) {
                listener.onSendRegardHint()
            } else {
                listener.onSendRedPackage()
            }
        }
    }
}
