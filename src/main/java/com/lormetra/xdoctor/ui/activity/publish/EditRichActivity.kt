/*
 * Edits an HTML article body inside an EditText. The incoming "rich" extra is parsed with
 * HtmlCompat and MyImageGetter. Photos flow from pickPhoto to the picker result 1001, then through
 * onActivityResult to updateImages. The uploaded URLs from filesData are inserted as img tags at
 * the cursor. The right title button converts the spans back to HTML and returns them with
 * RESULT_OK.
 */
package com.lormetra.xdoctor.ui.activity.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.utils.GetPathFromUri
import com.lormetra.xdoctor.utils.PicturePickerUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.MyImageGetter
import com.lormetra.xdoctor.widget.picker.Picker
import com.lormetra.xdoctor.widget.picker.engine.GlideEngine
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_edit_rich.*

/**
 * 富文本编辑页面, 返回 html 格式的正文("rich")
 */
@Route(path = "/home/EditRichActivity")
class EditRichActivity : BaseBarActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, requestCode: Int, rich: String?) {
            // navigation with a request code starts this page for a result, so the caller reads
            // the edited HTML under "rich" in its onActivityResult; a null rich opens an empty
            // editor.
            ARouter.getInstance().build("/home/EditRichActivity")
                .withString("rich", rich)
                .navigation(activity, requestCode)
        }
    }

    private val mViewModel by lazy { initViewModel(EditRichViewModel::class, EditRichRepository::class) }
    // One getter bound to et_rich serves both the initial text and every inserted image.
    private val imageGetter by lazy { MyImageGetter(this, et_rich) }

    override fun getContentLayout(): Int = R.layout.activity_edit_rich

    override fun initView() {
        et_rich.setText(
            HtmlCompat.fromHtml(intent.getStringExtra("rich") ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
        )
    }

    override fun initData() {
        //图片上传成功后插入正文
        mViewModel.filesData.observe(this, Observer {
            hideLoading()
            // urls is a comma-separated list; empty pieces are dropped, so "u1,,u2," becomes "<img
            // src=\"u1\"><img src=\"u2\">".
            val images = it.urls.split(",").filter { url -> url.isNotEmpty() }
                .joinToString("") { url -> "<img src=\"$url\">" }
            // selectionStart is -1 when the field has no cursor, so the images then go to the
            // start of the text.
            val start = et_rich.selectionStart.coerceAtLeast(0)
            et_rich.text.insert(
                start,
                HtmlCompat.fromHtml(images, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
            )
        })
        mViewModel.failData.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_add_image.setOnClickListener { pickPhoto() }
        tv_title_right.setOnClickListener {
            // PARAGRAPH_LINES_CONSECUTIVE turns each newline-separated line into its own paragraph
            // in the returned HTML.
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("rich", HtmlCompat.toHtml(et_rich.text, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE))
            )
            finish()
        }
    }

    private fun pickPhoto() {
        // RxPermissions emits true only when all three permissions are granted; denying any one
        // shows the toast instead.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
            .subscribe { granted ->
                if (granted) {
                    // Allows up to 9 images with a camera entry in the picker, without opening the
                    // camera directly; 1001 is the code checked in onActivityResult.
                    Picker.from(this)
                        .count(9)
                        .enableCamera(true)
                        .startCamera(false)
                        .setEngine(GlideEngine())
                        .forResult(1001)
                } else {
                    Toast.showShort("请打开手机相机权限")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Each Uri is turned into a readable file path, which may copy content into the cache;
            // an empty selection returns before loading is shown.
            val paths = PicturePickerUtils.obtainResult(data).map { GetPathFromUri.getInstance().getPath(this, it) }
            if (paths.isEmpty()) return
            showLoading()
            // The loading shown here is hidden by either the filesData or the failData observer.
            mViewModel.updateImages(paths)
        }
    }
}
