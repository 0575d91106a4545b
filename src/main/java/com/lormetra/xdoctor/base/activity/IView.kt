/*
 * Show and hide contract for the loading dialog, implemented in BaseActivity.
 */
package com.lormetra.xdoctor.base.activity

/**
 * 加载提示的公共接口
 */
interface IView {
    /**
     * Dialog提示
     */
    fun showLoading()

    fun hideLoading()
}
