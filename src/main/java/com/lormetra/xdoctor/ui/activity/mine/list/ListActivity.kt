/*
 * Shows a paged list of users. The launch type picks both the title and the list kind sent to
 * UserListViewModel.loadFollow. initLoad starts page 1, and the refresh and load-more listeners
 * call load with the shared offset. The adapter's follow buttons go through onFollow, either
 * straight to follow or through a confirm dialog to cancelFollow. Results arrive only through
 * LiveData observers, which end the loading state, and the failure observer rolls back a failed
 * page.
 */
package com.lormetra.xdoctor.ui.activity.mine.list

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.bean.response.FollowItemBean
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.ListBaseAdapter
import com.lormetra.xdoctor.ui.adapter.callback.FollowClickListener
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.dialog.CancelDialog
import com.lormetra.xdoctor.widget.dialog.callback.CancelFollowListener

import kotlinx.android.synthetic.main.activity_list.*

/**
 * desc: 用户粉丝列表
 */
@Route(path = "/mine/ListActivity")
class ListActivity : BaseBarActivity(), PageListener, FollowClickListener {

    // Filled from the "type" extra. Values 1 to 6 pick the title and the request kind; any other
    // value leaves the title unchanged and makes load send nothing.
    @JvmField var type: Int = 0

    private val mViewModel: UserListViewModel by lazy { initViewModel(UserListViewModel::class, UserListRepository::class) }

    override fun getContentLayout(): Int {
        return R.layout.activity_list
    }

    private val mAdapter: ListBaseAdapter by lazy {
        ListBaseAdapter()
    }

    // Current page number, starting at 1. It is reset to 1 on refresh, raised before each
    // load-more request and lowered again if that request fails.
    private var offset=1
    // True only while a load-more request is pending, so the failure observer knows whether to
    // undo the offset increment.
    private var isLoadMore = false

    // Null when the activity is opened by the one-argument start, which puts no "otherId" extra.
    @JvmField
    var otherId: String? = ""

    override fun initView() {
        when(type){
            1->setTitle(ResUtils.getString(R.string.my_users))
            2->setTitle(ResUtils.getString(R.string.search_users))
            3->setTitle(ResUtils.getString(R.string.follow_me))
            4->setTitle(ResUtils.getString(R.string.follow_ta))
            5->setTitle(ResUtils.getString(R.string.ta_follow))
            6->setTitle(ResUtils.getString(R.string.my_follow))

        }
        // Copies the activity title just set into the custom title view.
        tv_page_title.text=title
        rv_list.layoutManager = LinearLayoutManager(this)

        mAdapter.bindToRecyclerView(rv_list)

        mAdapter.setFollowClick(this)
    }

    override fun initLoad() {
        // Shows the refresh spinner for the first page; the failure observer turns it off on
        // error.
        srl_list.isRefreshing = true
        load(offset)
    }

    /**
     * 订阅 ViewModel 的列表、关注、取消关注和失败数据
     */
    override fun initData() {
        mViewModel.listData.observe(this, Observer {
            // Any list result ends a pending load more, whether it came from paging or from a
            // refresh.
            isLoadMore = false
            mAdapter.addNewData(it.followList.toMutableList(),srl_list,rv_list)

            mAdapter.setSendMessageState(type)
        })

        mViewModel.followData.observe(this, Observer {
            if (it) {
                Toast.showShort("关注成功")
            }

            // Hides the loading shown by onFollow, whether or not the follow succeeded.
            hideLoading()
        })

        mViewModel.cancelFollowData.observe(this, Observer {
            if (it) {
                Toast.showShort("取消成功")
            }

            hideLoading()
        })
        
        mViewModel.dataFail.observe(this, Observer {

            hideLoading()

            srl_list.isRefreshing=false
            // Example: offset is 2, load more raises it to 3, and the request fails. Offset
            // returns to 2, so the next load more asks for page 3 again.
            if (isLoadMore) { isLoadMore = false; offset--; mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }

        srl_list.setOnRefreshListener { onRefreshData() }

        mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_list)
    }

    override fun onRefreshData() {
        offset=1
        load(offset)

    }

    override fun onLoadMoreData() {
        isLoadMore = true
        offset++
        load(offset)

    }

    // type 决定查询时传给接口的列表类型
    private fun load(offset:Int){
        // Types 2 and 6 send the same kind string.
        when(type){
            1->{
                mViewModel.loadFollow(offset,"5", otherId)
            }
            2,6->{
                mViewModel.loadFollow(offset,"4", otherId)
            }
            3->{
                mViewModel.loadFollow(offset,"3", otherId)
            }
            4->{
                mViewModel.loadFollow(offset,"1", otherId)
            }
            5->{
                mViewModel.loadFollow(offset,"2", otherId)
            }
        }
    }

    override fun onFollow(position: Int, item: FollowItemBean) {
        // Loading stays visible until the follow result, cancel result or failure observer hides
        // it, or until the dialog is cancelled.
        showLoading()

        // An isFollow of "1" follows at once; any other value asks for confirmation before
        // cancelling.
        if(item.isFollow=="1"){
            mViewModel.follow(item.userId)
        }else{
            showCancelDialog(item)
        }
    }

    private fun showCancelDialog(item: FollowItemBean) {
        CancelDialog.newInstance().setListener(object : CancelFollowListener {
            override fun onSure() {
                // No hideLoading here, because the cancelFollowData or dataFail observer hides it
                // once the request returns.
                mViewModel.cancelFollow(item.userId,item.userType)
            }

            override fun onCancel() {
                hideLoading()
            }

        }).show(supportFragmentManager, "cancel")
    }

    companion object {
        @JvmStatic
        fun start(type: Int, otherId: String) {
            // Puts both extras that the injector reads into the route.
            ARouter.getInstance().build("/mine/ListActivity")
                .withInt("type", type).withString("otherId", otherId).navigation()
        }

        @JvmStatic
        fun start(type: Int) {
            ARouter.getInstance().build("/mine/ListActivity")
                .withInt("type", type).navigation()

        }

    }
}
