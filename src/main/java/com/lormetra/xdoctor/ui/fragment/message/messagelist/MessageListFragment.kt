/*
 * Displays a paged list of messages whose type comes from the fragment arguments. The initial load
 * and pull-to-refresh request page 1, and load-more requests the next page. The view model's
 * messageData observer passes each page to the adapter, and its dataFail observer stops the
 * spinner and rolls back a failed load-more. Tapping an item marks it read and opens a dialog
 * showing its title and content.
 */
package com.lormetra.xdoctor.ui.fragment.message.messagelist

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.response.MessageItemBean
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.MessageAdapter
import com.lormetra.xdoctor.ui.adapter.callback.ReadListener
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.dialog.MessageDialog
import kotlinx.android.synthetic.main.fragment_app_message.*

class MessageListFragment : BaseFragment(), PageListener, ReadListener {

    companion object {
        fun newInstance(): MessageListFragment {
            return MessageListFragment()
        }
    }

    private val mViewModel by lazy { initViewModel(MessageListViewModel::class, MessageListRepository::class) }
    private val mAdapter by lazy { MessageAdapter() }
    // One-based page number sent with each request. Refresh resets it to 1 and each load-more
    // advances it by one.
    private var offset = 1
    private var isLoadMore = false
    // Read once, on first use, from the "page" argument; the fallback of 1 applies only when the
    // fragment has no arguments.
    private val mType by lazy { arguments?.getInt("page") ?: 1 }

    override fun getContentLayout(): Int {
        return R.layout.fragment_app_message
    }

    override fun initView() {
        rv_message.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_message)
        mAdapter.setReadListener(this)
    }

    override fun initLoad() {
        srl_message.isRefreshing = true
        offset = 1
        mViewModel.loadMessage(offset, mType)
    }

    override fun initData() {
        mViewModel.messageData.observe(this, Observer {
            isLoadMore = false
            mAdapter.addNewData(it.messageList.toMutableList(), srl_message, rv_message)
        })
        mViewModel.dataFail.observe(this, Observer {
            srl_message.isRefreshing = false
            // A failed load-more undoes the pre-increment: if page 3 fails, offset returns to 2,
            // so the next load-more asks for page 3 again.
            if (isLoadMore) { isLoadMore = false; offset--; mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
        // The read-state result needs no UI update
        mViewModel.readData.observe(this, Observer {
        })
    }

    override fun initListener() {
        srl_message.setOnRefreshListener {
            onRefreshData()
        }
        mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_message)
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadMessage(offset, mType)
    }

    override fun onLoadMoreData() {
        isLoadMore = true
        mViewModel.loadMessage(++offset, mType)
    }

    override fun onRead(position: Int, item: MessageItemBean) {
        // The read update runs without being awaited, so the dialog opens immediately.
        mViewModel.updateIsRead(item.messageId)
        MessageDialog.newInstance().setData(item.title, item.content)
                .show(childFragmentManager, "Message")
    }
}
