/*
 * Base activity that, after the parent's setup, configures an optional toolbar as a plain action
 * bar and applies a status bar style.
 */
package com.lormetra.xdoctor.base.activity

import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.utils.StatusBarUtil

abstract class BaseBarActivity : BaseActivity(), IStatus {
    protected var mToolbar: Toolbar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar()
        setStatusBar()
    }

    protected fun initToolbar() {
        // Content is already set by super.onCreate, so the lookup works; layouts without a toolbar
        // id leave mToolbar null and skip setup.
        mToolbar = findViewById(R.id.toolbar)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.elevation = 0f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mToolbar!!.elevation = 0f
            }
        }
    }

    /**
     * Subclasses may override this to change the status bar style.
     */
    override fun setStatusBar() {
        StatusBarUtil.StatusBarLightMode(this)
    }
}
