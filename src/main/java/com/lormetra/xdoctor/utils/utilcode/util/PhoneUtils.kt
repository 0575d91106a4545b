/*
 * Opens the system dialer prefilled with a number, launched from the application context.
 */
package com.lormetra.xdoctor.utils.utilcode.util

import android.content.Intent
import android.net.Uri
import com.lormetra.xdoctor.base.App

object PhoneUtils {

    /**
     * 打开拨号界面
     */
    fun dial(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        // Starting an activity from a non-activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.appContext.startActivity(intent)
    }
}
