package com.lormetra.xdoctor

import android.app.Activity
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (see README): launches the app from the launcher's intent on the Robolectric device, against the
 * backend stand-in, and prints what each screen shows. Not a test; surefire runs it only when asked (-Dtest=StartApp).
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        println("xdoctor: ${if (com.lormetra.xdoctor.constant.UserInfoManager.isDoctor) "doctor" else "patient"} app, backend ${System.getProperty("xdoctor.baseUrl")}")
        var screen: Activity = launch()
        while (true) {
            Thread.sleep(300)
            idle()
            println("== ${screen.javaClass.simpleName}: ${texts(screen)}")
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("   dialog: ${texts(it.window!!.decorView)}") }
            val next = nextScreenIntent() ?: break
            screen = open(next)
        }
    }
}
