/*
 * Shows the user's collected items as two swipeable tabs, each a ShareFragment whose "page"
 * argument tells it to show either ADVICE or SHARE content. initView builds the pager adapter and
 * attaches it to the ViewPager. It then sets up custom tab views and links the tab strip to the
 * pager. Last, initUI, which needs those tab views to exist, grabs both tab labels and keeps the
 * selected one at 14sp and the other at 13sp.
 */
package com.lormetra.xdoctor.ui.activity.mine.collect

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.fragment.topic.TabProvider
import com.lormetra.xdoctor.ui.fragment.collect.ShareFragment
import com.lormetra.xdoctor.utils.ResUtils

@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/CollectActivity")
class CollectActivity : BaseBarActivity() {

    /**
     * Tab container views for positions 0 and 1, set only in initUI once the tab strip has created
     * its tabs.
     */
    private var tabAt: View? = null
    private var tabAt1: View? = null

    /**
     * Labels inside those tabs; the page-change listener dereferences them with !!, so initUI must
     * run before any page change.
     */
    private var tabName: TextView? = null
    private var tabName1: TextView? = null

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance()
                    .build("/mine/CollectActivity")
                    .navigation()
        }
    }


    override fun getContentLayout(): Int = R.layout.activity_collect_list

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.my_collect)
        // Tab order depends on the user's role: for a doctor, tab 0 is title_help with page ADVICE
        // and tab 1 is title_share with page SHARE; for anyone else the two are swapped. Because
        // both title and page use the same isDoctor check, each title always travels with its
        // matching page constant.
        mPagerAdapter = FragmentStatePagerItemAdapter(
                supportFragmentManager,
                FragmentPagerItems.with(this)
                        .add(
                                if (
                                        UserInfoManager.isDoctor
                                )
                                    getString(R.string.title_help)
                                else
                                    getString(R.string.title_share)
                                ,
                                ShareFragment::class.java,
                                Bundler().putInt(
                                        "page", if (
                                UserInfoManager.isDoctor
                        )
                            ShareFragment.ADVICE
                        else
                            ShareFragment.SHARE
                                ).get()
                        )
                        .add(
                                if (
                                        UserInfoManager.isDoctor
                                )
                                    getString(R.string.title_share)
                                else
                                    getString(R.string.title_help)
                                ,
                                ShareFragment::class.java,
                                Bundler().putInt(
                                        "page",
                                        if (
                                                UserInfoManager.isDoctor
                                        )
                                            ShareFragment.SHARE
                                        else
                                            ShareFragment.ADVICE
                                ).get()
                        )
                        .create())
        findViewById<ViewPager>(R.id.vp_collect).adapter = mPagerAdapter
        // The custom tab view must be set before setViewPager, because the tab strip builds its
        // tabs from the adapter at that point; each tab is inflated from item_tab_layout_simple
        // and labelled through tv_tab_name.
        findViewById<SmartTabLayout>(R.id.stl_collect).setCustomTabView(TabProvider(
                this,
                R.layout.item_tab_layout_simple,
                R.id.tv_tab_name))
        findViewById<SmartTabLayout>(R.id.stl_collect).setViewPager(findViewById(R.id.vp_collect))
        // Runs last, since it reads tab views that only exist after setViewPager above.
        initUI()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Assigned once in initView; as a state adapter, fragments moved off screen may be destroyed
     * and later rebuilt from their page bundle.
     */
    private var mPagerAdapter: FragmentStatePagerItemAdapter? = null

    private fun initUI() {
        val stl = findViewById<SmartTabLayout>(R.id.stl_collect)
        tabAt = stl.getTabAt(0)
        tabName = tabAt!!.findViewById(R.id.tv_tab_name)
        // Starting sizes assume page 0 is shown first: active label 14sp, inactive label 13sp.
        tabName!!.setTextSize(14f)
        tabAt1 = stl.getTabAt(1)
        tabName1 = tabAt1!!.findViewById(R.id.tv_tab_name)
        tabName1!!.setTextSize(13f)
        // The tab strip passes the ViewPager's page events on to this listener; only selection
        // changes the labels, so the two scroll callbacks stay empty.
        stl.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only two pages exist, so positions 0 and 1 cover every case; selecting page 1
                // swaps the sizes to 13sp for the first label and 14sp for the second.
                when (position) {
                    0 -> {
                        tabName!!.setTextSize(14f)
                        tabName1!!.setTextSize(13f)
                    }
                    1 -> {
                        tabName!!.setTextSize(13f)
                        tabName1!!.setTextSize(14f)
                    }
                }
            }


        })
    }


}
