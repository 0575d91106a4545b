/*
 * Lists the user's article drafts and lets each one be deleted. The view model loads the drafts
 * and exposes LiveData for the list, the delete result and request errors, and initData observes
 * all three. onRemove, called by the adapter through DraftListener, shows a loading indicator that
 * the result or error observer later hides.
 */
package com.lormetra.xdoctor.ui.activity.mine.draft

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.DraftListBean
import com.lormetra.xdoctor.ui.adapter.DraftAdapter
import com.lormetra.xdoctor.ui.adapter.callback.DraftListener
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast

@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/DraftActivity")
class DraftActivity : BaseBarActivity(), DraftListener {


    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance()
                    .build("/mine/DraftActivity")
                    .navigation()
        }
    }

    /**
     * Created lazily on first use from the DraftViewModel and DraftRepository classes.
     */
    private val mViewModel by lazy { initViewModel<DraftViewModel, DraftRepository>(this, DraftViewModel::class, DraftRepository::class) }
    private val mAdapter by lazy { DraftAdapter() }

    override fun getContentLayout(): Int = R.layout.activity_receive_record

    override fun initView() {
        // The layout's swipe-to-refresh gesture is turned off, so pulling the list does not reload
        // it.
        findViewById<SwipeRefreshLayout>(R.id.srl).isEnabled = false
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.draft)
        findViewById<RecyclerView>(R.id.rv_draft).layoutManager = LinearLayoutManager(this)
        // The adapter is bound after the layout manager is set, then given this activity as its
        // delete listener.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_draft))
        mAdapter.setDraftListenerClick(this)
    }

    override fun initLoad() {
        mViewModel.loadDraft()
    }

    override fun initData() {
        mViewModel.getDraftData().observe(this, Observer<DraftListBean> {
            // Each emission replaces the adapter's whole list with the bean's articleDraftList.
            mAdapter.setNewData(it.articleDraftList)
        })
        mViewModel.removeData.observe(this, Observer<Boolean> {
            // Hides the indicator shown in onRemove, then shows a success or failure toast
            // depending on the Boolean.
            hideLoading()
            if (it) {
                Toast.showShort("删除成功")
            } else {
                Toast.showShort("删除失败")
            }
        })

        // Request errors also end the loading state and show the exception's msg.
        mViewModel.dataFail.observe(this, Observer<ApiException> {
            hideLoading()
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * Deletes by articleId; the view model runs the call, and the outcome arrives on removeData or
     * dataFail.
     */
    override fun onRemove(position: Int, articleId: String) {
        showLoading()
        mViewModel.deleteDraft(articleId)
    }
}
