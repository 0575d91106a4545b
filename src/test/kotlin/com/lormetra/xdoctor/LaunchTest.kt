/*
 * Robolectric tests of startup: in the patient app, the launcher opens the main screen with the
 * privacy consent dialog and working tabs, while tabs that need an account send a guest to login.
 * In the doctor app, launching with no signed-in user goes straight to login.
 */
package com.lormetra.xdoctor

import androidx.fragment.app.DialogFragment
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity
import com.lormetra.xdoctor.ui.fragment.home.HomeFragment
import com.lormetra.xdoctor.ui.fragment.topic.TopicFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J01: launch, privacy consent, tab navigation. */
class LaunchTest : AppTest() {

    @Test
    fun launcherOpensMainWithConsentAndTabs() {
        val splash = launch<SplashActivity>()
        assertTrue(splash is SplashActivity)
        val main = follow(MainActivity::class.java)
        assertTrue(splash.isFinishing)   // back from Main leaves the app
        // The consent dialog is found by its fragment tag "newApp"; accepting it clears the
        // first-run flag.
        val consent = main.supportFragmentManager.findFragmentByTag("newApp") as DialogFragment
        assertTrue(consent.dialog!!.isShowing)
        consent.requireView().findViewById<android.view.View>(R.id.tv_sure).performClick()
        idle()
        assertFalse(UserInfoManager.getInstance().userIsFirst)

        // Home and Topic are both fragments of the main screen; switching tabs only changes which
        // one is visible.
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        assertTrue(home.isVisible)
        main.rb_topic.performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.first { it is TopicFragment }.isVisible)
        assertFalse(home.isVisible)

        // With no user signed in, the message and Mine tabs open login instead of switching, and
        // Home stays the checked tab.
        main.rb_message.performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
        main.rb_mine.performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertTrue(main.rb_home.isChecked)
    }

    @Test
    fun doctorAppWithNoUserOpensLogin() {
        // In the doctor variant the splash skips the main screen when nobody is signed in.
        UserInfoManager.isDoctor = true
        val splash = launch<SplashActivity>()
        follow(LoginActivity::class.java)
        assertTrue(splash.isFinishing)
    }
}
