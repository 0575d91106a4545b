/*
 * Shows the user's own submitted advice as a paged list with pull-to-refresh and load-more. offset
 * is the page number that every request uses. onRefreshData resets it to 1, onLoadMoreData raises
 * it before the call, and a failed load-more lowers it again. Pages come in through adviceData and
 * are passed to the adapter's addNewData with the refresh layout and list. Errors come in through
 * dataFail and show a toast.
 */
package com.lormetra.xdoctor.ui.activity.mine.advice

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.AdviceAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast

/**
 * Description:<我的意见><br>
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/AdviceActivity")
class AdviceActivity : BaseBarActivity(), PageListener {

    private val mViewModel by lazy { initViewModel(this, AdviceViewModel::class, AdviceRepository::class) }
    private val mAdviceAdapter by lazy { AdviceAdapter() }
    /**
     * 1-based page number. For example, after two load-mores it is 3, and if that request fails it
     * goes back to 2.
     */
    private var offset: Int = 1

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title)
            .text = ResUtils.getString(R.string.title_my_advice)
        findViewById<RecyclerView>(R.id.rv_share_list).setBackgroundColor(ResUtils.getColor(R.color.white))
        findViewById<RecyclerView>(R.id.rv_share_list).layoutManager = LinearLayoutManager(this@AdviceActivity)
        mAdviceAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_share_list))
    }

    override fun initLoad() {
        // Starts the spinner for the first request, and dataFail stops it on error.
        findViewById<SwipeRefreshLayout>(R.id.srl_share_list).isRefreshing = true
        mViewModel.loadMyAdvice(offset)
    }

    override fun initData() {
        mViewModel.adviceData.observe(this, Observer {
            mAdviceAdapter.addNewData(
                it.proposalList.toMutableList(), findViewById(R.id.srl_share_list),
                findViewById(R.id.rv_share_list)
            )
        })
        mViewModel.dataFail.observe(this, Observer {
            findViewById<SwipeRefreshLayout>(R.id.srl_share_list).isRefreshing = false
            // Only load-more raises offset above 1, so the rollback and loadMoreFail apply only to
            // it. A failed first page or refresh leaves offset at 1.
            if (offset > 1) { offset--; mAdviceAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
        }
        findViewById<SwipeRefreshLayout>(R.id.srl_share_list).setOnRefreshListener {
            onRefreshData()
        }
        mAdviceAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { onLoadMoreData() },
            findViewById<RecyclerView>(R.id.rv_share_list)
        )
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadMyAdvice(offset)
    }

    override fun onLoadMoreData() {
        // Pre-increment sends the next page number, so 1 becomes 2 before the call.
        mViewModel.loadMyAdvice(++offset)
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_share
    }

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/mine/AdviceActivity").navigation()
        }
    }

}
