/*
 * Binds app messages with title, time and content, and picks the round avatar icon from the
 * message type. Only rows of type "3" react to taps. They report the position and item to the
 * ReadListener set by setReadListener, and the tap does nothing when no listener is set.
 */
package com.lormetra.xdoctor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.MessageItemBean
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter
import com.lormetra.xdoctor.ui.adapter.callback.ReadListener

class MessageAdapter : BaseRefreshAdapter<MessageItemBean, BaseExtendViewHolder>(R.layout.item_app_message, null) {

    private var mListener: ReadListener? = null

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (getItem(i)?.type.equals("3")){
                    // The !! holds because a null item's type is null and null.equals("3") is
                    // false, so a null item never reaches this line.
                    mListener?.onRead(i, getItem(i)!!)
                }
            }
        })
    }

    override fun convert(helper: BaseExtendViewHolder, item: MessageItemBean) {
        helper.run {
            setText(R.id.tv_title, item.title)
            setText(R.id.tv_time, item.messageTime)
            setText(R.id.tv_content, item.content)
            // Types "1", "2" and "3" each get their own icon, and any other type sets no icon
            // here.
            when (item.type) {
                "1" -> helper.setCircleImageRes(R.id.cv_message_avatar, R.mipmap.icon_win_money)
                "2" -> helper.setCircleImageRes(R.id.cv_message_avatar, R.mipmap.icon_return_money)
                "3" -> helper.setCircleImageRes(R.id.cv_message_avatar, R.mipmap.icon_notice)
                else -> {}
            }
        }
    }

    fun setReadListener(mClickListener: ReadListener) {
        this.mListener = mClickListener
    }
}
