/*
 * Shows one article's details and lets the viewer follow its author, collect it, rate or advise on
 * it and share it. The screen is opened through ARouter with an injected articleId. initLoad asks
 * the view model for the article, and the detail observer in initData redraws the page and caches
 * author fields (userType, followId, starRatingNumber, isAnonymous) that the click listeners later
 * read. Each action shows the loading indicator, calls the view model and relies on its matching
 * observer to hide the indicator, show a toast and, on success, call initLoad again so the whole
 * page is refreshed.
 */
package com.lormetra.xdoctor.ui.activity.article

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.constant.UserType
import com.lormetra.xdoctor.ui.activity.callback.ShareListener
import com.lormetra.xdoctor.ui.activity.info.InfoActivity
import com.lormetra.xdoctor.ui.adapter.ArticleAdviceAdapter
import com.lormetra.xdoctor.ui.adapter.ArticleImageAdapter
import com.lormetra.xdoctor.ui.adapter.DoctorTagAdapter
import com.lormetra.xdoctor.um.UmUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.loader.GlideImageLoader
import com.lormetra.xdoctor.utils.utilcode.util.KeyboardUtils
import com.lormetra.xdoctor.widget.MyImageGetter
import com.lormetra.xdoctor.widget.dialog.CancelDialog
import com.lormetra.xdoctor.widget.dialog.ShareDialog
import com.lormetra.xdoctor.widget.dialog.StarDialog
import com.lormetra.xdoctor.widget.dialog.callback.CancelFollowListener
import com.lormetra.xdoctor.widget.dialog.callback.StarListener
import com.lormetra.xdoctor.widget.rich.handle.CustomHtml
import kotlinx.android.synthetic.main.activity_article_details.*

@Route(path = "/article/ArticleDetailsActivity")
class ArticleDetailsActivity : BaseBarActivity(), ShareListener {
    // Built on first access, which is in initLoad or initData, from the view model class and its
    // repository class.
    private val mViewModel: ArticleDetailsViewModel by lazy {
        initViewModel(ArticleDetailsViewModel::class, ArticleDetailsRepository::class)
    }

    // Filled by ARouter injection from the "articleId" extra that start puts; it stays empty if no
    // extra is present.
    @Autowired
    @JvmField
    var articleId = ""


    // Cached from the last detail load. It picks whether the star button opens the rating dialog
    // or the advice input, and is passed to InfoActivity and cancelFollow; "1" until the first
    // load arrives.
    private var userType = "1"
    // Holds the author's userId from the last load; it is the target of follow, cancel follow and
    // the profile screen.
    private var followId = ""
    // Pre-fills the star dialog; it is written only when the article's userType is DOCTOR.
    internal var starRatingNumber = ""
    // When it is "1", tapping the avatar does nothing.
    private var isAnonymous = ""
    internal var url = ""

    var sss = "<br><img src=\"https://images.example/20200430/083c45eb-aa93-4091-814c-db6197fdacdeIMG_20200409_14413309.jpg\"><br><font color='#212121' style='font-size:16px;'>唾沫</font>"

    override fun getContentLayout(): Int = R.layout.activity_article_details


    private val mAdviceAdapter: ArticleAdviceAdapter by lazy(ArticleAdviceAdapterFactory)
    private val mImageAdapter: ArticleImageAdapter by lazy(ArticleImageAdapterFactory)

    // Both lists use a vertical LinearLayoutManager and have nested scrolling turned off, so they
    // do not take scroll gestures from the page around them.
    override fun initView() {

        rv_article_advice.layoutManager = LinearLayoutManager(this)//布局管理器。
        mAdviceAdapter.bindToRecyclerView(rv_article_advice)
        rv_article_advice.isNestedScrollingEnabled = false
        rv_img.layoutManager = LinearLayoutManager(this)//布局管理器。
        rv_img.isNestedScrollingEnabled = false
        mImageAdapter.bindToRecyclerView(rv_img)
    }

    // Also re-run after every successful action, so counts and selected states are always re-read
    // from the server rather than patched locally.
    override fun initLoad() {
        mViewModel.loadArticleDetail(articleId)
    }

    override fun initData() {
        // Redraws the page on each emission. Several views are assigned more than once below, and
        // the last assignment wins.
        mViewModel.articleDetailData.observe(this) {
            url = it.userHead
            isAnonymous = it.isAnonymous
            GlideImageLoader.displayAvatarImage(this, it.userHead, cv_article_avatar)
            tv_info_name.text = if (it.isAnonymous == "1") "匿名" else it.userNickName
            // "1" means already followed (selected) and "2" means not followed. The GONE branch is
            // overridden by the final visibility rule at the end of this block.
            when (it.isFollow) {
                "1" -> {
                    tv_follows.text = "已关注"
                    tv_follows.isSelected = true
                }
                "2" -> {
                    tv_follows.text = "加关注"
                    tv_follows.isSelected = false
                }
                else -> {
                    tv_follows.visibility = View.GONE
                }
            }
            tv_article_title.text = it.title
            // The main symptom is shown as a single-item tag list; an empty symptom hides the tag
            // row.
            flow.visibility = if (TextUtils.isEmpty(it.mainSymptoms)) View.GONE else View.VISIBLE
            if (!TextUtils.isEmpty(it.mainSymptoms)) {
                val tagList = mutableListOf<String>()
                tagList.add(it.mainSymptoms)
                flow.adapter = DoctorTagAdapter(tagList)
            }
            // The same icon and label serve two roles: star rating for DOCTOR articles, advice for
            // every other type.
            if (it.userType == UserType.DOCTOR.getTypeStr()) {
                tv_collect_num.text = it.starRatingNumber
                iv_appraise_star.setImageResource(R.mipmap.icon_appraise_star)
                tv_appraise_star.text = "评星"
            } else {
                iv_appraise_star.setImageResource(R.mipmap.icon_to_advice)
                tv_appraise_star.text = "建议"
            }
            rv_img.visibility = View.VISIBLE
            // The collect count is hidden only for USER articles; other types, DOCTOR included,
            // show it.
            tv_collect_num.visibility = if (it.userType == UserType.USER.getTypeStr()) View.GONE else View.VISIBLE

            tv_user_time.text = it.time
            tv_watch_num.text = it.readNumber
            tv_zan_num.text = it.collectNumber
            userType = it.userType
            followId = it.userId
            if (it.userType == UserType.DOCTOR.getTypeStr()) {
                iv_appraise_star.visibility = View.VISIBLE
                starRatingNumber = it.starRatingNumber
                // "1" means already rated, so the button is selected and hidden. The final
                // visibility is decided again further down.
                when (it.isStarRating) {
                    "1" -> {
                        iv_appraise_star.visibility = View.GONE
                        iv_appraise_star.isSelected = true
                    }
                    "2" -> iv_appraise_star.isSelected = false
                }
            } else {
                // Non-doctor articles list proposals. With 3 items the label shows 3. A null or
                // empty list shows 0 and clears the adapter, so no rows from an earlier load
                // remain.
                if (it.proposalList != null && !it.proposalList.isEmpty()) {
                    tv_advice_total.text = "${it.proposalList.size}条建议"
                    mAdviceAdapter.setNewData(it.proposalList)
                } else {
                    tv_advice_total.text = "0条建议"
                    mAdviceAdapter.setNewData(emptyList())
                }
            }
            ll_bottom.visibility = if (it.userType == UserType.DOCTOR.getTypeStr()) View.GONE else View.VISIBLE
            // A null description is rendered as empty text.
            tv_content.setHtml(it.simpleDescribe ?: "")
            mImageAdapter.setNewData(mImageAdapter.getNewData(it.img))
            // Final rule for the star/advice button. On a DOCTOR article it is hidden when the
            // viewer is the author or has rated already. On a USER article it shows only to doctor
            // viewers. Any other type keeps the visibility set above.
            when (it.userType) {
                UserType.DOCTOR.getTypeStr() -> {
                    iv_appraise_star.visibility = if (it.userId == UserInfoManager.getInstance().user_id || it.isStarRating == "1") View.GONE else View.VISIBLE
                }
                UserType.USER.getTypeStr() -> iv_appraise_star.visibility = if (UserInfoManager.isDoctor) View.VISIBLE else View.GONE
            }
            // Collecting is hidden on the viewer's own article. isCollect values other than "1" or
            // "2" leave the previous selection unchanged.
            iv_article_collect.visibility = if (it.userId == UserInfoManager.getInstance().user_id) View.GONE else View.VISIBLE
            when (it.isCollect) {
                "1" -> iv_article_collect.isSelected = true
                "2" -> iv_article_collect.isSelected = false
            }
            // Final follow-button rule: hidden for anonymous authors and for the viewer's own
            // articles, whatever isFollow said.
            tv_follows.visibility = if (it.isAnonymous == "1" || it.userId == UserInfoManager.getInstance().user_id) View.GONE else View.VISIBLE
        }
        // Selects the button at once so it shows the result while the reload is pending.
        // hideLoading pairs with the showLoading in the follow click.
        mViewModel.followData.observe(this) {
            if (it) {
                Toast.showShort("关注成功")
                tv_follows.isSelected = true
                initLoad()
            } else {
                Toast.showShort("关注失败")
            }
            hideLoading()
        }
        mViewModel.cancelFollowData.observe(this) {
            if (it) {
                Toast.showShort("取消成功")
                tv_follows.isSelected = false
                initLoad()
            } else {
                Toast.showShort("取消失败")
            }
            hideLoading()
        }
        mViewModel.collectData.observe(this) {
            hideLoading()
            if (it) {
                iv_article_collect.isSelected = true
                Toast.showShort("收藏成功")
                initLoad()
            } else {
                Toast.showShort("收藏失败")
            }
        }
        mViewModel.cancelData.observe(this) {
            hideLoading()
            if (it) {
                iv_article_collect.isSelected = false
                Toast.showShort("取消成功")
                initLoad()
            } else {
                Toast.showShort("取消失败")
            }
        }
        // A failed rating shows no toast here; only the loading indicator is cleared.
        mViewModel.starRatingData.observe(this) {
            hideLoading()
            if (it) {
                Toast.showShort("评星成功")
                initLoad()
            }
        }
        // On success or failure, the advice input closes, the button row returns and the text is
        // cleared; only success reloads.
        mViewModel.adviceData.observe(this) {
            hideLoading()
            ll_advice.visibility = View.GONE
            cl_button.visibility = View.VISIBLE
            et_advice.setText("")
            if (it) {
                Toast.showShort("发送成功")
                initLoad()
            }
        }

        // Shared error path for every request: it clears loading and shows the server message.
        mViewModel.dataFail.observe(this) {
            hideLoading()
            Toast.showShort(it.msg)
        }
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            finish()
        }
        // Uses the cached userType from the last load, so before any load it follows the default
        // "1".
        iv_appraise_star.setOnClickListener {
            if (userType == UserType.DOCTOR.getTypeStr()) {
                showStarDialog()
            } else {
                ll_advice.visibility = View.VISIBLE
                cl_button.visibility = View.GONE
                KeyboardUtils.showSoftInput(this)
            }

        }
        // The selected state, set by the load and by the collect observers, decides between
        // collecting and uncollecting.
        iv_article_collect.setOnClickListener {
            showLoading()
            if (iv_article_collect.isSelected) {
                mViewModel.cancelCollect(articleId)
            } else {
                mViewModel.collect(articleId)
            }
        }
        // Loading is shown before branching. On the cancel path it is cleared either by the
        // dialog's onCancel or by the cancelFollowData observer after onSure.
        tv_follows.setOnClickListener {
            showLoading()
            if (tv_follows.isSelected) {
                showCancelDialog()
            } else {
                mViewModel.follow(followId)
            }

        }
        // Sends whatever text is in the field, including an empty string.
        tv_send.setOnClickListener {
            showLoading()
            KeyboardUtils.hideSoftInput(this)
            mViewModel.advice(articleId, et_advice.text.toString())
        }
        iv_article_share.setOnClickListener {
            showShareDialog()
        }

        // An anonymous author's profile is never opened.
        cv_article_avatar.setOnClickListener {
            if (isAnonymous != "1")
                InfoActivity.start(followId, userType)
        }
    }

    // From Android 7.0 the framework's four-argument Html.fromHtml with flags is available. Older
    // versions route the same arguments through CustomHtml. In both cases MyImageGetter receives
    // the target TextView for inline images.
    private fun TextView.setHtml(text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0
            val getter = MyImageGetter(this@ArticleDetailsActivity, this@setHtml)
            this.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, getter, null)
        } else {
            val getter = MyImageGetter(this@ArticleDetailsActivity, this@setHtml)
            this.text = CustomHtml.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, getter, null)
        }
    }

    private fun showStarDialog() {
        // The dialog opens with the article's current rating. The chosen value is sent along with
        // articleId.
        StarDialog.newInstance().setStar(starRatingNumber).setSureListener(object : StarListener {
            override fun onStar(s: String) {
                showLoading()
                mViewModel.starRating(articleId, s, false)
            }
        }).show(supportFragmentManager, "star")

    }

    private fun showShareDialog() {
        // Passes the sv_article view and this activity as the ShareListener, so onShareStart and
        // onShareFinish toggle the loading indicator around the share.
        ShareDialog.newInstance().setShareListener(object : com.lormetra.xdoctor.widget.dialog.callback.ShareListener {
            override fun onShare(which: Int) {
                UmUtils.shareWx(this@ArticleDetailsActivity, sv_article, which, this@ArticleDetailsActivity)
            }
        }).show(supportFragmentManager, "share")
    }

    override fun onShareStart() {
        showLoading()
    }

    override fun onShareFinish() {
        hideLoading()
    }

    private fun showCancelDialog() {
        // Confirming starts the cancel request, whose observer hides loading. Dismissing clears
        // the loading started in the follow click.
        CancelDialog.newInstance().setListener(object : CancelFollowListener {
            override fun onSure() {
                mViewModel.cancelFollow(followId, userType)
            }

            override fun onCancel() {
                hideLoading()
            }
        }).show(supportFragmentManager, "cancel")
    }

    companion object {
        @JvmStatic
        fun start(articleId: String?) {
            ARouter.getInstance().build("/article/ArticleDetailsActivity").withString("articleId", articleId).navigation()
        }
    }
}
