/*
 * Hosts the feedback screen, where the user types text, may attach a picked photo and submits it
 * through FeedbackViewModel. Tapping the add tile asks for permissions and opens the picker with
 * request code 1001. onActivityResult puts the returned URIs into the adapter, which is the only
 * image state. On submit, an empty adapter sends text only; otherwise the first image's resolved
 * path goes with the text. The ViewModel's feedData result then closes the screen on true or stays
 * open on false, with a toast in both cases.
 */
package com.lormetra.xdoctor.ui.activity.mine.feed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.ui.adapter.image.ImageAdapter
import com.lormetra.xdoctor.utils.GetPathFromUri
import com.lormetra.xdoctor.utils.PicturePickerUtils
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.ScreenUtils
import com.lormetra.xdoctor.widget.picker.Picker
import com.lormetra.xdoctor.widget.picker.engine.GlideEngine
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_feed.*

@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/FeedBackActivity")
class FeedbackActivity :BaseBarActivity(){

    // Built lazily on first access, which happens in initData or on submit.
    private val mViewModel : FeedbackViewModel by lazy{ initViewModel(this, FeedbackViewModel::class, FeedbackRepository::class) }

    private val mImageAdapter : ImageAdapter by lazy{ ImageAdapter() }

    companion object {
        /**
         * Opens this screen by its router path, which must match the Route annotation above.
         */
        @JvmStatic
        fun start(){
            ARouter.getInstance().build("/mine/FeedBackActivity").navigation()
        }
    }



    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.feed_back)
        initUpdateImage()
    }

    override fun initData() {

        mViewModel.feedData.observe(this, Observer {
            // On true the screen closes before the toast is shown; on false it stays open so the
            // user can retry.
            if(it){
                finish()
                Toast.showShort("反馈成功")
            }else{
                Toast.showShort("反馈失败")
            }
        })
    }

    override fun initListener() {


        iv_back.setOnClickListener {
            finish()
        }
        tv_feed_submit.setOnClickListener {
            // No attached image means a text-only request.
            if(mImageAdapter.getDataSet().size == 0){
                mViewModel.loadFeedBack(et_feed.text.toString())
            }else{
                // Only the first attached image is resolved to a file path and sent.
                val path = GetPathFromUri.getInstance().getPath(this, mImageAdapter.getDataSet().first())
                mViewModel.loadFeedBackAndImage(et_feed.text.toString(),path)
            }
        }


    }

    private fun initUpdateImage() {

        rcv_images_feed.isNestedScrollingEnabled = false
        rcv_images_feed.layoutManager = GridLayoutManager(this, 3)

        mImageAdapter.setMaxImageCount(9)
        val gap = ResUtils.getDimenPixelSize(R.dimen.dp_20) * 2
        val padding = ResUtils.getDimenPixelSize(R.dimen.dp_24)  * 2
        // Three columns share the width left after two gaps and both side paddings; for example,
        // 1080 px minus 80 and 96 px gives 904, so each cell is 301 px.
        val imageRealWidth = (ScreenUtils.getScreenWidth() - gap - padding) / 3
        mImageAdapter.scaleType = ImageView.ScaleType.CENTER_CROP
        mImageAdapter.setItemSize(imageRealWidth, imageRealWidth)
        rcv_images_feed.adapter = mImageAdapter
        // This call comes after the earlier limit of 9, and onActivityResult checks
        // getMaxImageCount before each add.
        mImageAdapter.setMaxImageCount(1)

        mImageAdapter.setAddOnClickListener{
            pickPhoto(1)
        }
    }

    private fun pickPhoto(image: Int) {
        // The subscriber gets a single boolean that is true only when all three permissions are
        // granted.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
            .subscribe { granted ->
                if (granted) {
                    Picker.from(this)
                        .count(image)
                        .enableCamera(true)
                        .startCamera(false)
                        .setEngine(GlideEngine())
                        .forResult(1001)
                } else {
                    Toast.showShort("请打开手机相机权限")
                }
            }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            // URIs are added until the adapter reaches its limit, and any extra picks are dropped.
            for(uri in PicturePickerUtils.obtainResult(data)){
                if(mImageAdapter.getImageCount() < mImageAdapter.getMaxImageCount()){
                    mImageAdapter.add(uri)
                }else{
                    break
                }
            }
            mImageAdapter.notifyDataSetChanged()
        }

    }

    override fun getContentLayout(): Int = R.layout.activity_feed

    override fun initLoad() {
    }

}
