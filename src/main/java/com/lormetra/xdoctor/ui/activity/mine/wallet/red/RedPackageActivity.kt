/*
 * Shows the current user's cashback records as a list. initLoad asks the view model to fetch them.
 * initData observes its two LiveData fields: a success fills the adapter and a failure shows a
 * toast. The observers are bound to this activity's lifecycle, so a result posted while the screen
 * is inactive is delivered once it becomes active again.
 */
package com.lormetra.xdoctor.ui.activity.mine.wallet.red

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.adapter.RedPackageAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.decoration.DividerDecoration

/**
 * 页面名称:红包返现列表页面
 */
@Route(path = "/list/RedPackageActivity")
class RedPackageActivity : BaseBarActivity() {

    /**
     * Created on first use; initViewModel is given both the view model class and the repository
     * class it needs.
     */
    private val mViewModel by lazy { initViewModel(RedPackageViewModel::class, RedPackageRepository::class) }

    private val mAdapter by lazy { RedPackageAdapter() }

    companion object {
        @JvmStatic
        fun start() {
            // The path must match the @Route value above, or navigation will not find this screen.
            ARouter.getInstance()
                    .build("/list/RedPackageActivity")
                    .navigation()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.bank_crash)

        findViewById<RecyclerView>(R.id.rv_red).layoutManager = LinearLayoutManager(this)

        // The layout manager is set first, then the adapter is attached to the same list.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_red))

        // Adds a divider between items, using R.dimen.dp_12.
        findViewById<RecyclerView>(R.id.rv_red).addItemDecoration(
                DividerDecoration.getCommonDivider(
                        this,
                        R.dimen.dp_12,
                        true
                )
        )

    }

    override fun initLoad() {
        mViewModel.getCashList()
    }

    override fun initData() {
        // 流水列表
        mViewModel.data.observe(this, Observer {
            // Each emission replaces the whole list rather than appending to it.
            mAdapter.setNewData(it.cashbackList)
        })
        // 流水请求失败
        mViewModel.dataFail.observe(this, Observer {
            // Shows the message carried by the ApiException from the view model.
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun getContentLayout() = R.layout.activity_red_list

}
