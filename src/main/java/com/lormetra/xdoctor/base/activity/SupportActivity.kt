/*
 * Base activity that forwards its lifecycle, back handling, touch dispatch and fragment animation
 * calls to a Fragmentation SupportActivityDelegate, so fragments of that library can handle back
 * presses and transactions. Each ISupportActivity method here only returns or calls the delegate.
 * The delegate is created with the activity and is kept for its whole life.
 */
package com.lormetra.xdoctor.base.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import me.yokeyword.fragmentation.ExtraTransaction
import me.yokeyword.fragmentation.ISupportActivity
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivityDelegate
import me.yokeyword.fragmentation.SupportHelper
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class SupportActivity : RxAppCompatActivity(), ISupportActivity {

    private val mDelegate = SupportActivityDelegate(this)
    override fun getSupportDelegate(): SupportActivityDelegate {
        return mDelegate
    }

    /**
     * 不建议复写该方法,请使用 [.onBackPressedSupport] 代替
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Skips super, hence the lint suppression; the delegate routes the press to fragments
        // first.
        mDelegate.onBackPressed()
    }

    /**
     * 该方法回调时机为,Activity回退栈内Fragment的数量 小于等于1 时,默认finish Activity
     * 请尽量复写该方法,避免复写onBackPress(),以保证SupportFragment内的onBackPressedSupport()回退事件正常执行
     */
    override fun onBackPressedSupport() {
        mDelegate.onBackPressedSupport()
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return mDelegate.getFragmentAnimator()
    }

    override fun setFragmentAnimator(fragmentAnimator: FragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator)
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun post(runnable: Runnable) {
        mDelegate.post(runnable)
    }

    /**
     * 获取栈内的fragment对象，不在栈内时为null
     */
    fun <T : ISupportFragment> findFragment(fragmentClass: Class<T>): T? {
        // Looks only in this activity's support fragment manager.
        return SupportHelper.findFragment<T>(supportFragmentManager, fragmentClass)
    }

    override fun extraTransaction(): ExtraTransaction {
        return mDelegate.extraTransaction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate starts after the activity's own onCreate.
        mDelegate.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDelegate.onPostCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The delegate is torn down before the activity's own onDestroy.
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the delegate returns true, the event counts as handled and super never sees it.
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

}
