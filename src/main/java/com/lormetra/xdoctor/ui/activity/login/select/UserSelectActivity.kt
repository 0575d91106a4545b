/*
 * Shows the doctor specialties as a three-column grid and returns the user's pick to the caller.
 * Opening it through start expects a result. initLoad asks the view model for specialties, and
 * initData's observer feeds the list of each SpecialtyBean that arrives into the adapter. Pressing
 * tv_btn puts the adapter's selected id and key into the activity's intent and finishes with
 * RESULT_OK.
 */
package com.lormetra.xdoctor.ui.activity.login.select

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.adapter.UserSelectAdapter
import com.lormetra.xdoctor.utils.DisplayUtils
import com.lormetra.xdoctor.widget.decoration.GridSpacingDecoration
import kotlinx.android.synthetic.main.activity_user_select.*

/**
 * 选择会诊专科
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/help/UserSelectActivity")
class UserSelectActivity : BaseBarActivity(), View.OnClickListener {
    private val mViewModel by lazy {
        initViewModel(
            this,
            SelectViewModel::class,
            SelectRepository::class
        )
    }

    private val mAdapter: UserSelectAdapter by lazy {
        UserSelectAdapter()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Launched through ARouter with request code 301, so the caller's onActivityResult
            // receives the result under that code.
            ARouter.getInstance()
                .build("/help/UserSelectActivity")
                .navigation(activity, 301)
        }
    }

    override fun initView() {
        rv_select.layoutManager = GridLayoutManager(this, 3)
        // Item spacing is 12dp, converted to pixels before the decoration uses it.
        rv_select.addItemDecoration(GridSpacingDecoration(DisplayUtils.dp2px(12f), false))
        mAdapter.bindToRecyclerView(rv_select)
    }

    override fun initLoad() {
        mViewModel.getDoctorSpecialty()
    }

    override fun initData() {
        mViewModel.specialtyData.observe(this,
            Observer {
                mAdapter.setNewData(it.specialtyList)
            })
    }

    override fun initListener() {
        tv_btn.setOnClickListener(this)
        iv_back.setOnClickListener { finish() }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lormetra.xdoctor.user.R.id.tv_btn -> {
                val selectId = mAdapter.getSelectId()
                val selectKey = mAdapter.getSelectKey()
                // The selection is written into this activity's own intent, which is then handed
                // back as the result data.
                intent.putExtra("keyId", selectId)
                intent.putExtra("selectKey", selectKey)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_user_select
    }

}
