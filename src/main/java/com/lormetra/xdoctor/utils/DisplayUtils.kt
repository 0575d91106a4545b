/*
 * Converts dp to whole pixels with the application's display density.
 */
package com.lormetra.xdoctor.utils

import com.lormetra.xdoctor.base.App

object DisplayUtils {

    /**
     * Adding 0.5 before truncating rounds positive values: 3dp at density 1.5 is 4.5, which
     * becomes 5.
     */
    fun dp2px(dp: Float): Int = (dp * App.appContext.resources.displayMetrics.density + 0.5f).toInt()
}
