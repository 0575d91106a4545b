/*
 * Robolectric tests of the Mine tab for patients and doctors: the counters and rows, editing the
 * profile and specialties, feedback with and without an image, sharing an invite to WeChat, and
 * the settings screen through to logout. Data is prepared through the API and the backend, the tab
 * is opened through the splash with `mine()`, and each row is clicked to check the screen it opens
 * and its main extra. Results are checked on screen and in the backend store. Image choosing and
 * WeChat are simulated by answering the intents the app fires.
 */
package com.lormetra.xdoctor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.login.select.SelectActivity
import com.lormetra.xdoctor.ui.activity.mine.feed.FeedbackActivity
import com.lormetra.xdoctor.ui.activity.mine.list.ListActivity
import com.lormetra.xdoctor.ui.activity.mine.setting.SettingActivity
import com.lormetra.xdoctor.ui.activity.mine.userInfo.UserInfoActivity
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity
import com.lormetra.xdoctor.ui.activity.web.TextActivity
import com.lormetra.xdoctor.ui.activity.web.WebActivity
import com.lormetra.xdoctor.ui.adapter.image.ImageAdapter
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_feed.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.activity_user_info.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 12: the Mine tab (J37), my profile (J38), feedback (J40), invite (J41), settings (J42). */
class MineJobsTest : ChatMineTest() {

    @Test
    fun j37PatientMineShowsCountersAndOpensEachRow() {
        // Two doctors are registered; the current user follows both and the first doctor follows
        // back, which shows as 2 and 1 in the last two counters.
        val (d1, d2) = doctor("13900000001") to doctor("13900000002")
        val me = signIn("13800000011")
        listOf(me to d1, me to d2, d1 to me).forEach { (a, b) ->
            api.insertUserFollow(mapOf("userId" to a, "followId" to b)).execute()
        }
        val main = mine()
        assertEquals(listOf("用户0011", "￥0.00", "0", "0", "2", "1"), shown(main, R.id.tv_name, R.id.tv_u_money,
            R.id.tv_share_num, R.id.tv_advice_num, R.id.tv_star_num, R.id.tv_collect_num))
        // The profile is changed on the server after the tab has loaded, so the new name can only
        // appear through a refresh.
        api.updateUser(mapOf("id" to me, "userType" to "2", "nickName" to "小明")).execute()
        // The pull-to-refresh gesture is replaced by calling the layout's private listener
        // directly.
        val pull = main.findViewById<SwipeRefreshLayout>(R.id.srl_mine)
        (field(pull, "mListener") as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("refresh") { shown(main, R.id.tv_name) == listOf("小明") }

        // Each entry is the class name of the opened screen followed by its first main extra; the
        // three ListActivity rows differ only in their "type" extra.
        assertEquals(listOf("InfoActivity $me", "SettingActivity", "WalletActivity 0.00", "ShareActivity",
            "CollectActivity", "ListActivity 6", "ListActivity 3", "ListActivity 3", "UserInfoActivity",
            "DraftActivity", "SafeActivity", "FeedbackActivity"),
            rows(main, R.id.iv_info_avatar, R.id.iv_setting, R.id.ll_u_wallet, R.id.ll_share, R.id.ll_advice,
                R.id.ll_star, R.id.ll_collect, R.id.cl_my_attention, R.id.cl_my_info, R.id.cl_draft, R.id.cl_safe,
                R.id.cl_feed))
        // The attention row's own label and the title of the list it opens must agree.
        assertEquals(listOf("关注我的", "关注我的"), rowAndPage(main, R.id.cl_my_attention))
    }

    @Test
    fun j37DoctorMineShowsCountersAndDoctorRows() {
        UserInfoManager.isDoctor = true
        val patient = signIn("13800000012", doctor = false)
        val me = signIn("13900000012", doctor = true)
        // The article is saved with isDraft "2", and the doctor and the patient each collect it;
        // the doctor also follows the patient.
        val article = api.insertUserArticle(mapOf("userId" to me, "userType" to "1", "title" to "春季养生", "simpleDescribe" to "多喝水",
            "isDraft" to "2")).execute().body()!!.data!!.articleId
        api.insertUserColler(mapOf("userId" to me, "collectId" to article)).execute()
        api.insertUserColler(mapOf("userId" to patient, "collectId" to article)).execute()
        api.insertUserFollow(mapOf("userId" to me, "followId" to patient)).execute()
        // A paid tip of 5 from the patient gives the doctor the ￥5.00 balance shown in the
        // counters and passed to the wallet.
        Backend.notifyPaid(api.createOrder(mapOf("payAmount" to "5", "orderType" to "1", "paymentId" to patient,
            "receiptId" to me, "payMode" to "1")).execute().body()!!.data!!.orderId)
        val main = mine()
        assertEquals(listOf("医生0012", "￥5.00", "1", "0", "0", "1"), shown(main, R.id.tv_name, R.id.tv_money,
            R.id.tv_share_num, R.id.tv_advice_num, R.id.tv_star_num, R.id.tv_collect_num))
        // The doctor's Mine shows rows a patient does not have, such as the badge page, which
        // receives the doctor's name.
        assertEquals(listOf("WalletActivity 5.00", "BadgeActivity 医生0012", "ListActivity 6", "AdviceActivity",
            "StarActivity", "CollectActivity"),
            rows(main, R.id.ll_wallet, R.id.ll_badge, R.id.cl_my_users, R.id.ll_advice, R.id.ll_star, R.id.ll_collect))
        assertEquals(listOf("我的关注", "我的关注"), rowAndPage(main, R.id.cl_my_users))
    }

    @Test
    fun j38PatientEditsProfile() {
        val me = signIn("13800000013")
        allowCamera()
        val main = mine()
        val edit = row<UserInfoActivity>(main, R.id.cl_my_info)
        waitFor("profile") { edit.et_nick_name.text.toString() == "用户0013" }
        edit.et_nick_name.setText("小红")
        edit.et_introduce.setText("爱运动")
        edit.tv_title_right.performClick()
        // Saving is checked on the server, and the Mine tab must then show the new nickname
        // without a manual refresh.
        waitFor("saved") { api.selMyInfo(me).execute().body()!!.data!!.introduce == "爱运动" }
        waitFor("mine refreshed") { shown(main, R.id.tv_name) == listOf("小红") }

        // Making the doctor update call fail next means the avatar can only be saved through the
        // patient profile call.
        Backend.failNext("/api/doctor/updateDoctor") // a patient's avatar is saved as the patient's profile
        edit.iv_user_avatar.performClick()
        pickImage(edit)
        // The uploaded avatar is stored as a URL under the backend's "/files/" path.
        waitFor("avatar uploaded") { api.selMyInfo(me).execute().body()!!.data!!.head!!.startsWith(Backend.start() + "/files/") }
    }

    @Test
    fun j38DoctorEditsBusinessAndSpecialties() {
        UserInfoManager.isDoctor = true
        val me = signIn("13900000014", doctor = true)
        val main = mine()
        val edit = row<UserInfoActivity>(main, R.id.cl_my_info)
        waitFor("profile") { edit.et_nick_name.text.toString() == "医生0014" }
        // The specialty picker is started for a result; Robolectric does not deliver that result
        // by itself, so it is passed back by hand below.
        edit.tv_speciality.performClick()
        val ask = nextScreenIntent()!!
        val select = open<SelectActivity>(ask)
        // The specialty list loads asynchronously, so taps wait until it is shown.
        waitFor("specialties") { find(select.window.decorView, "儿科") != null }
        tap(select, "内科")
        tap(select, "儿科")
        tap(select, "确定")
        waitFor("chosen") { select.isFinishing }
        shadowOf(edit).receiveResult(ask, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        // The two picked specialties come back as one text joined by ", ".
        waitFor("specialties shown") { edit.tv_speciality.text.toString() == "内科, 儿科" }

        edit.et_business_name.setText("仁心诊所")
        edit.et_business_address.setText("北京市海淀区")
        edit.tv_title_right.performClick()
        waitForToast("修改成功")
        val info = api.selMyInfo(me).execute().body()!!.data!!
        assertEquals(listOf("内科, 儿科", "仁心诊所", "北京市海淀区"),
            listOf(info.speciality, info.businessName, info.businessAddress))
    }

    @Test
    fun j40FeedbackWithImage() {
        val me = signIn("13800000015")
        allowCamera()
        val feed = row<FeedbackActivity>(mine(), R.id.cl_feed)
        // The first item in the image list is the add tile; the tap goes to its first clickable
        // view.
        clickable(feed.rcv_images_feed.getChildAt(0)).performClick()
        pickImage(feed)
        frames()
        assertEquals(1, (feed.rcv_images_feed.adapter as ImageAdapter).imageCount)
        feed.et_feed.setText("希望能增加夜间问诊的医生")
        feed.tv_feed_submit.performClick()
        waitForToast("反馈成功")
        assertTrue(feed.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val held = (store("feedback") as List<Map<String, String>>).single()
        assertEquals(listOf(me, "希望能增加夜间问诊的医生"), listOf(held["userId"], held["content"]))
        assertTrue(held["img"]!!.startsWith(Backend.start() + "/files/"))
    }

    @Test
    fun j41InviteSharesAppLinkToWeChat() {
        signIn("13800000016")
        // The WeChat SDK only sends if it sees a WeChat package with its expected signature
        // installed.
        weChatInstalled()
        val main = mine()
        main.findViewById<View>(R.id.cl_share).performClick()
        idle()
        val share = dialogs(main.supportFragmentManager).single()
        // Choosing WeChat in the share dialog must fire an intent to the WeChat package whose
        // extras carry the share page URL, the title and the description.
        share.requireView().findViewById<View>(R.id.iv_wx_share).performClick()
        frames()
        val sent = nextScreenIntent()!!
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        assertEquals(listOf("https://www.service-host.example/share", "知良医", "分享有礼"),
            listOf("_wxwebpageobject_webpageUrl", "_wxobject_title", "_wxobject_description").map { sent.getStringExtra(it) })
        // The request scene extra must be 0; -1 as the default makes a missing extra fail.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
    }

    @Test
    fun j42SettingsCacheIntroductionAgreementLogout() {
        signIn("13800000017")
        // 200 × 1024 bytes in the cache's pictures folder is what the settings screen shows as
        // "200.00KB".
        File(app.cacheDir, "pictures").apply { mkdirs() }.resolve("a.jpg").writeBytes(ByteArray(200 * 1024))
        val settings = row<SettingActivity>(mine(), R.id.iv_setting)
        assertEquals(listOf("1.0", "200.00KB"), listOf(settings.tv_version.text, settings.tv_cache.text).map { "$it" })

        settings.cl_clear_cache.performClick()
        idle()
        val clear = dialogs(settings.supportFragmentManager).single()
        assertTrue(texts(clear.requireView()).contains("当前缓存：200.00KB"))
        clear.requireView().findViewById<View>(R.id.tv_sure).performClick()
        // After confirming, the cache size reads "0K", a different format from the non-zero size.
        assertEquals("0K", settings.tv_cache.text.toString())

        settings.cl_introduce.performClick()
        val intro = follow(TextActivity::class.java)
        assertTrue(texts(intro).contains(app.getString(R.string.user_app_introduce)))
        settings.cl_agreement.performClick()
        val web = nextScreenIntent()!!
        assertEquals(listOf(WebActivity::class.java.name, app.getString(R.string.private_h5)),
            listOf(web.component!!.className, web.getStringExtra("url")))

        // Logging out returns to the splash, clears the stored user id, disconnects RongIM, and
        // afterwards the Mine tab asks for login again.
        settings.tv_quit.performClick()
        idle()
        dialogs(settings.supportFragmentManager).single().requireView().findViewById<View>(R.id.tv_sure).performClick()
        follow(SplashActivity::class.java)
        assertEquals("", UserInfoManager.getInstance().user_id)
        assertNull(RongIM.getCurrentUserId())
        follow(MainActivity::class.java).rb_mine.performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }

    @Test
    fun mineRulesAndRefusals() {
        val me = signIn("13800000018")
        val feed = row<FeedbackActivity>(mine(), R.id.cl_feed)
        // "不好用" is three characters, below the ten the feedback screen requires, so it is refused
        // before any request.
        feed.et_feed.setText("不好用")
        feed.tv_feed_submit.performClick()
        assertEquals("不少于10个字", ShadowToast.getTextOfLatestToast())

        // a login the server no longer knows: the feedback is refused, Mine asks to log in
        UserInfoManager.getInstance().user_id = "404"
        // With the user id set to "404", the server refuses the feedback, the app sends the user
        // to login, and Mine shows the login toast.
        feed.et_feed.setText("希望能增加夜间问诊的医生")
        feed.tv_feed_submit.performClick()
        waitForToast("反馈失败")
        assertEquals(LoginActivity::class.java.name, nextScreen())
        mainScreen().rb_mine.performClick()
        waitForToast("请登录账号")

        // feedback without an image
        UserInfoManager.getInstance().user_id = me
        // The user id is restored while the long text from the refused attempt is still in the
        // field, so this submit has no image and is stored with an empty "img".
        feed.tv_feed_submit.performClick()
        waitForToast("反馈成功")
        assertEquals("", (store("feedback") as List<*>).map { (it as Map<*, *>)["img"] }.single())
    }

    /**
     * Opens Mine from a fresh main screen and waits for the user's name, which loads
     * asynchronously.
     */
    private fun mine(): MainActivity = mainScreen().also {
        it.rb_mine.performClick()
        waitFor("mine") { shown(it, R.id.tv_name).single().isNotEmpty() }
    }

    /**
     * Returns the text of each given view id, in the given order.
     */
    private fun shown(a: Activity, vararg ids: Int) = ids.map { a.findViewById<TextView>(it).text.toString() }

    /** Taps each row and names the screen it opens (with its main extra). */
    private fun rows(main: Activity, vararg ids: Int) = ids.map { id ->
        main.findViewById<View>(id).performClick()
        // The extra is the first of the string extras otherId, balance and name; failing those, a
        // positive int "type"; otherwise the entry is just the class name.
        val next = nextScreenIntent()!!
        val extra = listOf("otherId", "balance", "name").firstNotNullOfOrNull { next.getStringExtra(it) }
            ?: next.getIntExtra("type", 0).takeIf { it > 0 }
        listOfNotNull(next.component!!.className.substringAfterLast('.'), extra).joinToString(" ")
    }

    /** A list row's own text and the title of the page it opens. */
    private fun rowAndPage(main: Activity, id: Int) = listOf(
        (main.findViewById<ViewGroup>(id).getChildAt(0) as TextView).text.toString(),
        row<ListActivity>(main, id).findViewById<TextView>(R.id.tv_page_title).text.toString())

    /**
     * Clicks the row and returns the screen of type T it opens, after letting it lay out.
     */
    private inline fun <reified T : Activity> row(main: Activity, id: Int): T {
        main.findViewById<View>(id).performClick()
        return follow(T::class.java).also { frames() }
    }

    /**
     * Grants camera, external storage and phone state permissions before the taps that open the
     * image chooser.
     */
    private fun allowCamera() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    /** Answers the system image chooser the app opened with a small image file written here. */
    private fun pickImage(screen: Activity) {
        // Expects the app to have fired a GET_CONTENT request, writes a 16×16 PNG to the app's
        // files, and returns it as a RESULT_OK file Uri.
        idle()
        val ask = nextScreenIntent()!!
        assertEquals(Intent.ACTION_GET_CONTENT, ask.action)
        val file = File(app.filesDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Depth-first search for the first view with a click listener; a leaf with none fails its
     * ViewGroup cast, which runCatching turns into null so the search moves to the next child.
     */
    private fun clickable(v: View): View = if (v.hasOnClickListeners()) v
    else (0 until (v as android.view.ViewGroup).childCount).map { v.getChildAt(it) }
        .firstNotNullOf { runCatching { clickable(it) }.getOrNull() }

    /** The WeChat app on this phone, as the WeChat SDK recognises it. */
    private fun weChatInstalled() {
        // The signature the SDK checks against is read from its own constant by reflection, and a
        // package under the WeChat package name is installed with it.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }
}
