/*
 * Screen for composing a post with a title, a short description, symptoms or keywords, up to three
 * images and rich content, with different fields for doctors and other users. Text watchers and
 * activity results keep the length counters and the symptoms and rich strings current, and each
 * change calls isPublish() to recompute whether the publish button is enabled and how it looks.
 * The draft and publish buttons check length limits and then call the view model's publishArticle,
 * or updateDraft when editing. LiveData observers in initData handle the results by finishing,
 * opening the article details or returning a result, and the editData observer fills the form when
 * an existing draft is loaded.
 */
package com.lormetra.xdoctor.ui.activity.publish

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.activity.login.select.UserSelectActivity
import com.lormetra.xdoctor.ui.adapter.DraftAdapter
import com.lormetra.xdoctor.ui.adapter.image.ImageAdapter
import com.lormetra.xdoctor.utils.GetPathFromUri
import com.lormetra.xdoctor.utils.PicturePickerUtils
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.StatusBarUtil
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.dsl.registerTextWatcher
import com.lormetra.xdoctor.utils.utilcode.util.ScreenUtils
import com.lormetra.xdoctor.widget.picker.Picker
import com.lormetra.xdoctor.widget.picker.engine.GlideEngine
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The route path must stay equal to the string built by the three companion starters.
 */
@Route(path = "/home/PublishActivity")
class PublishActivity : BaseActivity() {
    /**
     * Created lazily from the view model and repository classes; every load, publish and draft
     * call goes through it, and its LiveData drives initData.
     */
    private val mViewModel by lazy { initViewModel(PublishViewModel::class, PublishRepository::class) }

    /**
     * Bound to the rv list in initView with three item layouts; nothing in this class fills its
     * data.
     */
    private val mAdapter: DraftAdapter by lazy {
        DraftAdapter(R.layout.item_draft, R.layout.item_search, R.layout.layout_ad)
    }
    /**
     * Symptoms or keyword text sent with the post; it is set by the et_symptoms watcher, by the
     * selectKey result (301) or by a loaded draft.
     */
    internal var symptoms: String = ""
    /**
     * Rich content returned by the editor under request 201 or taken from a loaded draft, passed
     * unchanged to the view model.
     */
    private var rich: String = ""
    /**
     * Current title length, checked by isPublish() against the range 1 to 20.
     */
    internal var titleNum = 0
    /**
     * Length of the et_symptoms text; for doctors isPublish() requires it to be between 1 and 20.
     */
    internal var symptomsNum = 0
    /**
     * Length of the short description; isPublish() requires it to be between 1 and 100.
     */
    internal var contentNum = 0
    internal var richNum = 0
    /**
     * Length of the selected symptoms for non-doctors; isPublish() only requires it to be above
     * zero.
     */
    internal var keyNum = 0 //关键字

    /**
     * Given through the route; replaced when a draft loads or a publish succeeds, and used by the
     * failure and success handlers to open the article details.
     */
    @JvmField
    @Autowired(name = "articleId")
    var articleId = ""

    /**
     * When true, initLoad requests the draft and both buttons call updateDraft instead of
     * publishArticle.
     */
    @JvmField
    @Autowired(name = "isEdit")
    var isEdit = false

    /**
     * Holds the result of the last isPublish() call; the publish button submits only while it is
     * true.
     */
    internal var isPublish = false//发布按钮状态改变

    /**
     * Set only by startBack; on a successful publish the new id is returned to the caller instead
     * of opening the details.
     */
    @JvmField
    @Autowired(name = "isShare")
    var isShare = false

    /**
     * Holds the picked image Uris, with per-item removal; initUpdateImage sets its size, limit and
     * add action.
     */
    private val mImageAdapter: ImageAdapter by lazy {
        ImageAdapter().apply {
            setImageItemRemoveEnabled(true)
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_publish

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        StatusBarUtil.StatusBarLightMode(this)

        findViewById<TextView>(R.id.tv_page_title2).text = ResUtils.getString(if (UserInfoManager.isDoctor) R.string.publish_share else R.string.need_help)
        findViewById<EditText>(R.id.et_symptoms).hint = if (UserInfoManager.isDoctor) "请输入关键词..." else "请输入主要症状...."
        findViewById<TextView>(R.id.tv_title_right).text = ResUtils.getString(R.string.publish)
        // Starts with the same background and colour that isPublish() uses for false, so the
        // button looks disabled before any input.
        findViewById<TextView>(R.id.tv_title_right).background = ResUtils.getDrawable(R.drawable.shape_r12_u)
        findViewById<TextView>(R.id.tv_title_right).setTextColor(ResUtils.getColor(R.color.hint_color))
        // The draft list panel starts hidden; iv_close hides it again.
        findViewById<ConstraintLayout>(R.id.cl_draft_list).visibility = View.GONE
        findViewById<CheckBox>(R.id.cb_anonymous).visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_symptoms).visibility = if (UserInfoManager.isDoctor) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_select_symptoms).visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE

        //本地草稿相关
        initUpdateImage()
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(findViewById(R.id.rv))
        findViewById<TextView>(R.id.tv_edit_text).visibility = View.GONE

    }

    /**
     * Only an edit loads anything; the draft arrives through the editData observer.
     */
    override fun initLoad() {
        if (isEdit) {
            mViewModel.loadDraftInfo(articleId)

        }

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        mViewModel.publishData.observe(this) {
            // In share mode the new id is put into this activity's own intent and returned with
            // RESULT_OK, so the caller of startBack gets it under request 901.
            if (isShare) {
                Toast.showShort("创建成功")
                intent.putExtra("id", it.articleId)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                Toast.showShort("发布成功")
                articleId = it.articleId

                if (UserInfoManager.isDoctor) {
                    hideLoading()
                    finish()
                    ArticleDetailsActivity.start(it.articleId)
                } else {
                    hideLoading()
                    finish()
                    ArticleDetailsActivity.start(it.articleId)
                }
            }
        }
        // Code 13 with this exact message, or code 13 with an empty message, counts as a finished
        // post: the screen closes and the details open with the articleId currently held. Any
        // other failure only shows the message.
        mViewModel.dataFail.observe(this) {
            if (it.code == 13 && it.msg == "该用户今天已参与过抽奖") {
                finish()
                ArticleDetailsActivity.start(articleId)
                Toast.showLong(it.msg)
            } else if (it.code == 13 && TextUtils.isEmpty(it.msg)) {
                finish()
                ArticleDetailsActivity.start(articleId)
            } else {
                Toast.showLong(it.msg)
            }
        }
        // A false value only hides the loading state and leaves the form open.
        mViewModel.isSuccess.observe(this) {
            hideLoading()
            if (it) {
                finish()
                ArticleDetailsActivity.start(articleId)
            }
        }

        mViewModel.draftPublishData.observe(this) {
            hideLoading()
            finish()
            Toast.showShort("存入草稿箱")
            ArticleDetailsActivity.start(it.articleId)
        }

        // A successful edit closes the screen with a toast but opens no other page.
        mViewModel.isEdit.observe(this) {
            hideLoading()
            if (it) {
                finish()
                Toast.showShort("修改成功")
            }
        }


        // Fills the form from a loaded draft and sets the counters next to each field, so the
        // isPublish() call at the end sees the loaded lengths.
        mViewModel.editData.observe(this) {
            articleId = it.articleId
            findViewById<EditText>(R.id.et_title).setText(it.title)
            titleNum = it.title.length
            findViewById<TextView>(R.id.tv_plush_title_num).text = "${it.title.length}/20"
            // getImages turns the draft's img value into the adapter's items.
            mImageAdapter.setDataSet(mViewModel.getImages(it.img))
            findViewById<EditText>(R.id.et_text).setText(it.simpleDescribe)
            symptoms = it.mainSymptoms

            if (UserInfoManager.isDoctor) {
                findViewById<EditText>(R.id.et_symptoms).setText(it.mainSymptoms)
                findViewById<TextView>(R.id.tv_plush_symptoms_num).text = "${it.mainSymptoms.length}/20"
                symptomsNum = it.mainSymptoms.length
            } else {
                // An isAnonymous value of "1" means checked; any other value leaves it unchecked.
                findViewById<CheckBox>(R.id.cb_anonymous).isChecked = it.isAnonymous == "1"
                findViewById<TextView>(R.id.tv_text_num).text = "${it.simpleDescribe.length}/100"
                findViewById<TextView>(R.id.tv_select_symptoms).text = it.mainSymptoms
                findViewById<TextView>(R.id.tv_select_symptoms).setTextColor(ResUtils.getColor(R.color.text_color))
                // An empty symptom string gives keyNum 0, which keeps publishing disabled for
                // non-doctors.
                keyNum = if (TextUtils.isEmpty(it.mainSymptoms)) 0 else it.mainSymptoms.length
            }
            rich = it.content ?: ""
            richNum = if (it.content.isNullOrEmpty()) 0 else it.content.length
            isPublish()
        }
        mViewModel.failData.observe(this) {
            hideLoading()
            Toast.showShort(it.msg)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        // The counter label is shown only for doctors, but symptoms and symptomsNum follow the
        // text for every user. For example, typing two characters makes symptomsNum 2.
        findViewById<EditText>(R.id.et_symptoms).addTextChangedListener(registerTextWatcher {
            doAfterTextChanged {
                if (UserInfoManager.isDoctor) findViewById<TextView>(R.id.tv_plush_symptoms_num).text = "${it?.length}/20"
                symptomsNum = (it?.toString()?.length ?: 0)
                symptoms = it?.toString() ?: ""
                isPublish()
            }
        })
        // The counter can go past the limit; a 25-character title shows "25/20", and isPublish()
        // then returns false.
        findViewById<EditText>(R.id.et_title).addTextChangedListener(registerTextWatcher {
            doAfterTextChanged {
                titleNum = (it?.toString()?.length ?: 0)
                findViewById<TextView>(R.id.tv_plush_title_num).text = "${it?.length}/20"
                isPublish()
            }
        })
        findViewById<EditText>(R.id.et_text).addTextChangedListener(registerTextWatcher {
            doAfterTextChanged {
                contentNum = (it?.toString()?.length ?: 0)
                findViewById<TextView>(R.id.tv_text_num).text = "${it?.length}/100"
                isPublish()
            }
        })

        findViewById<ImageView>(R.id.iv_back2).setOnClickListener {
            finish()
        }
        // Uses the same length checks as the publish button but does not require isPublish, so an
        // incomplete form can still be saved. It always passes the symptoms field and true as the
        // last argument.
        findViewById<TextView>(R.id.tv_draft).setOnClickListener {
            if (findViewById<EditText>(R.id.et_title).text.toString().length > 20) {
                Toast.showShort("标题不超过20个字")
                return@setOnClickListener
            } else if (findViewById<EditText>(R.id.et_text).text.toString().length > 100) {
                Toast.showShort("简单描述内容不超过100个字")
                return@setOnClickListener
            } else if (UserInfoManager.isDoctor) {
                if (findViewById<EditText>(R.id.et_symptoms).text.toString().length > 20) {
                    Toast.showShort(if (UserInfoManager.isDoctor) "关键字不超过20个字" else "主要症状不超过20个字")
                    return@setOnClickListener
                }
            }
            showLoading()
            // An edit sends the adapter's data string; a new draft turns each image Uri into a
            // file path with GetPathFromUri.
            if (isEdit) {
                mViewModel.updateDraft(articleId, mImageAdapter.getDataString(), findViewById<EditText>(R.id.et_title).text.toString(), findViewById<EditText>(R.id.et_text).text.toString(), symptoms, findViewById<CheckBox>(R.id.cb_anonymous).isChecked, rich, true)
            } else {
                mViewModel.publishArticle(
                    mImageAdapter.getDataSet().map {
                        GetPathFromUri.getInstance().getPath(this, it)
                    }, findViewById<EditText>(R.id.et_title).text.toString(), findViewById<EditText>(R.id.et_text).text.toString(), symptoms, findViewById<CheckBox>(R.id.cb_anonymous).isChecked, rich, true
                )
            }

        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.cl_draft_list).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            if (findViewById<EditText>(R.id.et_title).text.toString().length > 20) {
                Toast.showShort("标题不超过20个字")
                return@setOnClickListener
            } else if (findViewById<EditText>(R.id.et_text).text.toString().length > 100) {
                Toast.showShort("简单描述内容不超过100个字")
                return@setOnClickListener
            } else if (UserInfoManager.isDoctor) {
                if (findViewById<EditText>(R.id.et_symptoms).text.toString().length > 20) {
                    Toast.showShort(if (UserInfoManager.isDoctor) "关键字不超过20个字" else "主要症状不超过20个字")
                    return@setOnClickListener
                }
            }

            // Submits only when the last isPublish() check passed; otherwise the user is asked to
            // complete the form.
            if (isPublish) {
                showLoading()
                // The converted paths are used only in the new-post branch; the edit branch sends
                // getDataString instead.
                val paths = mImageAdapter.getDataSet().map {
                    GetPathFromUri.getInstance().getPath(this, it)
                }
                //发布
                if (isEdit) {
                    // Doctors send the et_symptoms text directly and other users send the selected
                    // symptoms string. The last argument is false here, where the draft button
                    // passes true.
                    mViewModel.updateDraft(articleId, mImageAdapter.getDataString(), findViewById<EditText>(R.id.et_title).text.toString(), findViewById<EditText>(R.id.et_text).text.toString(), if (UserInfoManager.isDoctor) findViewById<EditText>(R.id.et_symptoms).text.toString() else symptoms, findViewById<CheckBox>(R.id.cb_anonymous).isChecked, rich, false)
                } else {
                    mViewModel.publishArticle(
                        paths, findViewById<EditText>(R.id.et_title).text.toString(), findViewById<EditText>(R.id.et_text).text.toString(), if (UserInfoManager.isDoctor) findViewById<EditText>(R.id.et_symptoms).text.toString() else symptoms, findViewById<CheckBox>(R.id.cb_anonymous).isChecked, rich, false
                    )
                }

            } else Toast.showShort("请完善发布内容")
        }

        // Removing an image recomputes the button state.
        mImageAdapter.setRemoveClickListener {
            isPublish()
        }

        findViewById<TextView>(R.id.tv_edit_text).setOnClickListener {
            // Request code 201 is handled in onActivityResult, which reads the "rich" extra.
            EditRichActivity.start(this, 201, rich)//进入编辑页面
        }
        findViewById<TextView>(R.id.tv_select_symptoms).setOnClickListener {
            UserSelectActivity.start(this)
        }
    }

    /**
     * 初始化Image更新
     */
    private fun initUpdateImage() {
        findViewById<RecyclerView>(R.id.rcv_images).isNestedScrollingEnabled = false
        // A three-column grid, with nested scrolling turned off.
        findViewById<RecyclerView>(R.id.rcv_images).layoutManager = GridLayoutManager(this, 3)
        mImageAdapter.setMaxImageCount(9)
        // The item width is the screen width minus the horizontal spacing, divided by three. For
        // example, if dp_24 and dp_20 resolve to 72 and 60 px on a 1080 px screen, spaceWidth is
        // 264 and each item is (1080 - 264) / 3 = 272 px square.
        val spaceWidth = ResUtils.getDimenPixelSize(R.dimen.dp_24) * 2 + ResUtils.getDimenPixelSize(R.dimen.dp_20) * 2
        val itemWidth = (ScreenUtils.getScreenWidth() - spaceWidth) / 3
        mImageAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP)
        mImageAdapter.setItemSize(itemWidth, itemWidth)
        findViewById<RecyclerView>(R.id.rcv_images).adapter = mImageAdapter
        // This later call replaces the limit of 9 set above, so at most three images are kept.
        mImageAdapter.setMaxImageCount(3)
        mImageAdapter.setAddOnClickListener {
            // The picker may return only the remaining slots: with one image it allows two, and
            // with three the add click does nothing.
            val selectMax = 3 - mImageAdapter.imageCount
            if (selectMax == 0) return@setAddOnClickListener
            pickPhoto(selectMax)
        }
    }


    /**
     * RxPermissions emits true only when all three permissions are granted. The picker is then
     * limited to count items and returns under request 1001.
     */
    private fun pickPhoto(count: Int) {
        RxPermissions(this).request(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
        ).subscribe { granted ->
            if (granted) {
                Picker.from(this).count(count).enableCamera(true).startCamera(false)
                    .setEngine(GlideEngine()).forResult(1001)
            } else {
                Toast.showShort("请打开手机相机权限")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                if (resultCode == RESULT_OK) {
                    // Adds Uris until the adapter's maximum is reached and drops the rest. For
                    // example, with two images already held and two picked, only the first pick is
                    // added.
                    for (uri in PicturePickerUtils.obtainResult(data)) {
                        if (mImageAdapter.imageCount < mImageAdapter.maxImageCount) mImageAdapter.add(uri)
                        else break
                    }
                    mImageAdapter.notifyDataSetChanged()
                    isPublish()
                }
            }
            201 -> {
                if (resultCode == RESULT_OK) {
                    // A missing extra gives an empty string and a richNum of 0.
                    rich = data?.getStringExtra("rich") ?: ""
                    richNum = if (TextUtils.isEmpty(rich)) 0 else rich.length
                    isPublish()
                }
            }
            301 -> {
                if (resultCode == RESULT_OK) {
                    // An empty selection leaves the label text unchanged, but keyNum becomes 0, so
                    // publishing is disabled for non-doctors.
                    symptoms = data?.getStringExtra("selectKey") ?: ""
                    keyNum = if (TextUtils.isEmpty(symptoms)) 0 else symptoms.length
                    if (!TextUtils.isEmpty(symptoms)) {
                        findViewById<TextView>(R.id.tv_select_symptoms).text = symptoms
                        findViewById<TextView>(R.id.tv_select_symptoms).setTextColor(ResUtils.getColor(R.color.text_color))
                    }
                    isPublish()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Doctors need a title of 1 to 20 characters, keywords of 1 to 20 and a description of 1 to
     * 100. Other users need the same title and description ranges plus any non-empty selected
     * symptoms. For example, a doctor with title 5, keywords 0 and description 30 gets false, and
     * the button turns grey.
     */
    fun isPublish() {
        isPublish = if (UserInfoManager.isDoctor) {
            1 <= titleNum && 20 >= titleNum && 1 <= symptomsNum && 20 >= symptomsNum && 1 <= contentNum && 100 >= contentNum
        } else {
            1 <= titleNum && 20 >= titleNum && keyNum > 0 && 1 <= contentNum && 100 >= contentNum
        }
        findViewById<TextView>(R.id.tv_title_right).background = ResUtils.getDrawable(if (isPublish) R.drawable.shape_r12 else R.drawable.shape_r12_u)
        findViewById<TextView>(R.id.tv_title_right).setTextColor(ResUtils.getColor(if (isPublish) R.color.white else R.color.hint_color))

    }

    /**
     * All three starters use the same route. start() opens a new post, start(articleId, isEdit)
     * opens a draft for editing, and startBack sets share mode and uses request code 901 so the
     * caller receives the id.
     */
    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/home/PublishActivity").navigation()
        }

        @JvmStatic
        fun start(articleId: String?, isEdit: Boolean) {
            ARouter.getInstance().build("/home/PublishActivity").withString("articleId", articleId).withBoolean("isEdit", isEdit).navigation()
        }

        @JvmStatic
        fun startBack(activity: Activity) {
            ARouter.getInstance().build("/home/PublishActivity").withBoolean("isShare", true).navigation(activity, 901)
        }
    }

}
