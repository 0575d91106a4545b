/*
 * Shows one type of bill, chosen by the "page" argument, as a sectioned list with pull-to-refresh
 * and load-more. Each request goes through BillViewModel with the current offset. Results on
 * billData are flattened into header and content items and passed to BillAdapter.addNewData, which
 * uses the spinner state to choose between replacing and appending. Refresh, load-more and the
 * failure observer all share the offset counter.
 */
package com.lormetra.xdoctor.ui.fragment.bill

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.base.SectionBean
import com.lormetra.xdoctor.bean.response.BillHeadBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.BillAdapter
import com.lormetra.xdoctor.utils.Toast

import kotlinx.android.synthetic.main.fragment_bill.*

class BillFragment : BaseFragment(), PageListener {

    private val mViewModel: BillViewModel by lazy {
        initViewModel(this, BillViewModel::class, BillRepository::class)
    }
    private val mAdapter by lazy { BillAdapter() }
    private val mType by lazy {
        // When arguments or the "page" key are missing, the type falls back to 0.
        arguments?.getInt("page") ?: 0
    }
    // Page number of the latest request; pages start at 1.
    private var offset = 1

    override fun initView() {
        rv_bill.layoutManager = LinearLayoutManager(context)
        mAdapter.bindToRecyclerView(rv_bill)
    }

    override fun initLoad() {
        // The spinner is set first so that addNewData treats the first result as a refresh, not as
        // an appended page.
        swipeRefreshLayout.isRefreshing = true
        offset = 1
        mViewModel.loadBill(mType, offset)
    }

    override fun initData() {
        mViewModel.billData.observe(this, Observer { data ->
            if (UserInfoManager.isDoctor) {
                // Each month group becomes two entries: a header built from its month, income and
                // expenditure, and one content item wrapping the group's nested list. For example,
                // three months give six items.
                val collection =
                    data.receiptList.map {
                        val listItem = arrayListOf(
                            SectionBean(
                                true,
                                "header",
                                BillHeadBean(
                                    it.timeMonth,
                                    it.incomeMonth,
                                    it.expenditureMonth
                                )
                            ),
                            SectionBean(it.receiptList2)
                        )
                        listItem
                    }
                val list = collection.flatMap {
                    it
                }
                mAdapter.addNewData(list.toMutableList(), swipeRefreshLayout, rv_bill)
            } else {
                val collection =
                    data.cashbackList.map {
                        val listItem = arrayListOf(
                            SectionBean(
                                true,
                                "header",
                                BillHeadBean(
                                    it.timeMonth,
                                    it.incomeMonth,
                                    it.expenditureMonth
                                )
                            ),
                            SectionBean(it.cashbackList2)
                        )
                        listItem
                    }
                val list = collection.flatMap {
                    it
                }
                mAdapter.addNewData(list.toMutableList(), swipeRefreshLayout, rv_bill)
            }
        })
        mViewModel.dataFail.observe(this, Observer {
            swipeRefreshLayout.isRefreshing = false
            // Rolling the offset back makes the next load-more ask for the same page again; a
            // failed refresh keeps the offset at 1.
            if (offset > 1) { offset--; mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        swipeRefreshLayout.setOnRefreshListener { onRefreshData() }
        mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_bill)
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadBill(mType, offset)
    }

    override fun onLoadMoreData() {
        // The pre-increment means the first load-more asks for page 2.
        mViewModel.loadBill(mType, ++offset)
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_bill
    }

    companion object {
        /**
         * No arguments bundle is set here, so an instance made this way loads type 0.
         */
        fun newInstance(): BillFragment {
            return BillFragment()
        }
    }
}
