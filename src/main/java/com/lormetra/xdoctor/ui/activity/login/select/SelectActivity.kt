/*
 * Shows a three-column grid of doctor specialties, pre-checks those named in the incoming
 * speciality text, and sends the chosen set to an update request. Route extras fill uid,
 * speciality, isLogon and isToMain. initLoad asks the ViewModel for the specialty list, and the
 * observers set up in initData feed the adapter and react to the update outcome. isLogon selects
 * between two flows: sign-up, which offers a skip action and moves on to the main or login screen,
 * and editing, which returns RESULT_OK to the caller and closes.
 */
package com.lormetra.xdoctor.ui.activity.login.select

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.MainActivity
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.adapter.SelectAdapter
import com.lormetra.xdoctor.utils.DisplayUtils
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.decoration.GridSpacingDecoration

/**
 * 医生特长选择
 */
@Route(path = "/login/SelectActivity")
class SelectActivity : BaseBarActivity(), View.OnClickListener {

    /** 使用委托方式初始化ViewModel */
    private val mViewModel: SelectViewModel by lazy {
        // Created on first access from the ViewModel class and the SelectRepository class.
        initViewModel(SelectViewModel::class, SelectRepository::class)
    }

    @Autowired(name = "uid")
    @JvmField
    var uid: String = ""

    @Autowired(name = "speciality")
    @JvmField
    var speciality: String = ""

    @Autowired(name = "isLogon")
    @JvmField
    var isLogon: Boolean = false

    @Autowired(name = "isToMain")
    @JvmField
    var isToMain: Boolean = false

    @Autowired(name = "specialtyList")
    @JvmField
    var specialtyList: String = ""

    private val mAdapter: SelectAdapter by lazy {
        SelectAdapter()
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_select
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_right).text = ResUtils.getString(R.string.jump)

        findViewById<RecyclerView>(R.id.rv_select).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_select).addItemDecoration(GridSpacingDecoration(DisplayUtils.dp2px(12f), false))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_select))
        // The title-bar skip action only appears in the sign-up flow, where isLogon is true.
        findViewById<TextView>(R.id.tv_title_right).visibility = if (isLogon) View.VISIBLE else View.GONE
    }

    override fun initLoad() {
        mViewModel.getDoctorSpecialty()
    }

    override fun initData() {
        // On a true value, the sign-up flow opens the main screen when isToMain is set and the
        // login screen otherwise. Outside sign-up, the caller gets RESULT_OK with the same Intent
        // and this screen finishes.
        mViewModel.infoData.observe(this) {
            if (it) {
                if (isLogon) {
                    if (isToMain) {
                        MainActivity.start()
                    } else {
                        LoginActivity.start()
                    }
                } else {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        /** 观察方式 - 领域数据 */
        mViewModel.specialtyData.observe(this) {
            // If speciality contains ", " it is split, so "A, B" becomes [A, B] and every item
            // whose name is in that list is checked. A single value such as "A" checks only the
            // item with exactly that name. An empty speciality leaves the items as received.
            if (!TextUtils.isEmpty(speciality)) {
                if (speciality.contains(", ")) {
                    var specialtys = speciality.split(", ")
                    it.specialtyList.forEach { specialty ->
                        specialty.isCheck = specialtys.contains(specialty.name)
                    }
                    mAdapter.setNewData(it.specialtyList)

                } else {
                    it.specialtyList.forEach { specialty ->
                        specialty.isCheck = specialty.name == speciality
                    }
                    mAdapter.setNewData(it.specialtyList)
                }
            } else {
                mAdapter.setNewData(it.specialtyList)
            }
        }
        /** 观察请求失败 */
        mViewModel.dataFail.observe(this) {
            // A failure only hides the loading indicator and shows the message, so the current
            // selection stays untouched.
            hideLoading()
            Toast.showShort(it.msg)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lormetra.xdoctor.user.R.id.tv_btn -> {
                // In sign-up, an empty uid skips saving and goes straight to the main screen. With
                // a uid, at least one item must be chosen before the update is sent. Outside
                // sign-up, the update is sent without this check.
                if (isLogon) {
                    if (uid.isEmpty()) {
                        MainActivity.start()
                    } else {
                        /** 获取选中的项 */
                        if (mAdapter.countSelect() == 0) {
                            Toast.showShort("至少选择一项特长")
                            return
                        }
                        /** 调用更新接口请求更新 */
                        mViewModel.updateDoctor(uid, mAdapter.getSelectString())
                    }
                } else {
                    /** 调用更新接口请求更新 */
                    mViewModel.updateDoctor(uid, mAdapter.getSelectString())
                }
            }
            // Skipping saves nothing and picks the same destination as the sign-up success path.
            com.lormetra.xdoctor.user.R.id.tv_title_right -> {
                /** 跳过 */
                if (isToMain) {
                    MainActivity.start()
                } else {
                    LoginActivity.start()
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Editing launch with isLogon false: the result comes back to the caller under requestCode
         * after a successful update.
         */
        @JvmStatic
        fun start(activity: Activity, speciality: String, uid: String, requestCode: Int) {
            ARouter.getInstance().build("/login/SelectActivity").withString("uid", uid)
                .withString("speciality", speciality).withBoolean("isLogon", false).navigation(activity, requestCode)
        }

        /**
         * Passes only isLogon, so uid, speciality and isToMain keep their defaults.
         */
        @JvmStatic
        fun start(activity: Activity, isLogon: Boolean, requestCode: Int) {
            ARouter.getInstance().build("/login/SelectActivity").withBoolean("isLogon", isLogon).navigation(activity, requestCode)
        }

        /**
         * Sign-up launch with isLogon true and no request code, so no result is delivered to any
         * caller.
         */
        @JvmStatic
        fun start(uid: String, isToMain: Boolean) {
            ARouter.getInstance().build("/login/SelectActivity").withString("uid", uid)
                .withBoolean("isLogon", true).withBoolean("isToMain", isToMain).navigation()
        }
    }
}
