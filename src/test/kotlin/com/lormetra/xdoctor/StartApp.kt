package com.lormetra.xdoctor

import android.app.Activity
import com.lormetra.xdoctor.constant.UserInfoManager
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (see README): launches the app from the launcher's intent on the Robolectric device, against the
 * backend stand-in, and prints what each screen shows. Not a test; surefire runs it only when asked (-Dtest=StartApp).
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        // Boolean.getBoolean is false when the property is unset, so a plain run starts the
        // patient app.
        UserInfoManager.isDoctor = java.lang.Boolean.getBoolean("xdoctor.doctor")   // the build's setting, as at a real start
        println("xdoctor: ${if (UserInfoManager.isDoctor) "doctor" else "patient"} app, backend ${System.getProperty("xdoctor.baseUrl")}")
        var screen: Activity = launch()
        while (true) {
            Thread.sleep(300)
            idle()
            println("== ${screen.javaClass.simpleName}: ${texts(screen)}")
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("   dialog: ${texts(it.window!!.decorView).map { t -> t.replace('\n', ' ') }}") }
            // The loop ends on the first screen that opens no further screen.
            val next = nextScreenIntent() ?: break
            screen = open(next)
        }
    }
}
