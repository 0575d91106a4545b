/*
 * Builds a two-tab topic screen whose tabs both host TopicListFragment, with the tab order and the
 * "page" argument chosen by UserInfoManager.isDoctor. Non-doctors also get a banner: initLoad asks
 * TopicViewModel for it, the bannersData observer set in initData fills the banner, and onStart
 * and onStop start and stop its autoplay. The tab views are built by SmartTabLayout once it is
 * bound to the ViewPager, then initUI grows the selected tab's title to 22 and shrinks the other
 * to 13.
 */
package com.lormetra.xdoctor.ui.fragment.topic

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.response.BannerImageBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.search.SearchActivity
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity
import com.lormetra.xdoctor.ui.adapter.banner.BannerImageAdapter
import com.lormetra.xdoctor.widget.banner.MyBanner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

class TopicFragment : BaseFragment() {
    private lateinit var mPagerAdapter: FragmentStatePagerItemAdapter
    private var tabAt: View? = null
    private var tabAt1: View? = null
    private var tabName: TextView? = null
    private var tabName1: TextView? = null
    /**
     * Created on first use, so the view model is only built when initLoad or initData first
     * touches it.
     */
    private val mViewModel: TopicViewModel by lazy {
        initViewModel<TopicViewModel>(
            this,
            TopicViewModel::class,
            TopicRepository::class
        )
    }

    /**
     * Starts with an empty list; the real items come later through setDatas in initData, not
     * through this adapter's constructor.
     */
    private val mAdapter: BannerImageAdapter by lazy {
        BannerImageAdapter(listOf())
    }


    companion object {
        fun newInstance(): TopicFragment {
            return TopicFragment()
        }
    }


    override fun getContentLayout(): Int {
        return R.layout.fragment_topic
    }

    override fun initView() {

        //非医生才显示
        requireView().findViewById<AppBarLayout>(R.id.abl2).isVisible = !UserInfoManager.isDoctor

        // Doctors see page 2 first under the patient_help title and page 1 second under
        // doctor_share; everyone else gets the reverse, so for a non-doctor tab 0 carries "page" =
        // 1.
        mPagerAdapter = FragmentStatePagerItemAdapter(
            childFragmentManager, FragmentPagerItems.with(context)
                .add(
                    if (UserInfoManager.isDoctor) getString(R.string.patient_help) else getString(R.string.doctor_share),
                    TopicListFragment::class.java,
                    Bundler().putInt("page", if (UserInfoManager.isDoctor) 2 else 1).get()
                )
                .add(
                    if (UserInfoManager.isDoctor) getString(R.string.doctor_share) else getString(R.string.patient_help),
                    TopicListFragment::class.java, Bundler().putInt(
                        "page", if (UserInfoManager.isDoctor) 1 else 2
                    ).get()
                )
                .create()
        )
        requireView().findViewById<ViewPager>(R.id.vp_topic).adapter = mPagerAdapter
        // The custom tab layout must be in place before setViewPager below, which creates the tab
        // views from it; initUI then looks up R.id.tv_tab_name inside those views.
        requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout)
            .setCustomTabView(
                TabProvider(
                    this.context,
                    R.layout.item_tab_layout2,
                    R.id.tv_tab_name
                )
            )
        requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.vp_topic))

        // Must run after setViewPager, since getTabAt(0) and getTabAt(1) only return views once
        // the tabs exist; otherwise the !! in initUI would throw.
        initUI()

        //banner
        requireView().findViewById<MyBanner>(R.id.banner).apply {
            setAdapter(mAdapter)
            setIndicator(CircleIndicator(context))
            // 指示器靠右
            setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    BannerUtils.dp2px(48f).toInt(),
                    BannerUtils.dp2px(36f).toInt()
                )
            )
        }
    }


    /**
     * The banner is only fetched for non-doctors, matching the hidden app bar in initView, so
     * doctors never load banner data.
     */
    override fun initLoad() {
        if (!UserInfoManager.isDoctor){
            mViewModel.getBanner()
        }
    }

    override fun initData() {
        mViewModel.bannersData.observe(this, Observer {
            // Each new value replaces the whole banner list.
            requireView().findViewById<MyBanner>(R.id.banner).setDatas(it.bannerList)
        })
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            SearchActivity.start()
        }

        requireView().findViewById<MyBanner>(R.id.banner).setOnBannerListener(object :
            OnBannerListener<BannerImageBean> {
            override fun OnBannerClick(data: BannerImageBean, position: Int) {
                // A null or empty linkId makes the click do nothing, so banners without a link are
                // display-only.
                if (!TextUtils.isEmpty(data.linkId)) {
                    HtmlActivity.start(data.linkId)
                }
            }

            fun onBannerChanged(position: Int) {
            }
        })

    }


    private fun initUI() {
        // Tab 0 starts as the selected one, so it gets the large size and tab 1 the small size.
        tabAt = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(0)
        tabName = tabAt!!.findViewById<TextView>(R.id.tv_tab_name)
        tabName!!.textSize = 22f
        tabAt1 = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(1)
        tabName1 = tabAt1!!.findViewById<TextView>(R.id.tv_tab_name)
        tabName1!!.textSize = 13f

        // SmartTabLayout passes the ViewPager's page events on to this listener.
        requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Only positions 0 and 1 exist, so any other value leaves the sizes unchanged;
                    // selecting tab 1 sets tab 0 to 13 and tab 1 to 22.
                    when (position) {
                        0 -> {
                            tabName!!.textSize = 22f
                            tabName1!!.textSize = 13f
                        }
                        1 -> {
                            tabName!!.textSize = 13f
                            tabName1!!.textSize = 22f
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })

    }

    //开始轮播
    override fun onStart() {
        super.onStart()
        // Autoplay runs only while the fragment is started and pauses again in onStop.
        requireView().findViewById<MyBanner>(R.id.banner).start()
    }

    // 停止轮播
    override fun onStop() {
        super.onStop()
        requireView().findViewById<MyBanner>(R.id.banner).stop()
    }

}
