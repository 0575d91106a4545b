/*
 * Shows the user's starred items as two swipeable tabs. Both pages use StarFragment, and they
 * differ only in the "page" argument, which is 1 or 2. initView builds the pager adapter, attaches
 * it to the ViewPager and links the SmartTabLayout to that pager. Only after that does it call
 * initUI, because initUI needs the tabs to exist so it can fetch their title views. initUI then
 * keeps the two titles at 14sp and 13sp, swapping the sizes as the selected page changes.
 */
package com.lormetra.xdoctor.ui.activity.mine.star

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.ui.fragment.topic.TabProvider
import com.lormetra.xdoctor.ui.fragment.star.StarFragment
import com.lormetra.xdoctor.utils.ResUtils

@Route(path = "/mine/StarActivity")
class StarActivity : BaseBarActivity() {
	companion object {
         @JvmStatic
		fun start() {
			ARouter.getInstance()
				.build("/mine/StarActivity")
				.navigation()
		}
	 }


	private lateinit var mPagerAdapter: FragmentStatePagerItemAdapter
	/**
	 * Tab views and their title TextViews for positions 0 and 1 stay null until initUI fills them,
	 * and the page-change listener reads them afterwards.
	 */
	private var tabAt: View? = null
	private var tabName: TextView? = null
	private var tabAt1: View? = null
	private var tabName1: TextView? = null

	override fun initView() {
		findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.title_my_star)

		// Tab titles follow the order of the add calls, so position 0 is the article tab (page 1)
		// and position 1 is the advice tab (page 2).
		mPagerAdapter = FragmentStatePagerItemAdapter(
			supportFragmentManager,
			FragmentPagerItems.with(this)
				.add(
					this.getString(R.string.star_article), StarFragment::class.java,
					Bundler().putInt("page", 1).get()
				)
				.add(
					this.getString(R.string.star_advice), StarFragment::class.java,
					Bundler().putInt("page", 2).get()
				)
				.create()
		)
		findViewById<ViewPager>(R.id.vp_star).adapter = mPagerAdapter
		// The custom tab view is set before setViewPager, which builds the tabs from the adapter's
		// page titles.
		findViewById<SmartTabLayout>(R.id.stl_star).setCustomTabView(
			TabProvider(
				this,
				R.layout.item_tab_layout_simple,
				R.id.tv_tab_name
			)
		)
		findViewById<SmartTabLayout>(R.id.stl_star).setViewPager(findViewById<ViewPager>(R.id.vp_star))
		initUI()
	}

	override fun initListener() {
		findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
	}

	override fun getContentLayout(): Int = R.layout.activity_my_star

	private fun initUI() {
		// getTabAt only returns views after setViewPager has run, and each !! throws if the
		// adapter has fewer than two pages. The starting sizes assume page 0 is selected.
		tabAt = findViewById<SmartTabLayout>(R.id.stl_star).getTabAt(0)
		tabName = tabAt!!.findViewById(R.id.tv_tab_name)
		tabName!!.textSize = 14f
		tabAt1 = findViewById<SmartTabLayout>(R.id.stl_star).getTabAt(1)
		tabName1 = tabAt1!!.findViewById(R.id.tv_tab_name)
		tabName1!!.textSize = 13F
		findViewById<SmartTabLayout>(R.id.stl_star)
			.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
				override fun onPageScrolled(
					position: Int,
					positionOffset: Float,
					positionOffsetPixels: Int
				) {

				}

				// The selected tab's title is shown slightly larger
				override fun onPageSelected(position: Int) {
					// Swiping to the second page gives position 1, so the first title shrinks to
					// 13 and the second grows to 14. Any other position changes nothing, but with
					// two pages it never occurs.
					when (position) {
						0 -> {
							tabName!!.textSize = 14f
							tabName1!!.textSize = 13f
						}
						1 -> {
							tabName!!.textSize = 13f
							tabName1!!.textSize = 14f
						}
					}
				}

				override fun onPageScrollStateChanged(state: Int) {}
			})
	}
}
