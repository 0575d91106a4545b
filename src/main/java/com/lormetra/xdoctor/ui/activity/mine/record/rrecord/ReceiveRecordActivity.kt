/*
 * Shows the payment record list with pull-to-refresh and load-more paging. Each request goes
 * through ReceiveRecordViewModel.loadRecords with the page in offset and the three filters null.
 * Results arrive in recordData and are flattened into section rows; errors arrive in dataFail. The
 * title action opens SearchRecordActivity.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rrecord

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.base.SectionBean
import com.lormetra.xdoctor.bean.response.RecordHeadBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.activity.mine.record.rsearch.SearchRecordActivity
import com.lormetra.xdoctor.ui.adapter.ReceiveRecordAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import kotlinx.android.synthetic.main.activity_receive_record.*

/**
 * 收款记录
 */
@Route(path = "/mine/ReceiveRecordActivity")
class ReceiveRecordActivity : BaseBarActivity(), PageListener {

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/mine/ReceiveRecordActivity").navigation()
        }
    }

    private val mViewModel by lazy {
        initViewModel(this, ReceiveRecordViewModel::class, ReceiveRecordRepository::class)
    }
    private val mAdapter by lazy { ReceiveRecordAdapter() }
    // Page number, starting at 1. It is raised before each load-more, lowered again when that page
    // fails, and reset to 1 on refresh.
    private var offset = 1

    override fun getContentLayout(): Int = R.layout.activity_receive_record

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.search_record)
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "搜索"
        rv_draft.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(rv_draft)
    }

    override fun initLoad() {
        srl.isRefreshing = true
        mViewModel.loadRecords(offset, null, null, null)
    }

    override fun initData() {
        mViewModel.recordData.observe(this, Observer {
            // Doctors see receipts and other users see cashbacks, both in the day list and in each
            // day's items.
            val records = if (UserInfoManager.isDoctor) it.receiptList else it.cashbackList
            // Each day becomes two rows: a header with its time group, order count and amount,
            // then the day's items. For example, three days give six rows.
            val dataList = records.flatMap { day ->
                listOf(
                    SectionBean(true, "header", RecordHeadBean(day.timeGroup, day.dayOrderNumber, day.dayAmount)),
                    SectionBean(if (UserInfoManager.isDoctor) day.receiptList2 else day.cashbackList2)
                )
            }
            mAdapter.addNewData(dataList.toMutableList(), srl, rv_draft)
        })
        mViewModel.dataFail.observe(this, Observer {
            srl.isRefreshing = false
            // Rolling back keeps the page sequence intact. If page 3 fails, offset returns to 2
            // and the next load-more asks for 3 again. A failed first page leaves offset at 1.
            if (offset > 1) { offset--; mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        //按时间搜索收款记录
        tv_title_right.setOnClickListener { SearchRecordActivity.start() }
        srl.setOnRefreshListener { onRefreshData() }
        mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_draft)
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadRecords(offset, null, null, null)
    }

    override fun onLoadMoreData() {
        mViewModel.loadRecords(++offset, null, null, null)
    }
}
