package com.lormetra.xdoctor.ui.fragment.message.conversation

import android.net.Uri

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.utils.utilcode.util.AppUtils

import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.model.Conversation

class ConListFragment : BaseFragment() {

    companion object {

        fun newInstance(): ConListFragment {
            return ConListFragment()
        }
    }

    /**
     * Created along with this fragment, so each instance holds one list.
     */
    val conversationListFragment = ConversationListFragment()

    override fun initData() {

    }

    override fun initView() {
        //设置需要显示的会话类型
        val uri = AppUtils.getAppInfo().packageName.let {
            Uri.parse("rong://$it").buildUpon().appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //群组会话类型 不显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false") //公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build()
        }
        conversationListFragment.setUri(uri)
        // The list goes into fl_list through the child fragment manager; replace swaps out any
        // fragment already in the container.
        childFragmentManager.beginTransaction().replace(R.id.fl_list, conversationListFragment).commit()

    }

    override fun initLoad() {
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_con_list
    }

    override fun initListener() {
    }
}
