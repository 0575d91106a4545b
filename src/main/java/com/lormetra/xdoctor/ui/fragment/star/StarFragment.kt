/*
 * Shows the favourites list in a swipe-refresh RecyclerView with paging. Both the initial load and
 * pull-to-refresh reset offset to 1, while load-more increments it before requesting.
 * StarViewModel reports results through starData or dataFail, which initData observes. After a
 * failed later page, offset is stepped back so scrolling retries the same page.
 */
package com.lormetra.xdoctor.ui.fragment.star

import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.activity.mine.star.StarRepository
import com.lormetra.xdoctor.ui.activity.mine.star.StarViewModel
import com.lormetra.xdoctor.ui.adapter.StarAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import kotlinx.android.synthetic.main.fragment_star.*

/**
 * 我的收藏
 */
class StarFragment : BaseFragment(), PageListener {
    private val mViewModel by lazy {
        initViewModel(this, StarViewModel::class, StarRepository::class)
    }
    private val mAdapter by lazy {
        StarAdapter()
    }
    // This falls back to 1 only when arguments are null. If a Bundle exists without "page",
    // Bundle.getInt returns 0.
    private val mType by lazy {
        arguments?.getInt("page")?:1
    }
    // This is a 1-based page number shared by refresh, load-more and the failure handler.
    private var offset = 1
    companion object {
        fun newInstance(): StarFragment =
            StarFragment()
    }
    override fun getContentLayout(): Int {
        return R.layout.fragment_star
    }

    override fun initView() {
        rv_star_list.setBackgroundColor(ResUtils.getColor(R.color.white))
        rv_star_list.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_star_list)
    }

    override fun initLoad() {
        srl_star_list.isRefreshing = true
        offset=1
        mViewModel.loadMyStar(offset,mType)
    }

    override fun initData() {
        mViewModel.starData.observe(this) {
            mAdapter.addNewData(it.starRatingList.toMutableList(), srl_star_list, rv_star_list)
        }
        mViewModel.dataFail.observe(this){
            srl_star_list.isRefreshing = false
            // Example: if loading page 3 fails, offset returns to 2, so the next load-more asks
            // for 3 again. A failed first page leaves offset at 1.
            if (offset > 1) { offset--; mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        }
    }

    override fun initListener() {
        srl_star_list.setOnRefreshListener {
            onRefreshData()
        }
        mAdapter.setOnLoadMoreListener({
            onLoadMoreData()
        }, rv_star_list)
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadMyStar(offset,mType)
    }

    override fun onLoadMoreData() {
            // The pre-increment stores the new page in offset before the request, so the failure
            // observer can undo it.
            mViewModel.loadMyStar(++offset,mType)
    }

}
