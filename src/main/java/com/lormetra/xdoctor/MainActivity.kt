/*
 * Hosts the main screen: four tab fragments share one container and a radio group switches between
 * them, with a publish button and custom back-key handling. bindView either creates and loads all
 * four fragments with index 0 shown, or after recreation fetches the restored ones into
 * mFragments. selectPage then shows one fragment and hides the one at mCurrentPosition, so the
 * array and that index must stay in step. The message and mine tabs need a logged-in user;
 * otherwise the group snaps back to home and login opens. For non-doctor users, initView may show
 * a first-run dialog before the luck dialog, which appears only when isRegLuck is "2".
 */
package com.lormetra.xdoctor

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.base.activity.BaseActivity
import com.lormetra.xdoctor.base.fragment.SupportFragment
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.luck.LuckActivity
import com.lormetra.xdoctor.ui.activity.publish.PublishActivity
import com.lormetra.xdoctor.ui.fragment.home.HomeFragment
import com.lormetra.xdoctor.ui.fragment.message.MessageFragment
import com.lormetra.xdoctor.ui.fragment.mine.MineFragment
import com.lormetra.xdoctor.ui.fragment.topic.TopicFragment
import com.lormetra.xdoctor.utils.StatusBarUtil
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.AppUtils
import com.lormetra.xdoctor.widget.dialog.LuckDialog
import com.lormetra.xdoctor.widget.dialog.NewAppDialog

import kotlinx.android.synthetic.main.activity_main.*

/**
 * 系统主框架页面
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/home/MainActivity")
class MainActivity : BaseActivity() {
    // @JvmField exposes a plain field, so the injector in MainActivity$$ARouter$$Autowired can
    // assign it directly.
    @JvmField
    var isRegLuck: String? = "1"   //为"2"时显示抽奖弹窗

    // Time in milliseconds of the last back press that showed the exit toast; 0 means there has
    // been none yet.
    private var mExitTime: Long = 0
    // Index into mFragments of the fragment now shown; it starts at 0 to match the root fragment
    // that loads first.
    private var mCurrentPosition: Int = 0
    // Slots are 0 home, 1 message, 2 topic and 3 mine; the tab handler's selectPage indices rely
    // on this order.
    private val mFragments = arrayOfNulls<SupportFragment>(4) //缓存的Fragment
    private val mHomeFragment: HomeFragment by lazy { HomeFragment.newInstance() }
    private val mMessageFragment: MessageFragment by lazy { MessageFragment.newInstance() }
    private val mTopicFragment: TopicFragment by lazy { TopicFragment.newInstance() }
    private val mMineFragment: MineFragment by lazy { MineFragment.newInstance() }

    companion object {
        @JvmStatic
        fun start() {
            ARouter.getInstance().build("/home/MainActivity").navigation()
        }

        @JvmStatic
        fun start(isRegLuck: String?) {
            ARouter.getInstance().build("/home/MainActivity")
                .withString("isRegLuck", isRegLuck)
                .navigation()
        }
    }

    override fun initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this@MainActivity, 0, null)
        StatusBarUtil.StatusBarLightMode(this@MainActivity)

        // Doctors never see either dialog.
        if (!UserInfoManager.isDoctor) {
            if (UserInfoManager.getInstance().userIsFirst) {
                // The luck dialog waits until the user agrees in the first-run dialog.
                NewAppDialog.newInstance()
                    .setmSureListener(object :NewAppDialog.SureListener{
                        override fun onAgreeClick() {
                            showLuckDialog()
                        }

                    }).show(supportFragmentManager,"newApp");
            } else {
                showLuckDialog()
            }
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_main

    override fun bindView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_publish).visibility =
            if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE
        if (savedInstanceState == null) {
            mFragments[0] = mHomeFragment
            mFragments[1] = mMessageFragment
            mFragments[2] = mTopicFragment
            mFragments[3] = mMineFragment
            // The 0 argument makes the home fragment the visible one, matching mCurrentPosition's
            // initial value.
            supportDelegate.loadMultipleRootFragment(
                R.id.contentContainer,
                0,
                mFragments[0],
                mFragments[1],
                mFragments[2],
                mFragments[3]
            )
        } else {
            // 页面重建时取回已恢复的Fragment引用
            mFragments[0] = findFragment(HomeFragment::class.java)
            mFragments[1] = findFragment(MessageFragment::class.java)
            mFragments[2] = findFragment(TopicFragment::class.java)
            mFragments[3] = findFragment(MineFragment::class.java)
        }

        rg_main.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_home //首页
                -> {
                    selectPage(0)
                }
                R.id.rb_topic // 专题
                -> {
                    selectPage(2)
                }
                R.id.rb_message // 消息
                -> {
                    if (UserInfoManager.getInstance().isUserLogin) {
                        selectPage(1)
                    } else {
                        // Re-checking home fires this listener again and runs selectPage(0), so
                        // the home page stays shown while login opens.
                        rg_main.check(R.id.rb_home)
                        LoginActivity.start()
                    }
                }
                R.id.rb_mine // 我的
                -> {
                    if (UserInfoManager.getInstance().isUserLogin) {
                        selectPage(3)
                    } else {
                        rg_main.check(R.id.rb_home)
                        LoginActivity.start()
                    }
                }
            }
        }
    }

    private fun selectPage(index: Int) {
        // Picking the tab that is already shown skips showHideFragment but still resets the status
        // bar mode.
        if (mCurrentPosition != index) {
            supportDelegate.showHideFragment(mFragments[index], mFragments[mCurrentPosition])
            mCurrentPosition = index
        }

        //"我的"页面使用深色状态栏, 其余页面使用浅色状态栏
        if (index == 3) {
            StatusBarUtil.StatusBarDarkMode(this@MainActivity)
        } else {
            StatusBarUtil.StatusBarLightMode(this@MainActivity)
        }
    }

    override fun initListener() {
        tv_publish.setOnClickListener {//点击发布
            if (UserInfoManager.getInstance().isUserLogin) {
                PublishActivity.start()
            } else {
                LoginActivity.start()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here: doctors go to the launcher, and others must press twice to
        // quit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserInfoManager.isDoctor) {
                toHome()
            } else {
                exitApp()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 每次回到主页都切换到首页Tab
        rg_main.check(R.id.rb_home)
    }

    /**
     * 返回桌面
     */
    private fun toHome() {
        val intent = Intent()
        // ACTION_MAIN with CATEGORY_HOME opens the launcher, leaving this activity in the
        // background rather than finishing it.
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    /**
     * 退出系统
     */
    private fun exitApp() {
        // 判断2次点击事件时间
        if (System.currentTimeMillis() - mExitTime > 2000) {
            // This branch runs on a first press or one more than 2000 ms after the last toast, and
            // it opens a new window. Example: presses at 10000 and 11500 ms quit, while presses at
            // 10000 and 12500 ms only toast again.
            Toast.showShort(R.string.exit_system)
            mExitTime = System.currentTimeMillis()
        } else {
            try {
                // An exception in any of these three steps is only printed, and the steps after it
                // are skipped.
                AppUtils.exitApp()
                RongYunUtils.disconnect()
                android.os.Process.killProcess(android.os.Process.myPid())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //弹出抽奖弹窗
    private fun showLuckDialog() {
        // Any other value, including null, shows nothing.
        if (isRegLuck == "2") {
            LuckDialog.newInstance().setSureListener { LuckActivity.start() }
                .show(supportFragmentManager, "luck")
        }
    }
}
