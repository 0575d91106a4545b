/*
 * Shows one paged list, picked by mTypeId from the arguments: advice items through AdviceAdapter,
 * share or help articles through InfoShareAdapter. Every request goes to InfoViewModel with the
 * page number in offset and with otherId; refresh resets the page to 1, and load-more raises it
 * before requesting. The LiveData observers feed only the adapter that matches mTypeId. A failure
 * stops the spinner, rolls back a load-more page and shows the error message.
 */
package com.lormetra.xdoctor.ui.fragment.info

import androidx.recyclerview.widget.LinearLayoutManager
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.AdviceItemBean
import com.lormetra.xdoctor.bean.response.AdvicePageResponse
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.adapter.AdviceAdapter
import com.lormetra.xdoctor.ui.adapter.InfoShareAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_collect_list.*

class InfoFragment : BaseFragment(), PageListener {

    companion object {
        //分享
        const val SHARE = 1

        //建议
        const val ADVICE = 2

        //求助
        const val HELP = 3

        fun newInstance(): InfoFragment {
            return InfoFragment()
        }
    }

    private val mViewModel: InfoViewModel by lazy { initViewModel(this, InfoViewModel::class, InfoRepository::class) }
    private val mAdapter: InfoShareAdapter by lazy { InfoShareAdapter() }
    private val mAdviceAdapter: AdviceAdapter by lazy { AdviceAdapter() }
    private var offset = 1
    // The role-based default (ADVICE for doctors, SHARE otherwise) is used only when no arguments
    // Bundle is set; when a Bundle is set, its "page" int is taken as is.
    private val mTypeId: Int by lazy {
        arguments?.getInt("page") ?: if (UserInfoManager.isDoctor) ADVICE else SHARE
    }
    // Empty string when no otherId was passed; it goes unchanged into every load.
    private val otherId: String by lazy {
        arguments?.getString("otherId") ?: ""
    }

    override fun initView() {
        rv_collect.setBackgroundColor(ResUtils.getColor(R.color.white))
        rv_collect.layoutManager = LinearLayoutManager(context)

        // Only one adapter is attached here; initListener and the observers branch on the same
        // mTypeId, so data and load-more events reach this adapter.
        when (mTypeId) {
            ADVICE -> mAdviceAdapter.bindToRecyclerView(rv_collect)
            SHARE, HELP -> mAdapter.bindToRecyclerView(rv_collect)
        }
    }

    override fun initLoad() {
        srl.isRefreshing = true
        offset = 1
        when (mTypeId) {
            ADVICE -> mViewModel.loadMyAdvice(offset, otherId)
            SHARE, HELP -> mViewModel.loadShare(offset, otherId)
        }
    }

    override fun initData() {
        mViewModel.shareData.observe(this, Observer<List<ArticleItemBean>> {
            if (mTypeId == SHARE || mTypeId == HELP) {//分享、求助
                mAdapter.addNewData(it.toMutableList(), srl, rv_collect)
            }
        })

        mViewModel.adviceData.observe(this, Observer<AdvicePageResponse<List<AdviceItemBean>>> {
            if (mTypeId == ADVICE) {//我的建议
                mAdviceAdapter.addNewData(it.proposalList.toMutableList(), srl, rv_collect)
            }
        })

        mViewModel.dataFail.observe(this, Observer<ApiException> {
            srl.isRefreshing = false
            // Example: a load-more for page 3 fails, so offset goes back to 2 and the next
            // load-more asks for page 3 again; a failed first page leaves offset at 1.
            if (offset > 1) { offset--; if (mTypeId == ADVICE) mAdviceAdapter.loadMoreFail() else mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        srl.setOnRefreshListener { onRefreshData() }

        when (mTypeId) {
            ADVICE -> mAdviceAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_collect)
            SHARE, HELP -> mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_collect)
        }
    }

    override fun onRefreshData() {
        offset = 1
        when (mTypeId) {
            ADVICE -> mViewModel.loadMyAdvice(offset, otherId)
            SHARE, HELP ->  mViewModel.loadShare(offset, otherId)
        }
    }

    override fun onLoadMoreData() {
        when (mTypeId) {
            // Pre-increment: from offset 1 this requests page 2, and offset stays at 2 unless a
            // failure rolls it back.
            ADVICE -> mViewModel.loadMyAdvice(++offset, otherId)
            SHARE, HELP -> mViewModel.loadShare(++offset, otherId)
        }
    }

    override fun getContentLayout() = R.layout.fragment_collect_list
}
