/*
 * Home screen fragment: it shows two list tabs, a banner carousel and a collapsing app bar, and
 * its shortcut buttons open search, scan, publish, list and receive-code screens. HomeViewModel
 * LiveData feeds the banner images, the ratio check and ratio update, the luck result and error
 * toasts. A pull-to-refresh posts HomeRefresh on RxBus, and the spinner stops when a
 * StopHomeRefresh event arrives. That RxBus subscription is kept in subscribe and released in
 * onDestroy.
 */
package com.lormetra.xdoctor.ui.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.google.android.material.appbar.AppBarLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.bean.response.BannerImageBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.luck.LuckActivity
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.mine.list.ListActivity
import com.lormetra.xdoctor.ui.activity.publish.PublishActivity
import com.lormetra.xdoctor.ui.activity.receive.rcode.ReceiveCodeActivity
import com.lormetra.xdoctor.ui.activity.scan.ScanActivity
import com.lormetra.xdoctor.ui.activity.search.SearchActivity
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity
import com.lormetra.xdoctor.ui.adapter.banner.BannerImageAdapter
import com.lormetra.xdoctor.ui.fragment.list.ListFragment
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.event.HomeRefresh
import com.lormetra.xdoctor.utils.event.StopHomeRefresh
import com.lormetra.xdoctor.widget.dialog.LuckDialog
import com.lormetra.xdoctor.widget.dialog.SetRatioDialog
import com.lormetra.xdoctor.widget.dialog.callback.SureListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), View.OnClickListener {
    // Holds the StopHomeRefresh subscription created in initData, so onDestroy can unregister it.
    private var subscribe: Disposable? = null
    private val mViewModel: HomeViewModel by lazy {
        initViewModel(this, HomeViewModel::class, HomeRepository::class)
    }
    private lateinit var mPagerAdapter: FragmentStatePagerItemAdapter

    override fun getContentLayout() = R.layout.fragment_home

    companion object {
        fun newInstance() = HomeFragment()
    }

    // Tracks whether the scroll distance is beyond the collapsible height; only
    // handleTitleBarEvaluate flips it.
    private var mIsLightMode = true
    // Starts with no images and is filled through banner.setDatas when bannersData emits.
    private val mAdapter by lazy { BannerImageAdapter(emptyList()) }
    // showLuckDialog shows its dialog only when this equals "2".
    private var isRegLuck = "1"

    override fun initView() {
        ivSign.visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE
        cl_select.visibility = if (UserInfoManager.isDoctor) View.VISIBLE else View.GONE
        iv_scan.visibility = if (!UserInfoManager.isDoctor) View.VISIBLE else View.GONE

        // The tab order depends on the user: a doctor sees patient_help with page 2 first, and
        // anyone else sees doctor_share with page 1 first. Each title is built alongside its own
        // "page" argument, so a title always goes with the matching page.
        mPagerAdapter = FragmentStatePagerItemAdapter(
            childFragmentManager, FragmentPagerItems.with(context)
                .add(
                    if (UserInfoManager.isDoctor) getString(R.string.patient_help) else getString(R.string.doctor_share),
                    ListFragment::class.java, Bundler()
                        .putInt(
                            "page", if (UserInfoManager.isDoctor) 2 else 1
                        ).get()
                )
                .add(
                    if (UserInfoManager.isDoctor) getString(R.string.doctor_share) else getString(R.string.patient_help),
                    ListFragment::class.java, Bundler()
                        .putInt(
                            "page", if (UserInfoManager.isDoctor) 1 else 2
                        ).get()
                )
                .create()
        )
        vp_home.adapter = mPagerAdapter
        smartTabLayout.setCustomTabView(SimpleTabProvider(context, R.layout.item_tab_layout, R.id.tv_tab_name, R.id.iv_image))
        smartTabLayout.setViewPager(vp_home)
        // verticalOffset is 0 when the bar is expanded and negative while it collapses, so it is
        // negated to a positive distance. h is the part of the bar above the tab strip. For
        // example, a 600px bar with a 100px strip gives h = 500.
        abl.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val totalScrollRange = appBarLayout!!.height
                val h = totalScrollRange - smartTabLayout.height
                handleTitleBarEvaluate(-verticalOffset, h)
            }
        })
        banner.setAdapter(mAdapter)
        banner.setIndicator(CircleIndicator(banner.context))
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        // Only the right and bottom margins are set, to 48dp and 36dp converted to pixels.
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0, 0,
                BannerUtils.dp2px(48f).toInt(),
                BannerUtils.dp2px(36f).toInt()
            )
        )
    }

    override fun initLoad() {
        mViewModel.getBanner()
    }

    override fun initData() {
        // Each observer uses the fragment as its lifecycle owner, so updates arrive only while it
        // is active.
        mViewModel.bannersData.observe(this, Observer {
            banner.setDatas(it.bannerList)
        })
        // ReceiveCodeActivity opens whatever the value is; only the toast depends on success.
        mViewModel.ratioSetData.observe(this, Observer {
            if (it) Toast.showShort("设置成功")
            ReceiveCodeActivity.start()
        })
        mViewModel.dataFail.observe(this, Observer {
            Toast.showShort(it.msg)
        })
        subscribe = RxBus.getInstance().toFlowable(StopHomeRefresh::class.java).subscribe(
            Consumer<StopHomeRefresh> { stopRefresh() })
        // TextUtils.isEmpty treats null as empty, so a missing ratio also opens the set-ratio
        // dialog first.
        mViewModel.ratioData.observe(this, Observer {
            if (TextUtils.isEmpty(it)) {
                setRatioDialog()
            } else {
                ReceiveCodeActivity.start()
            }
        })
        mViewModel.isLuck.observe(this, Observer {
            if (it) {
                LuckActivity.start()
            }
        })
    }

    override fun initListener() {
        // This only posts the event; the spinner is cleared by stopRefresh or by scrolling in
        // handleTitleBarEvaluate.
        srl_home.setOnRefreshListener {
            RxBus.getInstance().post(HomeRefresh())
        }
        et_search.setOnClickListener(this)
        iv_scan.setOnClickListener(this)
        tv_receive.setOnClickListener(this)
        tv_publish_share.setOnClickListener(this)
        tv_my_user.setOnClickListener(this)
        ivSign.setOnClickListener(this)

        banner.setOnBannerListener(object : OnBannerListener<BannerImageBean> {
            override fun OnBannerClick(data: BannerImageBean, position: Int) {
                data.run {
                    if (!TextUtils.isEmpty(linkId)) HtmlActivity.start(linkId)
                }
            }

            fun onBannerChanged(position: Int) {}
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The ids are matched against the user module's R class, not this module's.
            com.lormetra.xdoctor.user.R.id.tv_my_user -> ListActivity.start(1)
            com.lormetra.xdoctor.user.R.id.tv_publish_share -> PublishActivity.start()
            // For non-doctors this tap does nothing; the result arrives through ratioData.
            com.lormetra.xdoctor.user.R.id.tv_receive -> if (UserInfoManager.isDoctor) mViewModel.getRatio()
            // Login is checked before the camera permission is requested.
            com.lormetra.xdoctor.user.R.id.iv_scan -> {
                if (UserInfoManager.getInstance().isUserLogin) {
                    openScan()
                } else {
                    LoginActivity.start()
                }
            }
            com.lormetra.xdoctor.user.R.id.et_search -> SearchActivity.start()
            // The outcome comes back through isLuck, which starts LuckActivity when it is true.
            com.lormetra.xdoctor.user.R.id.ivSign -> mViewModel.loadLuck()
        }
    }

    // Pull-to-refresh works only when the bar is fully expanded. With top = 0 refresh is enabled.
    // With top = 120, any running spinner is cancelled and refresh is disabled until the bar
    // returns to 0.
    private fun handleTitleBarEvaluate(top: Int, totalHeight: Int) {
        if (top <= totalHeight && mIsLightMode) {
            mIsLightMode = false
        } else if (top > totalHeight && !mIsLightMode) {
            mIsLightMode = true
        }
        if (top == 0) {
            srl_home.isEnabled = true
        } else {
            srl_home.isRefreshing = false
            srl_home.isEnabled = false
        }
    }

    // The banner plays automatically only between onStart and onStop.
    override fun onStart() {
        super.onStart()
        banner.start()
    }

    override fun onStop() {
        super.onStop()
        banner.stop()
    }

    // This is only for doctors. Confirming calls setRatio, whose ratioSetData observer then opens
    // the receive-code screen. Cancelling opens that screen directly, so both paths end there.
    private fun setRatioDialog() {
        if (UserInfoManager.isDoctor) {
            SetRatioDialog.newInstance().setSureListener(object : SetRatioDialog.SureListener {
                override fun onRatio(ratio: String) {
                    mViewModel.setRatio(ratio)
                }

                override fun onCancel() {
                    ReceiveCodeActivity.start()
                }
            }).show(childFragmentManager, "ratio")
        }
    }

    private fun stopRefresh() {
        srl_home.isRefreshing = false
    }

    // The subscription is unregistered before super.onDestroy, so stopRefresh cannot touch views
    // after teardown.
    override fun onDestroy() {
        RxBus.getInstance().unregister(subscribe)
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun openScan() {
        // RxPermissions emits one boolean for the camera request. CheckResult is suppressed
        // because the returned Disposable is not kept.
        RxPermissions(this)
            .request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) {
                    ScanActivity.start()
                } else {
                    Toast.showShort("请打开手机相机权限")
                }
            }
    }

    // A win in the dialog opens LuckActivity, the same screen that a true isLuck result opens.
    private fun showLuckDialog() {
        if (isRegLuck == "2") LuckDialog.newInstance().setSureListener(object : SureListener {
            override fun onWin() {
                LuckActivity.start()
            }
        }).show(childFragmentManager, "luck")
    }
}
