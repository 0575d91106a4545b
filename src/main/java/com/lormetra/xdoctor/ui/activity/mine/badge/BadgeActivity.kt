/*
 * Shows the current user's badge wall: a page title, the name and avatar passed in at launch, and
 * a four-column grid of 16 badge slots. The slots are four badge types with four slots each.
 * initLoad first fills the grid with blank slots and then asks BadgeViewModel to fetch badges. The
 * badgeData observer set up in initData turns the result into one earned count per type and
 * rebuilds the slot list through handData and getBadgeBeans.
 */
package com.lormetra.xdoctor.ui.activity.mine.badge

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.BadgeBean
import com.lormetra.xdoctor.ui.adapter.BadgeAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.loader.GlideImageLoader

import kotlinx.android.synthetic.main.activity_badge.*

@Route(path = "/mine/BadgeActivity")
class BadgeActivity : BaseBarActivity() {
    // Set from the "name" intent extra by BadgeActivity$$ARouter$$Autowired. It stays empty until
    // that injection runs.
    @JvmField
    var name = ""
    @JvmField
    var url = ""

    companion object {
        @JvmStatic
        fun start(name: String, url: String) {
            ARouter.getInstance()
                    .build("/mine/BadgeActivity")
                    .withString("name", name)
                    .withString("url", url)
                    .navigation()
        }
    }

    private val mViewModel: BadgeViewModel by lazy {
        initViewModel(this, BadgeViewModel::class, BadgeRepository::class)
    }

    private val mAdapter: BadgeAdapter by lazy {
        BadgeAdapter()
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_badge
    }

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.badge)
        // Four columns match the four slots per type, so each row holds one type, in the order
        // handData appends them.
        rv_badge.layoutManager = GridLayoutManager(this, 4)
        rv_badge.isNestedScrollingEnabled = false
        mAdapter.bindToRecyclerView(rv_badge)
        tv_badge_name.text = name
        GlideImageLoader.displayDoctorAvatarImage(this, url, cv_badge_avatar)
    }

    override fun initLoad() {
        initBadge()
        mViewModel.loadBadge()
    }

    override fun initData() {
        mViewModel.badgeData.observe(this, Observer {
            // Only badges marked earned (isGet "1") are counted. Unearned entries of a type never
            // light a slot.
            val type1Bean = it.badgeList.filter { it.type == "1" && it.isGet == "1" }
            val type2Bean = it.badgeList.filter { it.type == "2" && it.isGet == "1" }
            val type3Bean = it.badgeList.filter { it.type == "3" && it.isGet == "1" }
            val type4Bean = it.badgeList.filter { it.type == "4" && it.isGet == "1" }

            // The level of the last earned badge in list order becomes the lit-slot count. For
            // example, earned levels "1" and "2" give star = 2. A non-numeric level makes toInt
            // throw NumberFormatException.
            val star = if (type1Bean.isEmpty()) 0 else type1Bean.last().level.toInt()
            val focus = if (type2Bean.isEmpty()) 0 else type2Bean.last().level.toInt()
            val share = if (type3Bean.isEmpty()) 0 else type3Bean.last().level.toInt()
            val help = if (type4Bean.isEmpty()) 0 else type4Bean.last().level.toInt()
            handData(star, focus, share, help)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
    }

    // The rows go in the fixed order star, focus, share, help. Each row gets exactly four beans,
    // so the grid always holds 16 items.
    fun handData(star: Int, focus: Int, share: Int, help: Int) {
        val list: MutableList<BadgeBean> = mutableListOf()
        list.addAll(getBadgeBeans(star))
        list.addAll(getBadgeBeans(focus))
        list.addAll(getBadgeBeans(share))
        list.addAll(getBadgeBeans(help))
        mAdapter.setNewData(list)
    }

    // Four slots per badge type; the first `life` of them are shown as earned.
    private fun getBadgeBeans(life: Int): MutableList<BadgeBean> {
        val list = mutableListOf<BadgeBean>()
        repeat(4) {
            list.add(BadgeBean())
        }
        // A life above 4 indexes past the four beans and throws IndexOutOfBoundsException. A life
        // of zero or less lights no slot.
        repeat(life) {
            list[it].setShow(true)
        }
        return list
    }

    // Sixteen blank slots keep the grid its full size while the request is still pending.
    private fun initBadge() {
        val list = mutableListOf<BadgeBean>()
        repeat(16) {
            list.add(BadgeBean())
        }
        mAdapter.setNewData(list)
    }
}
