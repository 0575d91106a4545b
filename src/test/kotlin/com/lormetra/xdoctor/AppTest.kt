package com.lormetra.xdoctor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import backend.Backend
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.base.App
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.rongyun.RongYunUtils
import com.lormetra.xdoctor.utils.utilcode.util.ActivityUtils
import com.lormetra.xdoctor.rongyun.callback.ConnectCallback
import io.rong.imkit.RongIM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app as a phone does, against the backend stand-in: screens are started from the intents the app sends.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /**
         * Started once per test process, on first use. Later tests reuse this backend and only
         * reset its data. The URL is also published as the system property xdoctor.baseUrl.
         */
        private val baseUrl: String by lazy {
            Backend.start().also { System.setProperty("xdoctor.baseUrl", it) }
        }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun freshDevice() {
        // Reading the value starts the backend on the first test, so the reset below always has a
        // backend to act on.
        baseUrl
        Backend.reset()
        RongIM.reset()
        // Each test begins in the patient app. Doctor tests set this to true after this method has
        // run.
        UserInfoManager.isDoctor = false
        // one process per test here: ARouter, initialised once per process, must start screens from this test's app
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    /** Closes the screens a test left open, so that their RxBus subscriptions do not answer the next test's events. */
    @After
    fun closeScreens() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Screens are destroyed in the reverse of the list's order. The idle afterwards lets
        // teardown work posted to the main thread finish before the next test starts.
        ActivityUtils.getActivityList().reversed().forEach { instrumentation.callActivityOnDestroy(it) }
        idle()
    }

    val api: Apis get() = RetrofitManager.create(Apis::class.java)

    /**
     * Raised on every doctor signIn. JUnit makes a new instance for each test, so the count
     * restarts at 830101. ArticleJobsTest's account() counts down from 830110, so the two meet
     * only after ten doctor codes in one test.
     */
    private var regCode = 830101

    /**
     * A new account made at the backend (a patient with an SMS code, or a doctor with a registration code), signed in
     * on this device as a login leaves it (user id, IM token, IM connected). Returns the user id.
     */
    fun signIn(phone: String, doctor: Boolean = UserInfoManager.isDoctor, password: String = "abc123"): String {
        val userId = if (doctor) {
            api.doctorRegister(mapOf("phone" to phone, "regCode" to "${regCode++}", "password" to password))
                .execute().body()!!.data!!.userId
        } else {
            // A patient needs the SMS code the backend issued for this phone before registering.
            // The login afterwards returns the user id.
            api.sendCodeReg(phone).execute()
            api.userPhoneReg(mapOf("phone" to phone, "code" to Backend.smsCode(phone), "password" to password)).execute()
            api.userPhoneLogin(mapOf("phone" to phone, "password" to password)).execute().body()!!.data!!.userId
        }
        UserInfoManager.getInstance().apply {
            user_id = userId
            isUserLogin = true
            setRYToken("im-token-$userId")
        }
        // Both callbacks are empty. The idle below lets the connect result reach the main thread
        // before the test goes on.
        RongYunUtils.connect("im-token-$userId", object : ConnectCallback {
            override fun onSuccess(userId: String) {}
            override fun onError() {}
        })
        idle()
        return userId
    }

    /** The launcher's intent, as the home screen sends it. */
    fun <T : Activity> launch(): T {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return open(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        // The unchecked cast holds because the class is the intent's own component. An intent
        // without an explicit component fails on the !! instead.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** The next screen the app started (waiting for it), opened; fails when it is not of the given class. */
    fun <T : Activity> follow(cls: Class<T>): T {
        // The peek leaves the intent queued, so nextStartedActivity below takes that same intent.
        waitFor("${cls.simpleName} started") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(intent)
    }

    /** The class name of the next screen the app started, or null. */
    fun nextScreen(): String? = nextScreenIntent()?.component?.className

    fun nextScreenIntent(): Intent? = shadowOf(app).nextStartedActivity

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the background calls (network, IO dispatcher) finish and their results reach the main thread. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // The wait lasts ten seconds in all. Each round idles the main looper, then sleeps 10 ms
        // so network and IO threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Waits for the toast (shown since the toasts were last cleared), then clears them. */
    fun waitForToast(text: String) {
        waitFor("toast $text") { ShadowToast.showedToast(text) }
        // Cleared so that a later wait cannot pass on this same toast.
        ShadowToast.reset()
    }

    /** The toast a tap gave on the spot (an input check), then clears the toasts. */
    fun toast(text: String) {
        idle()
        assertTrue("toast $text", ShadowToast.showedToast(text))
        ShadowToast.reset()
    }

    /** The texts a person sees on the screen (visible TextViews, in layout order). */
    fun texts(root: View): List<String> = when {
        // A hidden view hides its whole subtree, so its children are skipped too.
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Holds only for lists whose adapter is a BaseQuickAdapter. Any other adapter fails with a
     * ClassCastException.
     */
    fun RecyclerView.data(): List<Any?> = (adapter as BaseQuickAdapter<*, *>).data

    /** The list's last row (the load-more row or the footer), once laid out. */
    fun RecyclerView.lastRow(): View? = findViewHolderForAdapterPosition(adapter!!.itemCount - 1)?.itemView

    /** A pull on the list, as the refresh layout reports it. */
    fun refresh(srl: SwipeRefreshLayout) {
        // Setting isRefreshing does not call the listener, and the layout has no getter for it. So
        // the private field is read, and the listener is called as a real pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        srl.isRefreshing = true
        (listener.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }
}
