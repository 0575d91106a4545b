/*
 * Shows a paged list of the user's collected items in a swipe-refresh list, using one of two
 * adapters chosen by mTypeId. Refresh and load-more both call ShareViewModel.loadMyCollect with
 * the page counter offset. Results and errors come back through the view model's two LiveData
 * fields, observed in initData, which feed the chosen adapter or roll the page back.
 */
package com.lormetra.xdoctor.ui.fragment.collect

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.CollectHelpAdapter
import com.lormetra.xdoctor.ui.adapter.CollectShareAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import kotlinx.android.synthetic.main.fragment_collect_list.*

class ShareFragment : BaseFragment(), PageListener {

    override fun getContentLayout() = R.layout.fragment_collect_list

    // Built with the ShareRepository type because ShareViewModel takes a repository in its
    // constructor.
    private val mViewModel: ShareViewModel by lazy { initViewModel(ShareViewModel::class, ShareRepository::class) }
    // Lazy, so normally only the adapter matching mTypeId is created and bound.
    private val mAdapter: CollectShareAdapter by lazy { CollectShareAdapter() }
    private val mAdviceAdapter: CollectHelpAdapter by lazy { CollectHelpAdapter() }
    // Page type from the arguments; without arguments it depends on the user's role
    private val mTypeId by lazy {
        arguments?.getInt("page") ?: if (UserInfoManager.isDoctor) (ADVICE) else (SHARE)
    }
    // 1-based page number sent as offset: refresh resets it to 1, load-more raises it before the
    // request, and a failed load-more lowers it again.
    private var offset = 1

    override fun initView() {

        rv_collect.setBackgroundColor(ResUtils.getColor(R.color.white))
        rv_collect.layoutManager = LinearLayoutManager(context)

        // The same SHARE/ADVICE choice is repeated in initData, initListener and the failure
        // handler, so a new page type needs a branch in each.
        when (mTypeId) {
            SHARE -> {
                mAdapter.bindToRecyclerView(rv_collect)
            }
            ADVICE -> {
                mAdviceAdapter.bindToRecyclerView(rv_collect)
            }

        }
    }

    override fun initLoad() {
        // Shows the spinner for the first load, since no swipe gesture started it.
        srl.isRefreshing = true
        offset = 1
        mViewModel.loadMyCollect(offset = offset, type = mTypeId)
    }

    override fun initData() {
        mViewModel.collectData.observe(this, Observer {
            when (mTypeId) {
                SHARE -> {
                    // The whole page goes to the adapter together with srl and rv_collect; offset
                    // is not passed, so addNewData decides how the items join the list.
                    mAdapter.addNewData(it.collectArticleList.toMutableList(), srl, rv_collect)
                }
                ADVICE -> {
                    mAdviceAdapter.addNewData(it.collectArticleList.toMutableList(), srl, rv_collect)
                }
            }
        })
        mViewModel.dataFail.observe(this, Observer {
            // Stops the spinner on any failure, first page or later.
            srl.isRefreshing = false

            // Undoes the increment from the failed load-more so the next attempt asks for the same
            // page: failing at offset 3 sets it back to 2, and the next onLoadMoreData requests 3
            // again. A failed first load or refresh leaves offset at 1.
            if (offset > 1) { offset--; if (mTypeId == SHARE) mAdapter.loadMoreFail() else mAdviceAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        // The swipe gesture shows its own spinner, so onRefreshData does not set isRefreshing.
        srl.setOnRefreshListener { onRefreshData() }
        when (mTypeId) {
            SHARE -> {
                mAdapter.setOnLoadMoreListener(
                    BaseQuickAdapter.RequestLoadMoreListener { onLoadMoreData() },
                    rv_collect
                )
            }
            ADVICE -> {
                mAdviceAdapter.setOnLoadMoreListener(
                    BaseQuickAdapter.RequestLoadMoreListener { onLoadMoreData() },
                    rv_collect
                )
            }
        }

    }

    override fun onRefreshData() {

        offset = 1
        mViewModel.loadMyCollect(offset = offset, type = mTypeId)
    }

    override fun onLoadMoreData() {
        // Raised before the request; the dataFail observer lowers it again if the request fails.
        offset++
        mViewModel.loadMyCollect(offset = offset, type = mTypeId)
    }


    companion object {

        /**
         * Passes no arguments, so mTypeId falls back to the user's role.
         */
        fun newInstance(): ShareFragment {
            return ShareFragment()
        }

        const val SHARE = 1
        const val ADVICE = 2
    }
}
