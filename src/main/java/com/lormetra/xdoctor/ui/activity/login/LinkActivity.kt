/*
 * Shows a contact screen where the button requests the CALL_PHONE permission through RxPermissions
 * and then dials the number stored in a string resource, and the back icon closes the screen.
 * Other screens open it through the companion start, which navigates by ARouter path.
 */
package com.lormetra.xdoctor.ui.activity.login

import android.Manifest
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.utils.utilcode.util.PhoneUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_link.*

@com.alibaba.android.arouter.facade.annotation.Route(path = "/login/WalletActivity")
class LinkActivity : BaseBarActivity(), View.OnClickListener {


    override fun getContentLayout(): Int = R.layout.activity_link
    override fun initLoad() {
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.lormetra.xdoctor.user.R.id.tv_btn -> {
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe {
                    PhoneUtils.dial(getString(R.string.link_photo))
                }
            }
        }
    }


    companion object {
        @JvmStatic
        fun start() {
            // This path string must match the Route annotation on the class, or ARouter cannot
            // resolve the destination.
            ARouter.getInstance().build("/login/WalletActivity").navigation()
        }
    }


}
