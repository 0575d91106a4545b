/*
 * Shows one advice entry together with the article it concerns, and lets the user collect the
 * article, follow its author, rate the advice with stars and share the page. Screens open it
 * through start, which routes with a "proposalId" extra that ARouter injects into proposalId;
 * initLoad then asks AdviceInfoViewModel for the details. The adviceInfoData observer fills the
 * views and stores starRatingNumber, articleId and followId, which the click handlers later send
 * back to the view model. Each action shows a loading indicator, and its result observer hides it,
 * shows a toast and, on success, calls initLoad again so the page shows the new server state.
 */
package com.lormetra.xdoctor.ui.activity.mine.advice.info

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.callback.ShareListener
import com.lormetra.xdoctor.um.UmUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.loader.GlideImageLoader
import com.lormetra.xdoctor.widget.MyImageGetter
import com.lormetra.xdoctor.widget.dialog.CancelDialog
import com.lormetra.xdoctor.widget.dialog.ShareDialog
import com.lormetra.xdoctor.widget.dialog.StarDialog
import com.lormetra.xdoctor.widget.dialog.callback.CancelFollowListener
import com.lormetra.xdoctor.widget.dialog.callback.StarListener
import com.lormetra.xdoctor.widget.rich.handle.CustomHtml
import kotlinx.android.synthetic.main.activity_advice_info.*

@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/AdviceInfoActivity")
class AdviceInfoActivity : BaseBarActivity(), ShareListener {

    // Built lazily by initViewModel from the view model and repository classes on first access.
    private val mViewModel: AdviceInfoViewModel by lazy { initViewModel(AdviceInfoViewModel::class, AdviceInfoRepository::class) }

    @Autowired
    @JvmField
    var proposalId: String = ""

    // Last loaded rating, handed to StarDialog as its starting value; stays "0" until the first
    // load arrives.
    private var starRatingNumber: String = "0"
    // Stays empty until adviceInfoData delivers, and the collect click sends whatever it holds at
    // that moment.
    private var articleId: String = ""
    //关注id
    private var followId: String = ""

    override fun getContentLayout(): Int {
        return R.layout.activity_advice_info
    }

    override fun initView() {
        // Doctors never see the star button; for other users initData may still hide it, depending
        // on isStarRating.
        iv_appraise_star_advice.visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE
    }

    override fun initLoad() {
        // Also re-run by the observers after each successful action, so every field is refreshed.
        mViewModel.loadAdviceInfo( proposalId)
    }

    override fun initData() {
        mViewModel.adviceInfoData.observe(this, Observer {
            GlideImageLoader.displayAvatarImage(this,it.userHead, cv_advice_info_avatar)
            tv_advice_info_name.text = it.userNickName
            tv_advice_time.text = it.createTime
            // Kept in fields because the dialogs and click handlers need these values after the
            // observer has returned.
            starRatingNumber=it.starRatingNumber
            articleId=it.articleId
            // The follow target is the article's author (articleUserId), not the writer of the
            // advice.
            followId = it.articleUserId
            tv_star_num.text = it.starRatingNumber
            tv_advice_content.text = it.proposalContent

            GlideImageLoader.displayAvatarImage(this,it.articleHead, cv_article_avatar_info)
            tv_info_name_advice.text = it.articleNickName
            tv_article_title_info.text = it.title
            tv_user_time_advice.text=it.time
            tv_watch_num_info.text = it.readNumber
            tv_zan_num_info.text = it.collectNumber
            // A null simpleDescribe renders as empty text.
            setHtml(tv_span, it.simpleDescribe
                    ?: "")

            // Only "1" and "2" change the selection, and any other value leaves the icon as it
            // was; the collect click reads this selected state to choose between collecting and
            // cancelling.
            when (it.isCollect) {
                "1" -> {
                    iv_article_collect_advice.isSelected = true
                }
                "2" -> {
                    iv_article_collect_advice.isSelected = false
                }
            }

            // For non-doctors, "1" hides the star button and "2" shows it; doctors keep the state
            // set in initView.
            if (!UserInfoManager.isDoctor){
                when(it.isStarRating){
                    "1" -> {
                        iv_appraise_star_advice.visibility = View.GONE
                    }
                    "2" -> {
                        iv_appraise_star_advice.visibility = View.VISIBLE
                    }
                }
            }

            // "3" hides the follow button; the selected state set for "1" or "2" decides whether a
            // click follows or opens the cancel dialog.
            when (it.isFollow) {
                "1" -> {
                    tv_follow_advice.text = "已关注"
                    tv_follow_advice.isSelected = true
                }
                "2" -> {
                    tv_follow_advice.text = "加关注"
                    tv_follow_advice.isSelected = false
                }
                "3" -> {
                    tv_follow_advice.visibility = View.GONE
                }
            }
        })

        mViewModel.followData.observe(this, Observer {
            if (it) {
                Toast.showShort("关注成功")
                initLoad()
            } else {
                Toast.showShort("关注失败")
            }
            // Hidden on both outcomes, which closes the indicator shown by the follow click or the
            // cancel dialog.
            hideLoading()
        })

        mViewModel.cancelFollowData.observe(this, Observer {
            if (it) {
                Toast.showShort("取消成功")
                initLoad()
            } else {
                Toast.showShort("取消失败")
            }
            hideLoading()
        })

        mViewModel.starRatingData.observe(this, Observer {
            // Only a true result gets a toast and a reload; false just hides the loading
            // indicator.
            hideLoading()
            if (it) {
                Toast.showShort("评星成功")
                initLoad()
            }
        })

        mViewModel.dataFail.observe(this, Observer {
            // Shared failure path: any request that reports through dataFail ends its loading
            // indicator here and shows the server message.
            hideLoading()
            Toast.showShort(it.msg)
        })

        //收藏
        mViewModel.collectData.observe(this, Observer {
            hideLoading()
            if (it) {
                Toast.showShort("收藏成功")
                initLoad()
            } else {
                Toast.showShort("收藏失败")
            }

        })
        //取消收藏
        mViewModel.cancelData.observe(this, Observer {
            hideLoading()
            if (it) {
                Toast.showShort("取消成功")
                initLoad()
            } else {
                Toast.showShort("取消失败")
            }
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }

        iv_article_collect_advice.setOnClickListener {
            showLoading()
            // Selected (isCollect "1") sends a cancel request, unselected sends a collect request,
            // both for the stored articleId.
            if (iv_article_collect_advice.isSelected) {
                mViewModel.cancelCollect(articleId)
            } else {
                mViewModel.collect(articleId)
            }
        }

        tv_follow_advice.setOnClickListener {
            // Loading starts before the branch, so on the dialog path it ends either in onCancel
            // or in the cancelFollowData observer after confirming.
            showLoading()
            if (tv_follow_advice.isSelected) {
                showCancelDialog()
            } else {
                mViewModel.follow(followId)
            }
            }

        iv_appraise_star_advice.setOnClickListener {
            showStarDialog()
        }

        iv_article_share_advice.setOnClickListener {
            showShareDialog()
        }
    }

    private fun showCancelDialog() {
        CancelDialog.newInstance()
                .setListener(object : CancelFollowListener {
                    override fun onSure() {
                        // Its result arrives in cancelFollowData, which hides the loading shown by
                        // the follow click.
                        mViewModel.cancelFollow(followId)
                    }

                    override fun onCancel() {
                        hideLoading()
                    }
                }).show(supportFragmentManager, "cancel")
    }

    private fun setHtml(textView: TextView, html: String) {
        // Html.fromHtml with flags and an image getter exists only from API 24 (N); older devices
        // go through CustomHtml with the same arguments, and MyImageGetter is given the target
        // view in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, MyImageGetter(this, textView), null)
        } else {
            textView.text = CustomHtml.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, MyImageGetter(this, textView), null)
        }
    }

    private fun showStarDialog() {
        StarDialog.newInstance()
                .setStar(starRatingNumber)
                .setSureListener ( object : StarListener {
                    override fun onStar(star: String) {
                        showLoading()
                        // Rates the advice identified by proposalId, not the article, with true as
                        // the third argument.
                        mViewModel.starRating(proposalId, star, true)
                    }
                }).show(supportFragmentManager, "star")
    }

    private fun showShareDialog() {
        // The chosen type is shared with sv_article and this activity as listener, so onShareStart
        // and onShareFinish below drive the loading indicator.
        ShareDialog.newInstance()
                .setShareListener { type ->
                    UmUtils.shareWx(this, sv_article, type, this)
                }.show(supportFragmentManager, "share")
    }

    override fun onShareStart() {
        showLoading()
    }

    override fun onShareFinish() {
        hideLoading()
    }


    companion object {
        /**
         * A null proposalId is put as a null extra, which the injector turns into an empty string.
         */
        @JvmStatic
        fun start(proposalId: String?) {
            ARouter.getInstance().build("/mine/AdviceInfoActivity")
                    .withString("proposalId", proposalId)
                    .navigation()
        }
    }
}
