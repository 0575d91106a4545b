/*
 * Shows a paged list of articles of one type, loaded through TopicViewModel, with pull-to-refresh,
 * load-more and collect or uncollect actions. initView binds the adapter to the RecyclerView, and
 * initData registers observers for article pages, failures and collect results. initData also
 * subscribes to RxBus so that a TopicRefresh event reloads the list, and initListener hooks up
 * refresh and load-more. The page counter offset and the isLoadMore flag are shared between the
 * request methods and the observers.
 */
package com.lormetra.xdoctor.ui.fragment.topic

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.HomeAdapter
import com.lormetra.xdoctor.ui.adapter.callback.CollectListener
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.event.TopicRefresh
import com.lormetra.xdoctor.widget.decoration.DividerDecoration

import io.reactivex.disposables.Disposable

class TopicListFragment : BaseFragment(), PageListener, CollectListener {

    companion object {
        fun newInstance() = TopicListFragment()
    }

    private var subscribe: Disposable? = null

    /**
     * Page number sent to loadArticle. It is reset to 1 on the initial load or a refresh, and
     * raised before a load-more request. If that request fails it is lowered again, so a retry
     * asks for the same page.
     */
    private var offset = 1

    //是否在加载更多（收藏失败也走dataFail）
    private var isLoadMore = false

    private val mViewModel: TopicViewModel by lazy { initViewModel(TopicViewModel::class, TopicRepository::class) }

    private val mAdapter: HomeAdapter by lazy {
        HomeAdapter(arrayListOf())
    }

    // Without arguments the article type follows the user's role
    private val type by lazy {
        // Bundle.getInt gives 0 when the key is absent, so the role-based fallback applies only
        // when arguments itself is null.
        arguments?.getInt("page") ?: if (UserInfoManager.isDoctor) 1 else 2
    }


    override fun getContentLayout(): Int = R.layout.fragment_topic_list

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_topic_list).layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.rv_topic_list))
        mAdapter.setCollectClick(this)
        requireView().findViewById<RecyclerView>(R.id.rv_topic_list).addItemDecoration(
            DividerDecoration.getCommonDivider(mContext,
                R.dimen.dp_6,
                false,
                R.color._F8F9FC)
        )
    }

    override fun initLoad() {
        val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_topic_list)
        refresh.isRefreshing = true

        offset = 1
        mViewModel.loadArticle(type, offset)
    }

    override fun initData() {
        mViewModel.articleData.observe(this, Observer {
            // Any page arriving means no load-more is pending, so a later failure must not roll
            // back offset.
            isLoadMore = false
            val list = it.articleList
            mAdapter.addNewData(list.toMutableList(),
                requireView().findViewById(R.id.srl_topic_list),
                requireView().findViewById(R.id.rv_topic_list))
        })
        mViewModel.dataFail.observe(this, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_topic_list).isRefreshing = false
            // Only a failed load-more undoes the page step. For example, if page 3 was requested
            // and failed, offset drops back to 2 and the next load-more asks for page 3 again.
            if (isLoadMore) { isLoadMore = false; offset--; mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
        mViewModel.collectData.observe(this, Observer {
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

        // A TopicRefresh posted anywhere reruns initLoad, which shows the spinner and restarts
        // from page 1. The Disposable is kept so onDestroy can unregister it.
        subscribe = RxBus.getInstance()
            .toFlowable(TopicRefresh::class.java)
            .subscribe { this.initLoad() }
    }

    override fun initListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_topic_list)
            .setOnRefreshListener { onRefreshData() }
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { onLoadMoreData() },
            requireView().findViewById(R.id.rv_topic_list)
        )
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadArticle(type, offset)
    }

    override fun onLoadMoreData() {
        isLoadMore = true
        // Pre-increment both stores and sends the new page, so an offset of 1 becomes 2 and page 2
        // is requested.
        mViewModel.loadArticle(type, ++offset)
    }

    override fun onCollect(
        position: Int, item: ArticleItemBean) {
        // The loading indicator shown here is hidden by the collectData or cancelData observer
        // when the result arrives.
        showLoading()
        // An isCollect value of "1" sends a collect request, and any other value sends
        // cancelCollect.
        if (item.isCollect == "1") {
            mViewModel.collect(item.articleId)
        } else {
            mViewModel.cancelCollect(item.articleId)
        }
    }

    override fun onDestroy() {
        RxBus.getInstance().unregister(subscribe)

        super.onDestroy()
    }
}
