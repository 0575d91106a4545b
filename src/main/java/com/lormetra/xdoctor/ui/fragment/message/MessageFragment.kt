/*
 * Builds the message screen as a ViewPager whose pages depend on UserInfoManager.isDoctor: doctors
 * get one conversation page with the tab strip hidden, and others get three pages. initView builds
 * a FragmentStatePagerItemAdapter, attaches it to vp_message and binds smartTabLayout to that
 * pager. In the three-page case it then calls initUI, which caches each tab's title and enlarges
 * the selected one as pages change. initLoad connects to the messaging service with the stored
 * ryToken and sends the user to login when the token is empty or the connection fails.
 */
package com.lormetra.xdoctor.ui.fragment.message

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.rongyun.callback.ConnectCallback
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.fragment.message.conversation.ConListFragment
import com.lormetra.xdoctor.ui.fragment.message.messagelist.MessageListFragment
import com.lormetra.xdoctor.utils.Toast

/**
 * 消息列表
 *
 */
class MessageFragment : BaseFragment() {
    /**
     * Assigned in initView from the role-dependent page list; null until then.
     */
    private var mPagerAdapter: FragmentStatePagerItemAdapter? = null
    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    override fun initData() {

    }

    /**
     * Views for tab 0, set only by initUI in the non-doctor branch and read by its page listener.
     */
    private var tabName: TextView? = null
    private var tabAt: View? = null

    private var tabName1: TextView? = null
    private var tabAt1: View? = null

    private var tabName2: TextView? = null
    private var tabAt2: View? = null
    /**
     * Both branches follow the same order: build the adapter, set it on the pager, then bind the
     * tab layout to that pager.
     */
    override fun initView() {
        if (UserInfoManager.isDoctor) {
            requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).visibility = View.GONE
            // Single page: ConListFragment with argument "page" = 0.
            mPagerAdapter = FragmentStatePagerItemAdapter(
                childFragmentManager, FragmentPagerItems.with(context)
                    .add(getString(R.string.news_chat), ConListFragment::class.java, Bundler().putInt("page", 0).get())
                    .create())

            requireView().findViewById<ViewPager>(R.id.vp_message).also {
                it.adapter = this.mPagerAdapter
            }

            // Called before setViewPager, which creates one tab view per adapter page from
            // item_tab_layout3.
            requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout)
                .setCustomTabView(R.layout.item_tab_layout3, R.id.tv_tab_name)
            requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.vp_message))

        } else {
            requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).visibility = View.VISIBLE
            // The two MessageListFragment pages differ only by their "page" argument, 1 and 2.
            mPagerAdapter = FragmentStatePagerItemAdapter(
                childFragmentManager, FragmentPagerItems.with(context)
                    .add(getString(R.string.news_chat), ConListFragment::class.java, Bundler().putInt("page", 0).get())
                    .add(getString(R.string.news_receive), MessageListFragment::class.java, Bundler().putInt("page", 1).get())
                    .add(getString(R.string.news_system), MessageListFragment::class.java, Bundler().putInt("page", 2).get())
                    .create())

            requireView().findViewById<ViewPager>(R.id.vp_message).also {
                it.adapter = this.mPagerAdapter
            }

            requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout)
                .setCustomTabView(R.layout.item_tab_layout3, R.id.tv_tab_name)
            requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.vp_message))

            // Must run after setViewPager, because getTabAt reads the tab views it created, and it
            // expects all three tabs to exist.
            initUI()
        }

    }

    override fun initLoad() {
        // An empty token skips the connection attempt and goes straight to the re-login prompt.
        if (UserInfoManager.getInstance().ryToken.isNotEmpty()){
            RongYunUtils.connect(UserInfoManager.getInstance().ryToken,object : ConnectCallback{
                override fun onSuccess(id: String) {

                }

                // A failed connection ends the same way as a missing token: a short toast, then
                // the login screen.
                override fun onError() {
                    Toast.showShort("账号异常，请重新登录")
                    LoginActivity.start()
                }

            })
        }else{
            Toast.showShort("账号异常，请重新登录")
            LoginActivity.start()
        }
    }

    /**
     * Tab 0 starts selected, so it starts at 14f and the others at 13f; the listener keeps the
     * selected tab at 14f and the rest at 13f.
     */
    private fun initUI() {
        tabAt = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(0)
        tabName = tabAt!!.findViewById(R.id.tv_tab_name)
        tabName!!.textSize = 14f

        tabAt1 = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(1)
        tabName1 = tabAt1!!.findViewById(R.id.tv_tab_name)
        tabName1!!.textSize = 13f

        tabAt2 = requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(2)
        tabName2 = tabAt2!!.findViewById(R.id.tv_tab_name)
        tabName2!!.textSize = 13f


        // Registered through SmartTabLayout, which passes on the pager's page events.
        requireView().findViewById<SmartTabLayout>(R.id.smartTabLayout).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Example: swiping to page 1 sets tabName1 to 14f and tabName and tabName2 to 13f;
                // a position outside 0–2 changes nothing.
                when (position) {
                    0 -> {
                        tabName!!.textSize = 14f
                        tabName1!!.textSize = 13f
                        tabName2!!.textSize = 13f

                    }

                    1 -> {
                        tabName!!.textSize = 13f
                        tabName1!!.textSize = 14f
                        tabName2!!.textSize = 13f

                    }

                    2 -> {
                        tabName!!.textSize = 13f
                        tabName1!!.textSize = 13f
                        tabName2!!.textSize = 14f
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * This layout must contain smartTabLayout and vp_message, which initView looks up.
     */
    override fun getContentLayout(): Int {
        return R.layout.fragment_message
    }

    override fun initListener() {
    }


}
