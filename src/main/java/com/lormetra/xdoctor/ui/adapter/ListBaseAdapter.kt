/*
 * Lists users, and each row shows either a follow toggle or a send-message button according to its
 * isSendMessage flag. Row taps open the user's info screen with userId and userType. The follow
 * button flips isFollow locally, redraws the row and then calls the FollowClickListener. The
 * message button opens a RongYun private chat after connecting with the stored token.
 * setSendMessageState rewrites the flag on every loaded item and redraws the whole list.
 */
package com.lormetra.xdoctor.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.FollowItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.rongyun.callback.ConnectCallback
import com.lormetra.xdoctor.ui.activity.info.InfoActivity
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter
import com.lormetra.xdoctor.ui.adapter.callback.FollowClickListener
import com.lormetra.xdoctor.utils.Toast

class ListBaseAdapter : BaseRefreshAdapter<FollowItemBean, BaseExtendViewHolder>(R.layout.item_list_base, null) {

    private var mListener: FollowClickListener? = null

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                InfoActivity.start(
                    getItem(i)?.userId
                    , getItem(i)?.userType
                )
            }
        })
        setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.tv_follow -> {
                        // "1" means followed: "1" flips to "2", and any other value, null
                        // included, becomes "1"; the listener receives the already updated item.
                        getItem(i)?.isFollow = getItem(i)?.isFollow.equals("1").ternary("2", "1")
                        notifyItemChanged(i)
                        mListener?.onFollow(i, getItem(i))
                    }
                    R.id.tv_send_message -> {
                        startChat(getItem(i))
                    }
                }
            }
        })
    }

    override fun convert(helper: BaseExtendViewHolder, item: FollowItemBean) {
        // Exactly one of the two buttons is visible, chosen by isSendMessage.
        helper.setGone(R.id.tv_send_message, item.isSendMessage)
        helper.setGone(R.id.tv_follow, !item.isSendMessage)
        helper.addOnClickListener(R.id.tv_follow).addOnClickListener(R.id.tv_send_message)
        helper.setText(R.id.tv_text, item.introduce.isNullOrEmpty().ternary("暂无数据", item.introduce))
        helper.setText(R.id.tv_name, item.nickName)

        helper.setAvatarImageUrl(R.id.iv_avatar, item.head)

        // "1" shows the selected state with "已关注" (followed), and any other value shows "加关注"
        // (follow).
        helper.setSelect(
            R.id.tv_follow,
            item.isFollow.equals("1")
        )
        helper.setText(
            R.id.tv_follow,
            item.isFollow.equals("1").ternary("已关注", "加关注")
        )
    }

    fun setFollowClick(mClickListener: FollowClickListener) {
        this.mListener = mClickListener
    }

    /**
     * Only types 1 and 6 enable messaging: type 6 sets every row to true and type 2 sets every row
     * to false, while items added later keep their own flag.
     */
    fun setSendMessageState(type: Int) {
        data.forEach {
            it.isSendMessage = (type == 1) || (type == 6)
        }
        notifyDataSetChanged()
    }

    private fun startChat(item: FollowItemBean?) {
        // With no token, or when connecting fails, the user sees "账号异常，请重新登录" (account problem,
        // please log in again) and the login screen opens.
        if (UserInfoManager.getInstance().ryToken.isNotEmpty()) {
            RongYunUtils.connect(UserInfoManager.getInstance().ryToken, object : ConnectCallback {
                override fun onSuccess(id: String) {
                    RongYunUtils.startPrivateChat(mContext, item?.userId, item?.nickName)
                }

                override fun onError() {
                    Toast.showShort("账号异常，请重新登录")
                    LoginActivity.start()
                }
            })
        } else {
            Toast.showShort("账号异常，请重新登录")
            LoginActivity.start()
        }
    }
}
