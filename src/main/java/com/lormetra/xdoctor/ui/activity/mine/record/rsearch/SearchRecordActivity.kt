/*
 * Shows a paged list of receipt or cashback records filtered by a query mode and optional start
 * and stop dates. The search button, pull-to-refresh and load-more all call the view model's
 * loadRecords with the current offset, query code and date strings. The observed searchData result
 * is turned into header-plus-list sections for the adapter, while dataFail hides the spinner and
 * steps the page counter back. The query, date and offset fields are read when a request is sent,
 * so they must be set before a load starts.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rsearch

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.bean.base.SectionBean
import com.lormetra.xdoctor.bean.response.RecordHeadBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.ReceiveRecordAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.dialog.TimePickerDialog
import kotlinx.android.synthetic.main.activity_search_record.*

/**
 * 搜索记录的界面
 */
@Route(path = "/mine/SearchRecordActivity")
class SearchRecordActivity : BaseBarActivity(), PageListener {

    // Created on first use, bound to this activity and built with SearchRecordRepository.
    private val mViewModel by lazy {
        initViewModel(this, SearchRecordViewModel::class, SearchRecordRepository::class)
    }

    private val mAdapter by lazy {
        ReceiveRecordAdapter()
    }

    // Both dates stay empty strings until picked and are sent as they are, even after a radio mode
    // is chosen later.
    var startTime = ""
    var stopTime = ""
    // Query mode sent as a string: 1, 2 and 3 come from the rb_date, rb_week and rb_month buttons,
    // and 4 is set when a date is picked by hand.
    var query = 1

    /**
     * 偏移量
     */
    private var offset = 1

    companion object {
        @JvmStatic
        fun start() {
            // The path must match the @Route value on this class for the navigation to resolve.
            ARouter.getInstance().build("/mine/SearchRecordActivity").navigation()
        }
    }

    override fun getContentLayout(): Int
        = R.layout.activity_search_record

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.search_record)
        rv_record.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(rv_record)
    }

    override fun initLoad() {
        srl_search_record.isRefreshing = true
        mViewModel.loadRecords(offset, query.toString(), startTime, stopTime)
    }

    override fun initData() {
        mViewModel.apply {
            searchData.observe(this@SearchRecordActivity, Observer {
                // Doctors get receiptList and everyone else gets cashbackList. Each day becomes
                // two sections: a header built from its time group, order count and amount, then
                // one section holding that day's items. Three days flatten to six entries.
                val dataList = if (UserInfoManager.isDoctor) {
                    val list = it.receiptList.map { day ->
                        val sections = mutableListOf<SectionBean>()
                        sections.add(
                            SectionBean(
                                true,
                                "header",
                                RecordHeadBean(day.timeGroup, day.dayOrderNumber, day.dayAmount)
                            )
                        )
                        sections.add(SectionBean(day.receiptList2))
                        sections
                    }
                    list.flatten()
                } else {
                    val list = it.cashbackList.map { day ->
                        val sections = mutableListOf<SectionBean>()
                        sections.add(
                            SectionBean(
                                true,
                                "header",
                                RecordHeadBean(day.timeGroup, day.dayOrderNumber, day.dayAmount)
                            )
                        )
                        sections.add(SectionBean(day.cashbackList2))
                        sections
                    }
                    list.flatten()
                }
                mAdapter.addNewData(dataList.toMutableList(), srl_search_record, rv_record)
            })

            dataFail.observe(this@SearchRecordActivity, Observer { e ->
                srl_search_record.isRefreshing = false
                // A failed later page steps offset back so the next load-more asks for the same
                // page again, e.g. a failure on page 3 leaves offset at 2. A first-page failure
                // keeps offset at 1.
                if (offset > 1) { offset--; mAdapter.loadMoreFail() }
                Toast.showShort(e.msg)
            })
        }
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        ll_start.setOnClickListener {
            TimePickerDialog.newInstance()
                .setIClickCallback(object : TimePickerDialog.IClickCallback {
                    override fun onSure(s: String) {
                        // Clearing the radio group fires its listener with an id that matches no
                        // branch, so setting query to 4 afterwards switches to the hand-picked
                        // date mode.
                        rg_search.clearCheck()
                        query = 4
                        startTime = s
                        tv_start_time.text = s.replace("-", ".")
                    }
                })
                .show(supportFragmentManager, "timePicker")
        }
        ll_stop.setOnClickListener {
            TimePickerDialog.newInstance()
                .setIClickCallback(object : TimePickerDialog.IClickCallback {
                    override fun onSure(s: String) {
                        rg_search.clearCheck()
                        query = 4
                        stopTime = s
                        tv_stop_time.text = s.replace("-", ".")
                    }
                })
                .show(supportFragmentManager, "timePicker")
        }
        // Choosing a radio mode does not clear startTime or stopTime.
        rg_search.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_date -> query = 1
                R.id.rb_week -> query = 2
                R.id.rb_month -> query = 3
            }
        }
        tv_search_record.setOnClickListener {
            srl_search_record.isRefreshing = true
            // A new search restarts paging from the first page.
            offset = 1
            mViewModel.loadRecords(offset, query.toString(), startTime, stopTime)
        }
        srl_search_record.setOnRefreshListener {
            onRefreshData()
        }
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            onLoadMoreData()
        }, rv_record)
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadRecords(offset, query.toString(), startTime, stopTime)
    }

    override fun onLoadMoreData() {
        // The pre-increment asks for the next page, and dataFail undoes it if the request fails.
        mViewModel.loadRecords(++offset, query.toString(), startTime, stopTime)
    }
}
