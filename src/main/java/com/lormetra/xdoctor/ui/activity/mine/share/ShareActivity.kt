/*
 * Lists the current user's own articles with pull-to-refresh and paging, and lets items be deleted
 * or new ones created. Page requests go through the view model, with offset as a 1-based page
 * number. Its shareData, dataFail, delete and isSuccess streams are observed here and update the
 * adapter, the spinner and toasts. The isLoadMore flag tells a failure whether to roll the page
 * back. Returning from the create screen with request code 901 reloads page one and keeps the
 * returned id, which is opened in the details screen once isSuccess emits true.
 */
package com.lormetra.xdoctor.ui.activity.mine.share

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.activity.callback.PageListener
import com.lormetra.xdoctor.ui.activity.publish.PublishActivity
import com.lormetra.xdoctor.ui.adapter.ShareAdapter
import com.lormetra.xdoctor.ui.adapter.callback.ItemRemoveListener
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast

import kotlinx.android.synthetic.main.activity_share.*

@Route(path = "/mine/ShareActivity")
class ShareActivity : BaseBarActivity(), PageListener, ItemRemoveListener {
    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/mine/ShareActivity").navigation()
        }
    }

    private var offset = 1
    private var isLoadMore = false
    // Built on first use from the view model and repository classes.
    private val mViewModel by lazy { initViewModel(ShareViewModel::class, ShareRepository::class) }
    private val mAdapter by lazy { ShareAdapter() }
    private var articleId: String? = ""

    override fun initView() {
        // Doctors see the share title, and everyone else sees the publish title.
        tv_page_title.text = ResUtils.getString(if (UserInfoManager.isDoctor) R.string.title_my_share else R.string.title_my_publish)
        tv_title_right.text = ResUtils.getString(R.string.create)
        rv_share_list.setBackgroundColor(ResUtils.getColor(R.color.white))
        rv_share_list.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(rv_share_list)
        mAdapter.setItemRemoveListener(this)
    }

    override fun initLoad() {
        offset = 1
        // Shows the spinner by hand here, because no swipe has happened yet; for onRefreshData the
        // swipe itself shows it.
        srl_share_list.isRefreshing = true
        mViewModel.loadMyShare(offset)
    }

    override fun initData() {
        mViewModel.shareData.observe(this, Observer {
            isLoadMore = false
            mAdapter.addNewData(it.articleList, srl_share_list, rv_share_list)
        })
        mViewModel.dataFail.observe(this, Observer {
            // Clears both the loading view and the spinner, whichever call failed.
            hideLoading()
            srl_share_list.isRefreshing = false
            // Undoes the increment from onLoadMoreData so that a retry asks for the same page:
            // offset 3 becomes 4 on load more and returns to 3 on failure.
            if (isLoadMore) { isLoadMore = false; offset--; mAdapter.loadMoreFail() }
            Toast.showShort(it.msg)
        })
        mViewModel.delete.observe(this, Observer {
            hideLoading()
            Toast.showShort("删除成功")
            mAdapter.remove(it)
        })
        mViewModel.isSuccess.observe(this, androidx.lifecycle.Observer { t ->
            if (t) {
                ArticleDetailsActivity.start(articleId)
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_title_right.setOnClickListener { PublishActivity.startBack(this) }
        srl_share_list.setOnRefreshListener { onRefreshData() }
        mAdapter.setOnLoadMoreListener({ onLoadMoreData() }, rv_share_list)
    }

    override fun onRefreshData() {
        offset = 1
        mViewModel.loadMyShare(offset)
    }

    override fun onLoadMoreData() {
        isLoadMore = true
        // The pre-increment sends the next page, so offset 1 requests page 2.
        mViewModel.loadMyShare(++offset)
    }

    override fun getContentLayout() = R.layout.activity_share

    override fun onRemove(position: Int, id: String) {
        showLoading()
        mViewModel.deleteArticle(position, id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 901) {
            initLoad();
            // Null when no data came back or the data has no id extra.
            articleId = data?.getStringExtra("id")
        }
    }
}
