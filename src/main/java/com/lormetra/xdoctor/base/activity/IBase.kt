/*
 * Layout and setup hooks that BaseActivity.onCreate calls in a fixed order.
 */
package com.lormetra.xdoctor.base.activity

/**
 * Activity的公共接口
 */

interface IBase {
    fun getContentLayout(): Int
    fun initView()
    fun initData()
    fun initLoad()
    fun initListener()
}
