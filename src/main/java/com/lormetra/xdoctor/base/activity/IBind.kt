/*
 * Hook that BaseActivity calls right after the content view is set.
 */
package com.lormetra.xdoctor.base.activity

import android.os.Bundle

interface IBind {
    /**
     * 用于ViewBinding和DataBinding
     */
    fun bindView(savedInstanceState: Bundle?)
}
