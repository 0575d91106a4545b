/*
 * Shows the bill list screen as five swipeable tabs, each a BillFragment told its position through
 * a "page" int argument. initView sets the title and picks the tab titles from one of two string
 * arrays, depending on whether the user is a doctor. It then builds a state pager adapter from
 * those titles, attaches it to the ViewPager and binds the tab strip to that pager. initListener
 * closes the screen when the back icon is tapped.
 */
package com.lormetra.xdoctor.ui.activity.mine.bill

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.fragment.bill.BillFragment
import com.lormetra.xdoctor.utils.ResUtils

import kotlinx.android.synthetic.main.activity_bill.*

@Route(path = "/mine/BillActivity")
class BillActivity : BaseBarActivity() {

    // Opens this screen through ARouter, so the path string must match the @Route path on the
    // class.
    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance()
                .build("/mine/BillActivity")
                .navigation()
        }
    }

    // Tab titles; stays empty until initView fills it, and the adapter is built only after that.
    private var types = emptyList<String>()
    private lateinit var mPagerAdapter: FragmentStatePagerItemAdapter

    override fun getContentLayout(): Int = R.layout.activity_bill

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.bill)
        if (UserInfoManager.isDoctor) {
            types = ResUtils.getStringArray(R.array.doctor_bill_type).toList()
        } else {
            types = ResUtils.getStringArray(R.array.bill_type).toList()
        }
        // Indexes 0 to 4 are read directly, so whichever array is chosen must hold at least five
        // entries or this throws IndexOutOfBoundsException; each fragment's "page" equals its tab
        // position.
        mPagerAdapter = FragmentStatePagerItemAdapter(
            supportFragmentManager, FragmentPagerItems.with(this)
                .add(types[0], BillFragment::class.java, Bundler().putInt("page", 0).get())
                .add(types[1], BillFragment::class.java, Bundler().putInt("page", 1).get())
                .add(types[2], BillFragment::class.java, Bundler().putInt("page", 2).get())
                .add(types[3], BillFragment::class.java, Bundler().putInt("page", 3).get())
                .add(types[4], BillFragment::class.java, Bundler().putInt("page", 4).get())
                .create()
        )
        val vp = findViewById<ViewPager>(R.id.vp_bill)
        vp.adapter = mPagerAdapter
        // The custom tab layout has to be set before setViewPager, which is what creates the tabs.
        smartTabLayout_bill.setCustomTabView(R.layout.item_bill_tab, R.id.tab_name)
        smartTabLayout_bill.setViewPager(vp)
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            this.finish()
        }
    }
}
