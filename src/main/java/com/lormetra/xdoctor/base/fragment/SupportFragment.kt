/*
 * Fragment base that recomputes its visibility on resume, pause, hide or show and ViewPager hint
 * changes, and fires callbacks only when the result flips. Each change is pushed down to child
 * SupportFragments, whose own visibility also depends on this one.
 */
package com.lormetra.xdoctor.base.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 跟踪自身对用户是否可见的Fragment：
 * 已resume、未被hide、userVisibleHint为true（ViewPager当前页）且父Fragment可见时即为可见。
 * 每次变为可见时回调[onSupportVisible]，第一次可见后再回调一次[onLazyInitView]。
 */
abstract class SupportFragment : Fragment(), ISupportFragment {

    private var isSupportVisible = false
    private var isFirstVisible = true
    private var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        dispatchVisible()
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dispatchVisible()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        dispatchVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that after the view is recreated, onLazyInitView runs again on the next visible
        // transition.
        isFirstVisible = true
    }

    /**
     * 可见时回调（页面数据在此加载）
     */
    open fun onSupportVisible() {
    }

    /**
     * 第一次可见时回调（在onSupportVisible之后）
     */
    open fun onLazyInitView(savedInstanceState: Bundle?) {
    }

    @Suppress("DEPRECATION")
    private fun dispatchVisible() {
        val parent = parentFragment
        val visible = isResumed && !isHidden && userVisibleHint &&
                (parent !is SupportFragment || parent.isSupportVisible)
        // Acting only on transitions stops repeated onResume or hint calls from firing
        // onSupportVisible twice; it also skips the child pass when nothing changed.
        if (visible == isSupportVisible) return
        // Set before the child loop, because each child reads this parent's isSupportVisible.
        isSupportVisible = visible
        if (visible) {
            onSupportVisible()
            if (isFirstVisible) {
                isFirstVisible = false
                onLazyInitView(savedState)
            }
        }
        // childFragmentManager throws when the fragment is not attached, which can happen when
        // setUserVisibleHint arrives before attachment.
        if (isAdded) {
            for (child in childFragmentManager.fragments) {
                if (child is SupportFragment) child.dispatchVisible()
            }
        }
    }
}
