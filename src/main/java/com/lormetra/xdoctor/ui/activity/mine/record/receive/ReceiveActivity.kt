/*
 * Shows today's receipt count and total in a list header above a paged list of receipt records,
 * and refreshes that list by pull-down or extends it by load-more. Requests go through the view
 * model with a page number. The view model returns results and failures as observed data that
 * update the header and adapter. The offset field is the shared paging state. Refresh resets it,
 * load-more advances it, and a failed later page moves it back.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.receive

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.activity.mine.record.rcount.ReceiveCountActivity
import com.lormetra.xdoctor.ui.activity.mine.record.rrecord.ReceiveRecordActivity
import com.lormetra.xdoctor.ui.adapter.ReceiveAdapter
import com.lormetra.xdoctor.utils.StatusBarUtil
import com.lormetra.xdoctor.utils.utilcode.util.TimeUtils

import kotlinx.android.synthetic.main.activity_receive.*

import java.text.SimpleDateFormat
import java.util.Locale

@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/ReceiveActivity")
class ReceiveActivity : BaseBarActivity(), PageListener {
    /**
     * These header views are found in the inflated header, so they stay null until initView runs.
     * The !! uses in initData and initListener need that to happen first.
     */
    private var tv_bill_hint: TextView? = null
    private var tv_bill_account: TextView? = null
    private var tv_time: TextView? = null
    private var ll_receive_record: LinearLayout? = null
    private var ll_receive_count: LinearLayout? = null


    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/mine/ReceiveActivity").navigation()
        }
    }

    override fun getContentLayout() = R.layout.activity_receive

    private val mViewModel by lazy { initViewModel(ReceiveViewModel::class, ReceiveRepository::class) }
    private val mAdapter by lazy { ReceiveAdapter() }
    /**
     * One-based page number sent with each request. It starts at 1.
     */
    private var offset = 1

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        StatusBarUtil.StatusBarDarkMode(this)
    }

    override fun initView() {
        rv_receive.layoutManager =
            LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(rv_receive)
        // Inflated without a parent and added as an adapter header, so the summary views sit
        // inside the list rather than in the activity layout.
        val header =
            LayoutInflater.from(this).inflate(R.layout.activity_receive_top, null)
                .let {
                    tv_bill_hint = it.findViewById(R.id.tv_bill_hint)
                    tv_bill_account = it.findViewById(R.id.tv_bill_account)
                    tv_time = it.findViewById(R.id.tv_time)
                    ll_receive_record = it.findViewById(R.id.ll_receive_record)
                    ll_receive_count = it.findViewById(R.id.ll_receive_count)
                    it
                }
        mAdapter.addHeaderView(header)
    }

    override fun initLoad() {
        // Shows the spinner before the first request. The failure observer turns it off again.
        srl_receive_list.isRefreshing = true
        mViewModel.selAccountBook(offset)
    }

    override fun initData() {
        mViewModel.getReceiveData().observe(
            this,
            Observer { t ->
                tv_bill_hint!!.text = ("今日收款" + t.recordNumber + "笔" + " 共计")
                tv_bill_account!!.text = t.totalAmount
                tv_time!!.text =
                    TimeUtils.getNowString(SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()))
                // The page's records are handed to addNewData along with the refresh layout and
                // list, with the flag set to false.
                mAdapter.addNewData(t.recordList.toMutableList(), srl_receive_list, rv_receive, false)
            }
        )
        mViewModel.dataFail.observe(this, Observer {
            srl_receive_list.isRefreshing = false
            // Only pages after the first are rolled back. If page 3 fails, offset returns to 2, so
            // the next load-more asks for page 3 again. A failed first page leaves offset at 1.
            if (offset > 1) { offset--; mAdapter.loadMoreFail() }
        })
    }

    override fun initListener() {
        iv_receive_back.setOnClickListener {
            finish()
        }
        ll_receive_record!!.setOnClickListener {
            //收款记录
            ReceiveRecordActivity.start()
        }
        ll_receive_count!!.setOnClickListener {
            //收款统计
            ReceiveCountActivity.start()
        }
        srl_receive_list.setOnRefreshListener { onRefreshData() }
        mAdapter.setOnLoadMoreListener(
            { onLoadMoreData() },
            rv_receive
        )
    }

    override fun onRefreshData() {
        // Refresh always restarts from page 1.
        offset = 1
        mViewModel.selAccountBook(offset)
    }

    override fun onLoadMoreData() {
        // Pre-increment sends the next page and keeps it. With offset 2, page 3 is requested and
        // offset becomes 3.
        mViewModel.selAccountBook(++offset)
    }
}
