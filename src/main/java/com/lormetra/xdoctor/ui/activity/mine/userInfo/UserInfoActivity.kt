/*
 * Edits the signed-in user's profile. initLoad asks the view model for the profile, and the
 * userData observer fills the fields. Saving, avatar upload and speciality selection all end by
 * reloading the profile and posting MineRefresh so other screens refresh. The avatar goes through
 * the picker with request code 1001 and the speciality through SelectActivity with 1002; both are
 * handled in onActivityResult. Doctors get extra fields and different save and avatar calls than
 * other users.
 */
package com.lormetra.xdoctor.ui.activity.mine.userInfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.login.select.SelectActivity
import com.lormetra.xdoctor.utils.GetPathFromUri
import com.lormetra.xdoctor.utils.PicturePickerUtils
import com.lormetra.xdoctor.utils.RxBus
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.event.MineRefresh
import com.lormetra.xdoctor.utils.loader.GlideImageLoader
import com.lormetra.xdoctor.widget.picker.Picker
import com.lormetra.xdoctor.widget.picker.engine.GlideEngine
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_user_info.*

/**
 * 编辑个人信息
 */
@Route(path = "/mine/UserInfoActivity")
class UserInfoActivity : BaseBarActivity() {

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/mine/UserInfoActivity").navigation()
        }
    }

    private val mViewModel by lazy { initViewModel(this, UserInfoViewModel::class, UserInfoRepository::class) }

    // Holds the speciality outside any editable view because it is chosen on SelectActivity. It is
    // passed there as the current value and sent by the doctor save.
    private var speciality = ""

    override fun getContentLayout(): Int = R.layout.activity_user_info

    override fun initView() {
        // Speciality and business fields exist only for doctors, so the section is hidden for
        // everyone else.
        ll_doctor_info.visibility = if (UserInfoManager.isDoctor) View.VISIBLE else View.GONE
    }

    override fun initLoad() {
        mViewModel.getUserInfo()
    }

    override fun initData() {
        mViewModel.userData.observe(this, Observer {
            GlideImageLoader.displayAvatarImage(this, it.head, iv_user_avatar)
            et_nick_name.setText(it.nickName)
            et_introduce.setText(it.introduce)
            // A null speciality becomes "" so neither the label nor the save ever carries null.
            speciality = it.speciality.orEmpty()
            tv_speciality.text = speciality
            et_business_name.setText(it.businessName)
            et_business_address.setText(it.businessAddress)
        })
        mViewModel.updateData.observe(this, Observer {
            // Ends the loading shown by the save button or an avatar pick. A false result only
            // hides it, with no message or reload.
            hideLoading()
            if (it) {
                Toast.showShort("修改成功")
                //通知"我的"页面刷新
                RxBus.getInstance().post(MineRefresh())
                mViewModel.getUserInfo()
            }
        })
        mViewModel.dataFail.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        iv_user_avatar.setOnClickListener { pickPhoto() }
        tv_speciality.setOnClickListener {
            // 1002 is the request code matched in onActivityResult.
            SelectActivity.start(this, speciality, UserInfoManager.getInstance().user_id, 1002)
        }
        tv_title_right.setOnClickListener {
            showLoading()
            // Doctors save all five fields; other users save only nickname and introduction.
            if (UserInfoManager.isDoctor) {
                mViewModel.updateDoctorInfo(
                    et_nick_name.text.toString(),
                    et_introduce.text.toString(),
                    speciality,
                    et_business_name.text.toString(),
                    et_business_address.text.toString()
                )
            } else {
                mViewModel.updateUserInfo(et_nick_name.text.toString(), et_introduce.text.toString())
            }
        }
    }

    private fun pickPhoto() {
        // The picker starts only if all three permissions are granted, since the request emits one
        // combined result.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
            .subscribe { granted ->
                if (granted) {
                    Picker.from(this)
                        .count(1)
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
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            //头像
            1001 -> {
                val uri = PicturePickerUtils.obtainResult(data).firstOrNull() ?: return
                val path = GetPathFromUri.getInstance().getPath(this, uri)
                showLoading()
                // Loading stays visible until updateData or dataFail answers. As with the save,
                // the avatar call depends on role.
                if (UserInfoManager.isDoctor) mViewModel.updateDoctorAvatar(path) else mViewModel.updateUserAvatar(path)
            }
            //特长已在选择页更新
            1002 -> {
                RxBus.getInstance().post(MineRefresh())
                // Reloading feeds userData again, which refreshes the speciality value and its
                // label.
                mViewModel.getUserInfo()
            }
        }
    }
}
