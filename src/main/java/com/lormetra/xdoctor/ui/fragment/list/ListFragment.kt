/*
 * Shows a paged article list in a RecyclerView, loaded through ListViewModel. A refresh resets
 * offset to 1 and a load-more increments it. When articleData arrives, the isRefresh flag tells
 * the adapter whether to replace the list or append to it. RxBus events trigger refreshes
 * (HomeRefresh) and, only inside SearchActivity, searches; each result or failure posts
 * StopHomeRefresh. A collect or cancel tap shows a loading state until the matching LiveData
 * answers.
 */
package com.lormetra.xdoctor.ui.fragment.list

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.HomeAdapter
import com.lormetra.xdoctor.ui.adapter.callback.CollectListener
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.event.HomeRefresh
import com.lormetra.xdoctor.utils.event.SearchEvent
import com.lormetra.xdoctor.utils.event.StopHomeRefresh

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_list.*

class ListFragment : BaseFragment(), PageListener, CollectListener {
    private var subscribe: Disposable? = null
    private var subscribe2: Disposable? = null
    private var offset = 1
    private val mViewModel by lazy { initViewModel(this, ListViewModel::class, ListRepository::class) }
    private val mAdapter by lazy { HomeAdapter(mutableListOf()) }
    //是否是刷新
    private var isRefresh = true
    // getInt returns 0 when arguments exist but lack "page", so the doctor check only applies when
    // there are no arguments at all. With no arguments, a doctor gets 1 and anyone else gets 2.
    private val type: Int by lazy {
        arguments?.getInt("page") ?: if (UserInfoManager.isDoctor) {
            1
        } else {
            2
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initView() {
        rv_list.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_list)
        mAdapter.setCollectClick(this)
    }

    override fun initLoad() {
        isRefresh = true
        offset = 1
        mViewModel.loadArticle(type, offset)
    }

    override fun initData() {
        // A HomeRefresh event reloads from page 1 and replaces the list.
        subscribe=RxBus.getInstance().toFlowable(HomeRefresh::class.java).subscribe {
            isRefresh = true
            onRefreshData()
        }
        // subscribe2 stays null unless this fragment is hosted in SearchActivity.
        if (activity is com.lormetra.xdoctor.ui.activity.search.SearchActivity) subscribe2 =RxBus.getInstance()
            .toFlowable(SearchEvent::class.java)
            .subscribe {
               isRefresh = true
               offset = 1
               mViewModel.search(type,offset,it.search)
            }
        mViewModel.articleData.observe(this, Observer {
            // isRefresh decides between replacing and appending. It is then reset to true so the
            // next result replaces by default unless a load-more sets it to false.
            mAdapter.addRefreshData(it.articleList, isRefresh,rv_list)
            isRefresh = true
            RxBus.getInstance().post(StopHomeRefresh())
        })
        mViewModel.dataFail.observe(this, Observer {
            // Only a failed load-more rolls back the offset. For example, if page 3 fails, offset
            // returns to 2, so the next load-more requests page 3 again.
            if (!isRefresh) { isRefresh = true; offset--; mAdapter.loadMoreFail() }
            RxBus.getInstance().post(StopHomeRefresh())
            Toast.showShort(it.msg)
        })
        mViewModel.collectData.observe(this, Observer {
            // Ends the loading state started in onCollect.
            hideLoading()
            if (it) {
                Toast.showShort("收藏成功")
            } else {
                Toast.showShort("收藏失败")
            }
        })
        mViewModel.cancelData.observe(this, Observer {
            hideLoading()
            if (it) {
                Toast.showShort("取消成功")
            } else {
                Toast.showShort("取消失败")
            }
        })
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener({
            // This must run before onLoadMoreData so the incoming page is appended rather than
            // replacing the list.
            isRefresh = false
            onLoadMoreData()
        }, rv_list)
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadArticle(type, offset)
    }

    override fun onLoadMoreData() {
        offset++
        mViewModel.loadArticle(type, offset)
    }

    override fun onDestroy() {
        // Both subscriptions are released here, and subscribe2 may be null when the fragment is
        // outside SearchActivity.
        RxBus.getInstance().unregister(subscribe)
        RxBus.getInstance().unregister(subscribe2)
        super.onDestroy()
    }

    override fun onCollect(position: Int, item: ArticleItemBean) {
        showLoading()
        // Only an isCollect of exactly "1" calls collect; any other value, including null, calls
        // cancelCollect.
        if(item.isCollect=="1"){
            mViewModel.collect(item.articleId)
        }else{
            mViewModel.cancelCollect(item.articleId)
        }
    }
}
