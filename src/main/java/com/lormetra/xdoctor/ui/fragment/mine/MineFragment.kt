/*
 * Shows the signed-in account's profile page: name, avatar, badge, balance and four counters, plus
 * rows that open related screens. Which rows appear, how the four tabs are labelled and which
 * counter fills which tab all depend on UserInfoManager.isDoctor. initLoad asks the view model for
 * the user page. initData observes the userData and dataFail results, and it also reloads whenever
 * a MineRefresh event arrives on RxBus. Every tap goes through onClick, which reuses the balance
 * and avatar URL cached from the last successful load.
 */
package com.lormetra.xdoctor.ui.fragment.mine

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.user.R as UserR
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.fragment.BaseFragment
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.ShareListener
import com.lormetra.xdoctor.ui.activity.info.InfoActivity
import com.lormetra.xdoctor.ui.activity.mine.advice.AdviceActivity
import com.lormetra.xdoctor.ui.activity.mine.badge.BadgeActivity
import com.lormetra.xdoctor.ui.activity.mine.collect.CollectActivity
import com.lormetra.xdoctor.ui.activity.mine.draft.DraftActivity
import com.lormetra.xdoctor.ui.activity.mine.feed.FeedbackActivity
import com.lormetra.xdoctor.ui.activity.mine.list.ListActivity
import com.lormetra.xdoctor.ui.activity.mine.safe.SafeActivity
import com.lormetra.xdoctor.ui.activity.mine.setting.SettingActivity
import com.lormetra.xdoctor.ui.activity.mine.share.ShareActivity
import com.lormetra.xdoctor.ui.activity.mine.star.StarActivity
import com.lormetra.xdoctor.ui.activity.mine.userInfo.UserInfoActivity
import com.lormetra.xdoctor.ui.activity.mine.wallet.WalletActivity
import com.lormetra.xdoctor.um.UmUtils
import com.lormetra.xdoctor.utils.PhotoUtils
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.event.MineRefresh
import com.lormetra.xdoctor.utils.loader.GlideImageLoader
import com.lormetra.xdoctor.widget.CircleImageView
import com.lormetra.xdoctor.widget.dialog.ShareDialog

import io.reactivex.disposables.Disposable

class MineFragment : BaseFragment(), View.OnClickListener, ShareListener {

    /**
     * Created on first access, so the view model is only built when initLoad or initData first
     * touches it.
     */
    private val mViewModel by lazy {
        this@MineFragment.initViewModel(MineViewModel::class, MineRepository::class)
    }
    /**
     * Kept so onDestroy can pass the MineRefresh subscription to RxBus.unregister; it is null
     * until initData runs.
     */
    private var subscribe : Disposable? = null

    /**
     * The last balance from userData, handed to WalletActivity; it stays "0.00" if a wallet row is
     * tapped before any load succeeds.
     */
    private var balance = "0.00"
    /**
     * The avatar URL from the last load, passed to BadgeActivity with the displayed name; it is
     * empty until data arrives.
     */
    private var url:String = ""

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Doctors see ll_wallet, the badge row and cl_my_users, while others see only ll_u_wallet, so
     * exactly one wallet row is visible in either role.
     */
    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_wallet)
            .isVisible = UserInfoManager.isDoctor
        requireView().findViewById<LinearLayout>(R.id.ll_u_wallet)
            .isVisible = !UserInfoManager.isDoctor
        requireView().findViewById<LinearLayout>(R.id.ll_badge)
            .isVisible = UserInfoManager.isDoctor
        requireView().findViewById<ConstraintLayout>(R.id.cl_my_users)
            .isVisible= UserInfoManager.isDoctor
        if (UserInfoManager.isDoctor) {
            // Both doctor_tab and user_tab must hold at least four entries, or reading tabs[3]
            // throws.
            val tabs = ResUtils.getStringArray(R.array.doctor_tab)
            requireView().findViewById<TextView>(R.id.tv_tab1).text = tabs[0]
            requireView().findViewById<TextView>(R.id.tv_tab2).text = tabs[1]
            requireView().findViewById<TextView>(R.id.tv_tab3).text = tabs[2]
            requireView().findViewById<TextView>(R.id.tv_tab4).text = tabs[3]
        } else {
            val tabs = ResUtils.getStringArray(R.array.user_tab)
            requireView().findViewById<TextView>(R.id.tv_tab1).text = tabs[0]
            requireView().findViewById<TextView>(R.id.tv_tab2).text = tabs[1]
            requireView().findViewById<TextView>(R.id.tv_tab3).text = tabs[2]
            requireView().findViewById<TextView>(R.id.tv_tab4).text = tabs[3]
        }
    }

    /**
     * Also used as the pull-to-refresh action; the result arrives through the observers set up in
     * initData.
     */
    override fun initLoad() {
        mViewModel.getUserPage()
    }

    override fun initData() {
        // Each success clears the pull-to-refresh spinner and caches balance and avatar URL for
        // onClick. It writes the balance into both money views, since only one wallet row is
        // shown.
        mViewModel.userData.observe(this, {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_mine).isRefreshing = false
            balance = it.balance
            requireView().findViewById<TextView>(R.id.tv_name).text = it.nickName
            url = it.head
            GlideImageLoader.displayAvatarImage(context, it.head,requireView().findViewById(R.id.iv_info_avatar))
            GlideImageLoader.displayBadgeImage(context,it.badge,requireView().findViewById(R.id.iv_badge))
            requireView().findViewById<TextView>(R.id.tv_money).text = "￥${it.balance}"
            requireView().findViewById<TextView>(R.id.tv_u_money).text = "￥${it.balance}"
            // The same four count views hold different figures per role, matching the tab labels
            // chosen in initView. For example, a non-doctor sees the fans count in tv_collect_num
            // and the collect count in tv_advice_num. Keep this mapping in step with the labels
            // and with the per-role targets in onClick.
            if (UserInfoManager.isDoctor) {
                requireView().findViewById<TextView>(R.id.tv_share_num).text = it.articleNumber
                requireView().findViewById<TextView>(R.id.tv_advice_num).text = it.myProposalNumber
                requireView().findViewById<TextView>(R.id.tv_star_num).text = it.myStarRatingNumber
                requireView().findViewById<TextView>(R.id.tv_collect_num).text = it.myCollectNumber
            } else {
                requireView().findViewById<TextView>(R.id.tv_collect_num).text = it.myFansNumber
                requireView().findViewById<TextView>(R.id.tv_star_num).text = it.myFollowNumber
                requireView().findViewById<TextView>(R.id.tv_advice_num).text = it.myCollectNumber
                requireView().findViewById<TextView>(R.id.tv_share_num).text = it.articleNumber
            }
        })
        // A failed load also stops the spinner and any loading indicator, then shows the failure
        // message.
        mViewModel.dataFail.observe(this, {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_mine).isRefreshing = false
            hideLoading()
            Toast.showShort(it.msg)
        })
        // A MineRefresh posted from anywhere reloads the page the same way initLoad does.
        subscribe = RxBus.getInstance().toFlowable(MineRefresh::class.java).subscribe {
            mViewModel.getUserPage()
        }
    }

    override fun initListener() {
        requireView().findViewById<CircleImageView>(R.id.iv_info_avatar).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_wallet).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_u_wallet).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_badge).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_my_users).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_my_attention).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_my_info).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_draft).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_safe).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_feed).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_share).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_advice).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_star).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        requireView().findViewById<CircleImageView>(R.id.iv_info_avatar).setOnClickListener(this)
        // Pull-to-refresh reuses initLoad; the spinner is switched off by whichever observer fires
        // next.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_mine).setOnRefreshListener{
            initLoad()
        }
    }

    /**
     * A null view or an unmatched id falls through every branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            UserR.id.iv_info_avatar -> InfoActivity.start(UserInfoManager.getInstance().user_id)
            UserR.id.iv_setting -> SettingActivity.start()
            // Both wallet rows open the same screen with the cached balance string.
            UserR.id.ll_wallet, UserR.id.ll_u_wallet-> WalletActivity.start(balance)
            // The name is read back from the on-screen text view, so it is whatever the last
            // successful load wrote there.
            UserR.id.ll_badge ->BadgeActivity.start(requireView().findViewById<TextView>(R.id.tv_name).text.toString(),url)
            UserR.id.cl_my_users -> ListActivity.start(6)
            UserR.id.cl_my_attention -> ListActivity.start(3)
            UserR.id.cl_my_info -> UserInfoActivity.start()             //编辑个人信息
            UserR.id.cl_draft -> DraftActivity.start()                   //我的草稿
            UserR.id.cl_safe -> SafeActivity.start()                     //安全设置
            UserR.id.cl_feed -> FeedbackActivity.start()                //我要反馈
            UserR.id.cl_share -> showShareDialog()                   //分享有礼
            // These three rows open different screens by role, mirroring the counts written into
            // their number views in initData.
            UserR.id.ll_advice -> if (UserInfoManager.isDoctor) AdviceActivity.start() else CollectActivity.start()
            UserR.id.ll_star -> if (UserInfoManager.isDoctor) StarActivity.start() else ListActivity.start(6)
            UserR.id.ll_collect -> if (UserInfoManager.isDoctor) CollectActivity.start()
            else ListActivity.start(3)
            UserR.id.ll_share -> ShareActivity.start()
        }
    }

    /**
     * The dialog hands the chosen share target to UmUtils.shareWxURL. This fragment is passed as
     * the ShareListener, so onShareStart and onShareFinish show and hide the loading indicator.
     */
    private fun showShareDialog() {
        ShareDialog.newInstance().setShareListener {
            UmUtils.shareWxURL(activity, it,this)
        }.show(childFragmentManager, "share")
    }
    override fun onShareStart() {
        showLoading()
    }

    override fun onShareFinish() {
        hideLoading()
    }

    /**
     * The subscription is released before the base teardown. If initData never ran, subscribe is
     * still null when it is passed.
     */
    override fun onDestroy() {
        RxBus.getInstance().unregister(subscribe)
        super.onDestroy()
    }

    /**
     * Opens the camera through PhotoUtils with this fragment as host; the callback receives a uri,
     * a success flag and a message.
     */
    private fun systemCamera() {
        PhotoUtils.camera(this) { uri, isSuccess, msg ->
            //相机返回
        }
    }

    /**
     * Opens photo selection, with results delivered to SystemPhotoCallback.
     */
    private fun systemPhotos() {
        PhotoUtils.select(this, SystemPhotoCallback)
    }

    /**
     * Asks for a square crop (aspect 1:1) scaled to a 300 by 300 output.
     */
    private fun crop(uri: Uri) {
        val crop = PhotoUtils.crop(this)
        crop.setAspect(1, 1)
        crop.setOutput(300, 300)
        crop.build(uri) { photoUri, isSuccess, msg ->
            // 裁剪返回
        }
    }



    /**
     * The layout whose views every findViewById lookup in this class expects to find.
     */
    override fun getContentLayout(): Int {
        return R.layout.fragment_mine
    }
}
