/*
 * Shows the settings screen: the app version, the current cache size, and rows that open an intro
 * page, the privacy web page, a clear-cache dialog or a logout dialog. The cacheSize field links
 * these parts. appSize computes it and fills the label, and cleanDialog passes it to the dialog as
 * its text. Confirming the clear wipes the cache and calls appSize again, so both stay current.
 * Confirming logout clears the stored user, disconnects RongYun and opens the splash screen.
 */
package com.lormetra.xdoctor.ui.activity.mine.setting

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity
import com.lormetra.xdoctor.ui.activity.web.TextActivity
import com.lormetra.xdoctor.ui.activity.web.WebActivity
import com.lormetra.xdoctor.utils.DataCleanManager
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.utilcode.util.AppUtils
import com.lormetra.xdoctor.widget.dialog.ClearCacheDialog
import com.lormetra.xdoctor.widget.dialog.QuitDialog
import com.lormetra.xdoctor.widget.dialog.callback.QuitListener

import kotlinx.android.synthetic.main.activity_setting.*

@Route(path = "/mine/SettingActivity")
class SettingActivity : BaseBarActivity(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun start() {
            // The path must match the @Route value on this class, or the navigation finds no
            // target.
            ARouter.getInstance().build("/mine/SettingActivity").navigation()
        }
    }

    private var cacheSize: String? = null

    override fun initView() {
        tv_page_title.text = ResUtils.getString(R.string.setting)
        tv_version.text = AppUtils.getAppInfo().versionName
        // Puts the icon in the right-hand slot of the hint text and leaves the other three slots
        // empty.
        tv_version_hint.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable(R.mipmap.icon_point), null)
    }

    override fun initLoad() {
    }

    override fun initData() {
        appSize()
    }

    override fun initListener() {
        // The back arrow finishes directly instead of going through onClick.
        iv_back.setOnClickListener { finish() }
        cl_update_version.setOnClickListener(this)
        cl_introduce.setOnClickListener(this)
        cl_appraise.setOnClickListener(this)
        cl_agreement.setOnClickListener(this)
        tv_quit.setOnClickListener(this)
        cl_clear_cache.setOnClickListener(this)
    }

    private fun appSize() {
        try {
            // If computing the size throws, the exception is only printed. cacheSize and the label
            // then keep their previous values, and cacheSize stays null if it was never computed,
            // so the clear dialog would get null content.
            cacheSize = DataCleanManager.getTotalCacheSize(this)
            tv_cache.text = cacheSize
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getContentLayout() = R.layout.activity_setting

    override fun onClick(v: View?) {
        // A null view gives a null id, which falls to the empty else branch.
        when (v?.id) {
            com.lormetra.xdoctor.user.R.id.cl_update_version -> {
            }
            com.lormetra.xdoctor.user.R.id.cl_introduce -> TextActivity.start()
            com.lormetra.xdoctor.user.R.id.cl_appraise -> {
            }
            com.lormetra.xdoctor.user.R.id.cl_agreement -> {
                // Both the page address and its title come from string resources.
                val url = getString(R.string.private_h5)
                val title = getString(R.string.private_title)
                WebActivity.start(url, title)
            }
            com.lormetra.xdoctor.user.R.id.tv_quit -> quitDialog()
            com.lormetra.xdoctor.user.R.id.cl_clear_cache -> cleanDialog()
            else -> {

            }
        }
    }

    private fun doctorQuit() {
        UserInfoManager.getInstance().logout()
        RongYunUtils.disconnect()
        SplashActivity.start()
    }

    private fun userQuit() {
        UserInfoManager.getInstance().logout()
        RongYunUtils.disconnect()
        SplashActivity.start()
    }

    private fun quitDialog() {
        val quitDialog = QuitDialog.newInstance()
                .setmQuitListener(object : QuitListener {
                    override fun onQuit() {
                        // The doctor flag is read when the user confirms, not when the dialog is
                        // built.
                        if (UserInfoManager.isDoctor) {
                            doctorQuit()
                        } else {
                            userQuit()
                        }
                    }

                })
        quitDialog.show(supportFragmentManager, "quit")
    }

    private fun cleanDialog() {
        val clearCacheDialog = ClearCacheDialog.newInstance()
                .setContent(cacheSize)
                .setmQuitListener(object : QuitListener {
                    override fun onQuit() {
                        // Clears first, then recomputes, so the label and the next dialog show the
                        // size after clearing.
                        DataCleanManager.clearAllCache(this@SettingActivity)
                        appSize()
                    }

                })
        clearCacheDialog.show(supportFragmentManager, "clear")
    }
}
