/*
 * Shows another user's profile and lets the viewer follow or unfollow them, chat with them, or
 * open their follow lists. The id and user type arrive as route extras. The type decides whether
 * to build a doctor layout with share and advice pages or a single help page, and each page is an
 * InfoFragment given the same id. Profile details come from the view model's LiveData and fill the
 * header. If the loaded type differs from the one in use, the pages are rebuilt, and each follow
 * change reloads the details.
 */
package com.lormetra.xdoctor.ui.activity.info

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserType
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.ui.activity.mine.list.ListActivity
import com.lormetra.xdoctor.ui.fragment.info.InfoFragment
import com.lormetra.xdoctor.ui.fragment.topic.TabProvider
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.loader.GlideImageLoader
import com.lormetra.xdoctor.widget.dialog.CancelDialog
import com.lormetra.xdoctor.widget.dialog.callback.CancelFollowListener
import kotlinx.android.synthetic.main.activity_info.*

//用户信息页面
@Route(path = "/info/InfoActivity")
class InfoActivity : BaseBarActivity() {
    private var offset = 1
    private val mViewModel: InfoViewModel by lazy { initViewModel(this, InfoViewModel::class, InfoRepository::class) }

    // The generated injector writes this field directly, and it stays empty if the extra is
    // absent.
    @JvmField
    @Autowired
    var otherId = ""

    // This stays empty when the activity is opened through the one-argument start, so the
    // non-doctor layout is shown until the loaded details say otherwise.
    @JvmField
    @Autowired
    var userType = ""

    // This records which layout is currently built, so initData can tell whether the loaded type
    // needs a rebuild.
    private var isDoctorType = true
    // initUI fills these only for the doctor layout, and its page listener uses them to enlarge
    // the selected tab.
    private var tabName: TextView? = null
    private var tabName1: TextView? = null
    private var tabAt: View? = null
    private var tabAt1: View? = null

    private var mPagerAdapter: FragmentStatePagerItemAdapter? = null
    override fun getContentLayout(): Int {
        return R.layout.activity_info
    }

    override fun initView() {
        // Any value other than the doctor type string, including the empty default, leads to the
        // help layout.
        isDoctorType = userType == UserType.DOCTOR.typeStr
        if (isDoctorType) {
            smartTabLayout_info.visibility = View.VISIBLE
            smartTabLayout_help.visibility = View.GONE
        } else {
            smartTabLayout_info.visibility = View.GONE
            smartTabLayout_help.visibility = View.VISIBLE
        }
        // Each branch sets a new pager adapter, so calling initView again discards the old pages
        // and builds new ones for the current type.
        if (isDoctorType) {
            mPagerAdapter = FragmentStatePagerItemAdapter(
                    supportFragmentManager,
                    FragmentPagerItems.with(this)
                            .add(getString(R.string.title_share), InfoFragment::class.java, Bundler().putInt("page", InfoFragment.SHARE).putString("otherId", otherId).get())
                            .add(getString(R.string.title_advice), InfoFragment::class.java, Bundler().putInt("page", InfoFragment.ADVICE).putString("otherId", otherId).get())
                            .create()
            )
            vp_info.adapter = mPagerAdapter
            smartTabLayout_info.setCustomTabView(TabProvider(this, R.layout.item_tab_layout_simple, R.id.tv_tab_name))
            smartTabLayout_info.setViewPager(vp_info)
            // This must run after setViewPager, because the tab views it looks up are created when
            // the tab layout binds to the pager.
            initUI()
        } else {
            vp_info.adapter = FragmentStatePagerItemAdapter(
                    supportFragmentManager,
                    FragmentPagerItems.with(this)
                            .add(getString(R.string.title_help), InfoFragment::class.java, Bundler().putInt("page", InfoFragment.HELP).putString("otherId", otherId).get())
                            .create()
            )
            smartTabLayout_help.setCustomTabView(TabProvider(this, R.layout.item_tab_layout_left, R.id.tv_tab_name))
            smartTabLayout_help.setViewPager(vp_info)
        }

    }

    override fun initLoad() {
        // The observers registered in initData receive the result, so a reload after a follow
        // change goes through the same path.
        mViewModel.loadUserDetail(otherId, offset)
    }

    override fun initData() {
        mViewModel.userDetailData.observe(this, Observer {
            GlideImageLoader.displayAvatarImage(this, it.head, cv_info_avatar)
            tv_info_name.text = it.nickName
            val speciality = it.speciality
            // An empty or missing speciality is shown as is, and a comma list such as "a,b" is
            // shown as "a | b".
            if (speciality == null || speciality.isEmpty()) {
                tv_label.text = it.speciality
            } else if (speciality.contains(",")) {
                tv_label.text = it.speciality.replace(",", " | ")
            } else {
                tv_label.text = it.speciality
            }
            tv_content.text = it.introduce
            // "1" means followed, so the button is marked selected, and the click listener reads
            // that to choose between unfollowing and following.
            cb_follow.isSelected = (it.isFollow == "1")
            when (it.isFollow) {
                "2" -> {
                    cb_follow.text = "加关注"
                }
                "1" -> {
                    cb_follow.text = "已关注"
                }
            }
            tv_follow_ta_num.text = it.followHe.toString()
            tv_ta_follow_num.text = it.heFollow.toString()
            if(it.starRatingNumber.isNullOrEmpty()){
                star.setRating(0)
            }else{
                // The rating string is converted to a number and doubled before display, so "3" is
                // shown as 6.
                val num = it.starRatingNumber.toInt() * 2
                star.setRating(num)
            }
            userType = it.userType
            // For example, if the screen was opened with no type extra, the help page is built; if
            // the details then report a doctor, the flags differ and initView builds the share and
            // advice pages instead.
            if (isDoctorType != (userType == UserType.DOCTOR.typeStr)) initView()
        })

        mViewModel.dataFail.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })

        mViewModel.followData.observe(this, Observer {
            // This hides the loading indicator that the follow click showed, and on success it
            // reloads the details so the button and counts are refreshed.
            hideLoading()
            if (it) {
                initLoad()
                Toast.showShort("关注成功")
            }
        })

        mViewModel.cancelFollowData.observe(this, Observer{
            hideLoading()
            if (it) {
                initLoad()
                Toast.showShort("取消成功")
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        cb_follow.setOnClickListener {
            // Loading is shown before the branch; when unfollowing, it is hidden either by the
            // dialog's cancel callback or by the cancelFollowData observer.
            showLoading()
            if (cb_follow.isSelected) {
                showCancelDialog()
            }else {
                mViewModel.follow(otherId)
            }
        }

        tv_send_message.setOnClickListener {
            RongYunUtils.startPrivateChat(this, otherId, tv_info_name.text.toString())
        }

        cl_follow_ta.setOnClickListener {
            // Both count blocks open the same list screen for this user, and they differ only in
            // the code passed.
            ListActivity.start( 4, otherId)
        }

        cl_ta_follow.setOnClickListener {
            ListActivity.start( 5, otherId)
        }
    }


    private fun initUI() {
        tabAt = smartTabLayout_info.getTabAt(0)
        // This assumes two tabs exist, which is true only for the doctor adapter; the first tab
        // starts selected at 14 sp and the second at 13 sp.
        tabName = tabAt!!.findViewById(R.id.tv_tab_name)
        tabName!!.textSize = 14f

        tabAt1 = smartTabLayout_info.getTabAt(1)
        tabName1 = tabAt1!!.findViewById(R.id.tv_tab_name)
        tabName1!!.textSize = 13f

        smartTabLayout_info.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The two text sizes are swapped so that whichever page is selected shows the larger
            // text.
            override fun onPageSelected(position: Int) {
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
        })
    }

    /**
     * 去除关注 弹框
     */
    private fun showCancelDialog() {
        CancelDialog.newInstance().setListener(object : CancelFollowListener {
            override fun onCancel() {
                hideLoading()
            }
            // Unfollowing needs the user type as well as the id, and userType holds the value from
            // the most recent details.
            override fun onSure() {
                mViewModel.cancelFollow(otherId, userType)
            }
        }).show(supportFragmentManager, "cancel")
    }

    companion object {
        @JvmStatic
        fun start(otherId: String?) {
            ARouter.getInstance().build("/info/InfoActivity")
                    .withString("otherId", otherId)
                    .navigation()

        }

        @JvmStatic
        fun start(otherId: String?, userType: String?) {
            ARouter.getInstance().build("/info/InfoActivity")
                    .withString("otherId", otherId)
                    .withString("userType", userType)
                    .navigation()
        }
    }
}
