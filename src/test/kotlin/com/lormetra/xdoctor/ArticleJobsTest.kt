/*
 * Drives the app's home, topic, article, advice, search, publish, draft, profile, follow-list,
 * collection, rating and badge screens end to end under Robolectric. Each test seeds accounts and
 * posts directly through the Retrofit api, then acts on the screens as a user would. Tests follow
 * the intents the app starts from screen to screen and wait on background loads with waitFor. They
 * check both what the screen shows and what the backend then holds, by querying it again. Setting
 * UserInfoManager.isDoctor before signIn makes that call register a doctor through its default
 * parameter and runs the screens as the doctor app.
 */
package com.lormetra.xdoctor

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.lormetra.xdoctor.bean.BadgeBean
import com.lormetra.xdoctor.bean.response.FollowItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.activity.info.InfoActivity
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.login.select.UserSelectActivity
import com.lormetra.xdoctor.ui.activity.mine.advice.AdviceActivity
import com.lormetra.xdoctor.ui.activity.mine.advice.info.AdviceInfoActivity
import com.lormetra.xdoctor.ui.activity.mine.badge.BadgeActivity
import com.lormetra.xdoctor.ui.activity.mine.collect.CollectActivity
import com.lormetra.xdoctor.ui.activity.mine.draft.DraftActivity
import com.lormetra.xdoctor.ui.activity.mine.list.ListActivity
import com.lormetra.xdoctor.ui.activity.mine.share.ShareActivity
import com.lormetra.xdoctor.ui.activity.mine.star.StarActivity
import com.lormetra.xdoctor.ui.activity.publish.PublishActivity
import com.lormetra.xdoctor.ui.activity.search.SearchActivity
import com.lormetra.xdoctor.ui.activity.splash.SplashActivity
import com.lormetra.xdoctor.ui.activity.web.HtmlActivity
import com.lormetra.xdoctor.ui.fragment.home.HomeFragment
import com.lormetra.xdoctor.ui.fragment.mine.MineFragment
import com.lormetra.xdoctor.ui.fragment.topic.TopicFragment
import com.lormetra.xdoctor.utils.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J11–J24: home, topic, article and advice details, search, publish, drafts, profiles and lists. */
class ArticleJobsTest : AppTest() {

    // ---- J11 home: banner, the two lists with paging and pull to refresh, collect from a row (U)

    @Test
    fun j11HomeBannerListsPagingRefreshAndCollect() {
        // Eleven shares fill one page of ten plus a second page of one. The patient's help post is
        // expected only on the second tab, and the signed-in patient owns no posts.
        val doctor = account("13700000011", doctor = true)
        repeat(11) { post(doctor, "分享$it") }
        post(account("13700000012", doctor = false), "求助帖")
        signIn("13700000013")
        val home = openMain().fragment<HomeFragment>()

        // The banner's items sit in a RecyclerView inside the banner view. Tapping its second item
        // opens an HTML screen, whose WebView data must contain the banner's text.
        val banner = home.requireView().findViewById<View>(R.id.banner).descendant<RecyclerView>()
        banner.row(1).click()
        val html = follow(HtmlActivity::class.java)
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the page
        // content can be read without rendering.
        assertTrue(shadowOf(html.findViewById<WebView>(R.id.tv_text_content)).lastLoadDataWithBaseURL.data.contains("春季健康讲座"))

        val shares = home.list(R.id.vp_home, 0)
        // Lists are newest first: "分享10" was the eleventh post made, so it heads page one.
        waitFor("first page") { shares.data().size == 10 }
        assertEquals("分享10", shares.data()[0].title())
        assertTrue(texts(shares.row(0)).containsAll(listOf("分享10", "分享10。", "医生0011")))
        // Scrolling to the last row makes the list request page two, which holds the single
        // remaining share.
        shares.scrollToPosition(shares.adapter!!.itemCount - 1)
        waitFor("second page") { shares.data().size == 11 }
        val settled = System.currentTimeMillis() + 500 // held at the end, the list asks no further once a page is empty
        waitFor { shares.scrollToPosition(shares.adapter!!.itemCount - 1); System.currentTimeMillis() > settled }
        // After the hold, the final row must carry only the end-of-list text, with no loading or
        // failed row left behind.
        assertEquals(listOf("没有更多了"), texts(shares.row(shares.adapter!!.itemCount - 1)))

        shares.scrollToPosition(0)
        // A new share plus a pull reloads from page one, so the list drops back to ten rows with
        // the new share on top.
        post(doctor, "新分享")
        refresh(home.requireView().findViewById(R.id.srl_home))
        waitFor("refreshed") { shares.data().size == 10 && shares.data()[0].title() == "新分享" }

        // The row's count view acts as the collect button. After the tap it reads 1, and the
        // backend lists the share under collect type "1", the type these tests use for doctor
        // articles.
        shares.row(0).findViewById<TextView>(R.id.tv_zan_num).click()
        waitForToast("收藏成功")
        assertEquals("1", shares.row(0).findViewById<TextView>(R.id.tv_zan_num).text.toString())
        assertEquals(listOf("新分享"), collected(me(), "1"))

        // Switching the pager creates the second page's fragment; list() then waits for that
        // page's RecyclerView to exist.
        home.requireView().findViewById<ViewPager>(R.id.vp_home).currentItem = 1
        val help = home.list(R.id.vp_home, 1)
        waitFor("patient posts") { help.data().map { it.title() } == listOf("求助帖") }
    }

    // ---- J11, J12 a page that fails to load is shown as failed and asked again when tapped (U)

    @Test
    fun j11j12FailedPageIsAskedAgainOnHomeAndTopic() {
        val doctor = account("13700000014", doctor = true)
        repeat(11) { post(doctor, "分享$it") }
        signIn("13700000016")
        val main = openMain()
        val homeShares = main.fragment<HomeFragment>().list(R.id.vp_home, 0)
        waitFor("first page") { homeShares.data().size == 10 }
        // A one-time backend failure on page two shows the failed row. A tap on it asks again, and
        // the eleventh row then arrives.
        homeShares.failNextPageThenRetry()
        waitFor("second page") { homeShares.data().size == 11 }

        main.click(R.id.rb_topic)
        // The topic tab's list uses R.id.rv_topic_list instead of the default R.id.rv_list.
        val shares = main.fragment<TopicFragment>().list(R.id.vp_topic, 0, R.id.rv_topic_list)
        waitFor("first page") { shares.data().size == 10 }
        shares.failNextPageThenRetry()
        waitFor("second page") { shares.data().size == 11 }
    }

    // ---- J12 topic tab: no banner in the doctor app, patient posts first, collect from a row (D)

    @Test
    fun j12DoctorTopicTabListsPostsFirstAndCollects() {
        // Set before signIn, so the signed-in account is a doctor and the main screen runs as the
        // doctor app.
        UserInfoManager.isDoctor = true
        post(account("13700000021", doctor = false), "求助帖")
        post(account("13700000022", doctor = true), "医生分享")
        signIn("13700000023")
        val main = openMain()
        main.click(R.id.rb_topic)
        val topic = main.fragment<TopicFragment>()
        // In the doctor app this section stays hidden, and the tab strip puts patient help before
        // doctor shares.
        assertFalse(topic.requireView().findViewById<View>(R.id.abl2).isShown)
        assertEquals(listOf("患者求助", "医生分享"), texts(topic.requireView().findViewById<View>(R.id.smartTabLayout)))

        val help = topic.list(R.id.vp_topic, 0, R.id.rv_topic_list)
        waitFor("patient posts") { help.data().map { it.title() } == listOf("求助帖") }
        // Collecting a patient post is recorded under collect type "2", unlike the "1" used for
        // doctor articles.
        help.row(0).findViewById<TextView>(R.id.tv_zan_num).click()
        waitForToast("收藏成功")
        assertEquals(listOf("求助帖"), collected(me(), "2"))

        topic.requireView().findViewById<ViewPager>(R.id.vp_topic).currentItem = 1
        val shares = topic.list(R.id.vp_topic, 1, R.id.rv_topic_list)
        waitFor("doctor shares") { shares.data().map { it.title() } == listOf("医生分享") }
        // The search icon on this tab starts SearchActivity.
        topic.requireView().findViewById<View>(R.id.iv_search).click()
        follow(SearchActivity::class.java)
    }

    // ---- J13 an article's details

    @Test
    fun j13PatientCollectsFollowsRatesAndSharesDoctorArticle() {
        val doctor = account("13700000031", doctor = true)
        // The keyword "头痛" replaces the default "内科", so the details screen can be checked for it.
        val article = post(doctor, "医生文章", symptoms = "头痛")
        signIn("13700000032")
        // Only one share exists, so the first row of Home's first tab is this article.
        val details = homeRow(0, 0)
        waitFor("details") { details.text(R.id.tv_article_title) == "医生文章" }
        assertTrue(texts(details).containsAll(listOf("医生0031", "加关注", "头痛", "医生文章。")))

        details.click(R.id.iv_article_collect)
        waitForToast("收藏成功")
        assertEquals(listOf("医生文章"), collected(me(), "1"))

        // Follow toggles: the first tap follows at once and the label changes. The second tap
        // opens the "cancel" dialog, and only its confirm button unfollows. Both states are
        // checked against follow type "4".
        details.click(R.id.tv_follows)
        waitForToast("关注成功")
        waitFor("followed") { details.text(R.id.tv_follows) == "已关注" }
        assertEquals(listOf(doctor), follows(me(), "4"))
        details.click(R.id.tv_follows)
        details.dialog("cancel").requireView().findViewById<View>(R.id.tv_sure).click()
        waitForToast("取消成功")
        waitFor("unfollowed") { details.text(R.id.tv_follows) == "加关注" }
        assertEquals(emptyList<String>(), follows(me(), "4"))

        // The rating button is shown because this patient has not rated yet. A touch at 0.7 of the
        // star view's width yields four stars, shown in tv_collect_num. The backend then reports
        // isStarRating "1" and starRatingNumber "4" for this viewer.
        assertTrue(details.findViewById<View>(R.id.iv_appraise_star).isShown)
        details.click(R.id.iv_appraise_star)
        val star = details.dialog("star").requireView()
        star.findViewById<View>(R.id.srv_star).touchAt(0.7f)
        star.findViewById<View>(R.id.tv_sure).click()
        waitForToast("评星成功")
        waitFor("stars shown") { details.text(R.id.tv_collect_num) == "4" }
        assertEquals("1" to "4", detail(article).run { isStarRating to starRatingNumber })

        // Tapping the share icon in the "share" dialog must end with no DialogFragment left open.
        details.click(R.id.iv_article_share)
        details.dialog("share").requireView().findViewById<View>(R.id.iv_wx_share).click()
        waitFor("share finished") { details.supportFragmentManager.fragments.none { it is DialogFragment } }
    }

    @Test
    fun j13DoctorAdvisesOnPatientPost() {
        // A doctor viewing a patient post sees an advice form instead: the same rating button
        // reveals ll_advice. Sending advice moves the count text from "0条建议" to "1条建议" and adds
        // the advice to the post's proposalList.
        UserInfoManager.isDoctor = true
        val post = post(account("13700000033", doctor = false), "求助帖")
        signIn("13700000034")
        val details = homeRow(0, 0)
        waitFor("details") { details.text(R.id.tv_advice_total) == "0条建议" }
        details.click(R.id.iv_appraise_star)
        assertTrue(details.findViewById<View>(R.id.ll_advice).isShown)
        details.fill(R.id.et_advice to "多喝水，注意休息").click(R.id.tv_send)
        waitForToast("发送成功")
        waitFor("advice shown") { details.text(R.id.tv_advice_total) == "1条建议" }
        assertTrue(texts(details.findViewById<View>(R.id.rv_article_advice)).containsAll(listOf("多喝水，注意休息", "医生0034")))
        assertEquals(listOf("多喝水，注意休息"), detail(post).proposalList.map { it.content })
    }

    // ---- J14 an advice's details: rate the advice, collect its article (U)

    @Test
    fun j14PatientOpensAdviceOnOwnPostRatesItAndCollects() {
        val doctor = account("13700000041", doctor = true)
        val patient = signIn("13700000042")
        val post = post(patient, "求助帖")
        // The advice is inserted at the backend on the patient's own post, which appears on Home's
        // second tab, the help-post list.
        ok(api.insertUserProposal(mapOf("userId" to doctor, "proposalId" to post, "content" to "按时吃药")))
        val details = homeRow(1, 0)
        val advice = details.findViewById<RecyclerView>(R.id.rv_article_advice)
        advice.row(0).click()
        val info = follow(AdviceInfoActivity::class.java)
        waitFor("advice") { info.text(R.id.tv_advice_content) == "按时吃药" }
        assertTrue(texts(info).containsAll(listOf("医生0041", "求助帖", "用户0042")))
        // A patient sees no follow button on an advice screen; the doctor's view in j22 does show
        // it.
        assertFalse(info.findViewById<View>(R.id.tv_follow_advice).isShown)

        info.click(R.id.iv_appraise_star_advice)
        val star = info.dialog("star").requireView()
        // A touch at 0.99 of the width gives five stars. Once rated, the rating button is hidden.
        star.findViewById<View>(R.id.srv_star).touchAt(0.99f)
        star.findViewById<View>(R.id.tv_sure).click()
        waitForToast("评星成功")
        waitFor("rated") { info.text(R.id.tv_star_num) == "5" && !info.findViewById<View>(R.id.iv_appraise_star_advice).isShown }

        info.click(R.id.iv_article_collect_advice)
        waitForToast("收藏成功")
        // Collecting from the advice screen collects the post the advice answers, so it is listed
        // under type "2".
        assertEquals(listOf("求助帖"), collected(patient, "2"))
    }

    // ---- J15 search

    @Test
    fun j15PatientSearchFiltersBothLists() {
        // Two of the three posts contain "头痛": one doctor share and one patient post.
        val doctor = account("13700000051", doctor = true)
        post(doctor, "头痛怎么办")
        post(doctor, "感冒须知")
        post(account("13700000052", doctor = false), "头痛三天了")
        signIn("13700000053")
        val home = openMain().fragment<HomeFragment>()
        val homeShares = home.list(R.id.vp_home, 0)
        waitFor("home list") { homeShares.data().size == 2 }
        home.requireView().findViewById<View>(R.id.et_search).click()
        val search = follow(SearchActivity::class.java)
        waitFor("hot words") { texts(search.findViewById<View>(R.id.rv_hot)).size == 3 }

        // Typing alone shows suggestions from both kinds of post. The lists below stay unfiltered
        // until the search action is sent.
        search.fill(R.id.et_search to "头痛")
        waitFor("suggestions") { texts(search.findViewById<View>(R.id.rv_searching)).toSet() == setOf("头痛怎么办", "头痛三天了") }
        val shares = search.list(R.id.vp_search2, 0)
        waitFor("all shares") { shares.data().size == 2 }
        search.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("filtered shares") { shares.data().map { it.title() } == listOf("头痛怎么办") }
        search.findViewById<ViewPager>(R.id.vp_search2).currentItem = 1
        val help = search.list(R.id.vp_search2, 1)
        waitFor("filtered posts") { help.data().map { it.title() } == listOf("头痛三天了") }
        assertEquals(2, homeShares.data().size)   // the Home tab behind keeps every share
    }

    @Test
    fun j15DoctorSearchUsersArticlesSuggestionsHistoryAndHotWords() {
        // The doctor's search mixes users and articles in one result list, and its hot words here
        // are exactly the two titles posted.
        UserInfoManager.isDoctor = true
        val other = account("13700000054", doctor = true)
        post(other, "医生谈头痛")
        post(other, "感冒须知")
        signIn("13700000055")
        val search = openMain().fragment<HomeFragment>().requireView().findViewById<View>(R.id.et_search)
            .let { it.click(); follow(SearchActivity::class.java) }
        waitFor("hot words") { texts(search.findViewById<View>(R.id.rv_hot)).toSet() == setOf("医生谈头痛", "感冒须知") }

        search.fill(R.id.et_search to "感冒")
        val suggestions = search.findViewById<RecyclerView>(R.id.rv_searching)
        waitFor("suggestions") { texts(suggestions) == listOf("感冒须知") }
        // Tapping a suggestion opens that article's details.
        suggestions.row(0).click()
        follow(ArticleDetailsActivity::class.java)

        // "医生" matches both doctor names and the title "医生谈头痛", but not "感冒须知".
        search.fill(R.id.et_search to "医生")
        search.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = search.findViewById<RecyclerView>(R.id.rv_result)
        waitFor("users and articles") { texts(result).containsAll(listOf("医生0054", "医生0055", "医生谈头痛")) }
        assertFalse(texts(result).contains("感冒须知"))
        // The first result row holds a nested user list; tapping its first user starts a profile
        // screen.
        result.row(0).descendant<RecyclerView>().row(0).click()
        assertEquals(InfoActivity::class.java.name, nextScreen())

        // A fresh search screen shows the history. Only "医生" was submitted with the search action;
        // "感冒" was typed and its suggestion tapped. Clearing empties both the list and the "tag"
        // preference.
        val again = SearchActivity.start().let { follow(SearchActivity::class.java) }
        assertEquals(listOf("医生"), texts(again.findViewById<View>(R.id.rv_search)))
        again.click(R.id.tv_clear)
        assertEquals(emptyList<String>(), texts(again.findViewById<View>(R.id.rv_search)))
        assertEquals("", SPUtils.getInstance("tag").getString("tag"))
    }

    @Test
    fun j15PatientNewSearchAfterPagingShowsItsFirstPage() {
        // Eleven matching shares force a second page, then a different search must replace the
        // eleven rows rather than append to them.
        val doctor = account("13700000056", doctor = true)
        repeat(11) { post(doctor, "分享$it") }
        post(doctor, "感冒须知")
        signIn("13700000057")
        val search = open<SearchActivity>(Intent(app, SearchActivity::class.java))
        val shares = search.list(R.id.vp_search2, 0)
        search.fill(R.id.et_search to "分享").findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("first page") { shares.data().size == 10 && shares.data()[0].title() == "分享10" }
        shares.scrollToPosition(shares.adapter!!.itemCount - 1)
        waitFor("second page") { shares.data().size == 11 }

        search.fill(R.id.et_search to "感冒").findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("new search") { shares.data().map { it.title() } == listOf("感冒须知") }
    }

    @Test
    fun j15DoctorNewSearchAfterPagingShowsItsFirstPage() {
        UserInfoManager.isDoctor = true
        val other = account("13700000058", doctor = true)
        repeat(11) { post(other, "头痛$it") }
        post(other, "感冒须知")
        signIn("13700000059")
        val search = open<SearchActivity>(Intent(app, SearchActivity::class.java))
        search.fill(R.id.et_search to "头痛")
        // Of the eleven matches, the suggestion list is expected to hold ten.
        waitFor("suggestions") { search.findViewById<RecyclerView>(R.id.rv_searching).data().size == 10 }
        search.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = search.findViewById<RecyclerView>(R.id.rv_result)
        waitFor("first page") { result.data().size == 10 }
        // The result list pages through the same request that failBext targets, so the failed-row
        // retry works here too.
        result.failNextPageThenRetry()
        waitFor("second page") { result.data().size == 11 }

        search.fill(R.id.et_search to "感冒")
        waitFor("suggestions") { texts(search.findViewById<View>(R.id.rv_searching)) == listOf("感冒须知") }
        search.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("new search") { texts(result).contains("感冒须知") }
    }

    // ---- J16 publish a help post with 3 images from the system chooser (U)

    @Test
    fun j16PatientPublishesHelpPostWithThreeImages() {
        // Granted beforehand, so permission checks the publish screen makes while picking images
        // already pass.
        val me = signIn("13700000061")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
        openMain().click(R.id.tv_publish)
        val publish = follow(PublishActivity::class.java)
        publish.fill(R.id.et_title to "腿疼", R.id.et_text to "走路时右腿疼。")

        // The symptom chooser is built from the intent publish sent, and row 4 is picked. Its
        // result is handed back to publish by hand, because the two activities are built
        // separately. Row 4 shows as "骨科".
        publish.click(R.id.tv_select_symptoms)
        val choose = nextScreenIntent()!!
        val select = open<UserSelectActivity>(choose)
        val specialties = select.findViewById<RecyclerView>(R.id.rv_select)
        specialties.row(4).click()
        select.click(R.id.tv_btn)
        shadowOf(publish).receiveResult(choose, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        idle()
        assertEquals("骨科", publish.text(R.id.tv_select_symptoms))

        publish.findViewById<RecyclerView>(R.id.rcv_images).row(0).findViewById<View>(R.id.image).click()
        val picker = nextScreenIntent()!!
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", picker.action to picker.type)
        val picked = Intent().apply {
            clipData = ClipData.newRawUri("", image(1)).apply { addItem(ClipData.Item(image(2))); addItem(ClipData.Item(image(3))) }
        }
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, picked)
        idle()
        assertEquals(3, publish.findViewById<RecyclerView>(R.id.rcv_images).adapter!!.itemCount)

        // Publishing opens the new post's details with a toast. The backend holds the author, the
        // chosen keyword, isAnonymous "2" and an img field of three comma-separated URLs.
        publish.click(R.id.tv_title_right)
        val details = follow(ArticleDetailsActivity::class.java)
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        waitFor("details") { details.text(R.id.tv_article_title) == "腿疼" }
        assertEquals(3, details.findViewById<RecyclerView>(R.id.rv_img).adapter!!.itemCount)
        val held = detail(details.articleId)
        assertEquals(listOf(me, "骨科", "2"), listOf(held.userId, held.mainSymptoms, held.isAnonymous))
        val urls = held.img.split(",")
        assertEquals(3, urls.size)
        // Each stored URL is fetched with a fresh OkHttp client and must answer 200, so the
        // uploaded files are served by the backend.
        urls.forEach { assertEquals(200, okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(it).build()).execute().code()) }
    }

    // ---- J17 drafts: save, list, edit, publish, delete (D)

    @Test
    fun j17DoctorSavesEditsPublishesAndDeletesDrafts() {
        UserInfoManager.isDoctor = true
        val me = signIn("13700000071")
        val main = openMain()
        main.fragment<HomeFragment>().requireView().findViewById<View>(R.id.tv_publish_share).click()
        val publish = follow(PublishActivity::class.java)
        // Saving a draft still moves on to a details screen. The backend's draft list for this
        // doctor then holds exactly this one draft.
        publish.fill(R.id.et_title to "草稿一", R.id.et_symptoms to "失眠", R.id.et_text to "失眠的原因。").click(R.id.tv_draft)
        follow(ArticleDetailsActivity::class.java)
        assertEquals("存入草稿箱", ShadowToast.getTextOfLatestToast())
        val draft = api.selArticleDraft(me).execute().body()!!.data!!.articleDraftList.single()
        assertEquals("草稿一", draft.title)

        main.mine().click(R.id.cl_draft)
        val drafts = follow(DraftActivity::class.java)
        val rows = drafts.findViewById<RecyclerView>(R.id.rv_draft)
        waitFor("draft row") { texts(rows).containsAll(listOf("草稿一", "失眠的原因。")) }
        // Editing loads the draft back into the form. Saving it again modifies that draft ("修改成功")
        // instead of adding one, changing the title and keeping the keyword.
        rows.row(0).findViewById<View>(R.id.iv_edit).click()
        val edit = follow(PublishActivity::class.java)
        waitFor("draft loaded") { edit.text(R.id.et_symptoms) == "失眠" && edit.text(R.id.et_title) == "草稿一" }
        edit.fill(R.id.et_title to "失眠怎么办").click(R.id.tv_draft)
        waitForToast("修改成功")
        val saved = api.selArticleDraftDetail(mapOf("articleId" to draft.articleId!!, "userId" to me)).execute().body()!!.data!!
        assertEquals("失眠怎么办" to "失眠", saved.title to saved.mainSymptoms)

        // Publishing from the same draft turns it into the doctor's only article, under the newly
        // typed title.
        rows.row(0).findViewById<View>(R.id.iv_edit).click()
        val again = follow(PublishActivity::class.java)
        waitFor("draft loaded") { again.text(R.id.et_title) == "失眠怎么办" }
        again.fill(R.id.et_title to "失眠了怎么办").click(R.id.tv_title_right)
        follow(ArticleDetailsActivity::class.java)
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("失眠了怎么办"), myArticles(me))

        // The published draft must have left the draft list: with "草稿二" added, deleting one row
        // leaves zero drafts.
        post(me, "草稿二", draft = true)
        main.mine().click(R.id.cl_draft)
        val list = follow(DraftActivity::class.java).findViewById<RecyclerView>(R.id.rv_draft)
        waitFor("second draft") { texts(list).contains("草稿二") }
        list.row(0).findViewById<View>(R.id.iv_delete).click()
        waitForToast("删除成功")
        assertEquals(0, api.selArticleDraft(me).execute().body()!!.data!!.articleDraftList.size)
    }

    // ---- J18 my publications: open, delete by swiping, create (D)

    @Test
    fun j18DoctorOpensDeletesAndCreatesPublications() {
        UserInfoManager.isDoctor = true
        val me = signIn("13700000081")
        post(me, "旧分享")
        post(me, "新分享")
        val share = openMain().mine().click(R.id.ll_share).let { follow(ShareActivity::class.java) }
        val rows = share.findViewById<RecyclerView>(R.id.rv_share_list)
        // Publications are listed newest first.
        waitFor("rows") { rows.data().map { it.title() } == listOf("新分享", "旧分享") }
        rows.row(0).findViewById<View>(R.id.cl_left).click()
        assertEquals(ArticleDetailsActivity::class.java.name, nextScreen())

        // Opening the swipe menu without animation makes the delete view on the right clickable at
        // once; the row and the backend article both go.
        rows.row(0).findViewById<SwipeRevealLayout>(R.id.swipe_menu_layout).open(false)
        rows.row(0).findViewById<View>(R.id.ll_right).click()
        waitForToast("删除成功")
        assertEquals(listOf("旧分享"), rows.data().map { it.title() })
        assertEquals(listOf("旧分享"), myArticles(me))

        // Creating from this list finishes the publish screen with a result instead of opening
        // details. That result is handed back to the share screen, which reloads with the new
        // title on top.
        share.click(R.id.tv_title_right)
        val create = follow(PublishActivity::class.java)
        create.fill(R.id.et_title to "第三篇", R.id.et_symptoms to "养生", R.id.et_text to "早睡早起。").click(R.id.tv_title_right)
        waitFor("created") { create.isFinishing }
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast())
        shadowOf(share).receiveResult(create.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        waitFor("list reloaded") { rows.data().map { it.title() } == listOf("第三篇", "旧分享") }
    }

    // ---- J19 a user's profile: tabs, follow, message, follower list (U)

    @Test
    fun j19PatientOpensDoctorProfileFollowsAndMessages() {
        val doctor = account("13700000091", doctor = true)
        post(doctor, "医生文章")
        val post = post(account("13700000092", doctor = false), "求助帖")
        ok(api.insertUserProposal(mapOf("userId" to doctor, "proposalId" to post, "content" to "多休息")))
        signIn("13700000093")
        val details = homeRow(0, 0)
        waitFor("details") { details.text(R.id.tv_info_name) == "医生0091" }
        // The avatar opens the author's profile. Its two pager pages list the doctor's shares and
        // the advice he gave, each in rv_collect.
        details.click(R.id.cv_article_avatar)
        val info = follow(InfoActivity::class.java)
        waitFor("profile") { info.text(R.id.tv_info_name) == "医生0091" }
        assertTrue(info.findViewById<View>(R.id.smartTabLayout_info).isShown)
        waitFor("shares tab") { info.list(R.id.vp_info, 0, R.id.rv_collect).let { texts(it).contains("医生文章") } }
        info.findViewById<ViewPager>(R.id.vp_info).currentItem = 1
        waitFor("advice tab") { texts(info.list(R.id.vp_info, 1, R.id.rv_collect)).containsAll(listOf("多休息", "求助帖")) }

        info.click(R.id.cb_follow)
        waitForToast("关注成功")
        // Following from the profile also raises the shown follower count to 1.
        waitFor("followed") { info.text(R.id.cb_follow) == "已关注" && info.text(R.id.tv_follow_ta_num) == "1" }
        assertEquals(listOf(doctor), follows(me(), "4"))

        info.click(R.id.tv_send_message)
        val chat = nextScreenIntent()!!
        // The message button starts a chat whose data Uri carries the doctor's id and name as
        // targetId and title.
        assertEquals(doctor to "医生0091", chat.data!!.getQueryParameter("targetId") to chat.data!!.getQueryParameter("title"))

        // The follower list must include this patient, named from the last four digits of the
        // phone number.
        info.click(R.id.cl_follow_ta)
        val fans = follow(ListActivity::class.java)
        waitFor("fans") { texts(fans.findViewById<View>(R.id.rv_list)).contains("用户0093") }
    }

    // ---- J20 the follow lists, all five kinds (D)

    @Test
    fun j20DoctorFollowListsAllFiveKinds() {
        UserInfoManager.isDoctor = true
        val patient = account("13700000101", doctor = false)
        val colleague = account("13700000102", doctor = true)
        val me = signIn("13700000103")
        ok(api.insertUserFollow(mapOf("userId" to patient, "followId" to me)))
        ok(api.insertUserFollow(mapOf("userId" to me, "followId" to colleague)))
        ok(api.insertUserFollow(mapOf("userId" to colleague, "followId" to patient)))
        val main = openMain()

        main.fragment<HomeFragment>().requireView().findViewById<View>(R.id.tv_my_user).click()
        val users = follow(ListActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)   // 1: my users
        // Each row reads: a name, a placeholder line, and an action text that depends on the list
        // and the follow state.
        waitFor("my users") { texts(users) == listOf("用户0101", "暂无数据", "发消息") }
        users.row(0).click()
        assertEquals(InfoActivity::class.java.name, nextScreen())

        main.mine().click(R.id.cl_my_attention)
        val fans = follow(ListActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)    // 3: follows me
        waitFor("fans") { texts(fans) == listOf("用户0101", "暂无数据", "加关注") }
        fans.row(0).findViewById<View>(R.id.tv_follow).click()
        waitForToast("关注成功")
        assertTrue(follows(me, "4").contains(patient))

        main.mine().click(R.id.cl_my_users)
        val followed = follow(ListActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)  // 6: my follows
        waitFor("my follows") { texts(followed).containsAll(listOf("医生0102", "用户0101")) }
        assertTrue(followed.row(0).findViewById<View>(R.id.tv_send_message).isShown)
        // The colleague's row is found by user id, since the list's order is not checked.
        followed.row(followed.data().indexOfFirst { (it as FollowItemBean).userId == colleague }).click()
        val info = follow(InfoActivity::class.java)
        waitFor("profile") { info.text(R.id.tv_info_name) == "医生0102" }
        info.click(R.id.cl_follow_ta)                                                             // 4: who follows them
        val theirFans = follow(ListActivity::class.java).findViewById<View>(R.id.rv_list)
        waitFor("their fans") { texts(theirFans).contains("医生0103") }
        info.click(R.id.cl_ta_follow)                                                             // 5: whom they follow
        val theirList = follow(ListActivity::class.java)
        val theirs = theirList.findViewById<RecyclerView>(R.id.rv_list)
        waitFor("their follows") { texts(theirs) == listOf("用户0101", "暂无数据", "已关注") }
        theirs.row(0).findViewById<View>(R.id.tv_follow).click()
        theirList.dialog("cancel").requireView().findViewById<View>(R.id.tv_sure).click()
        waitForToast("取消成功")
        assertFalse(follows(me, "4").contains(patient))
    }

    // ---- J21 my collections, both tabs (U)

    @Test
    fun j21PatientCollectionsInTwoTabs() {
        val share = post(account("13700000111", doctor = true), "医生分享")
        val help = post(account("13700000112", doctor = false), "求助帖")
        val me = signIn("13700000113")
        // Collections are inserted at the backend; the first tab must show only the doctor share
        // and the second only the help post.
        ok(api.insertUserColler(mapOf("userId" to me, "collectId" to share)))
        ok(api.insertUserColler(mapOf("userId" to me, "collectId" to help)))
        val collect = openMain().mine().click(R.id.ll_advice).let { follow(CollectActivity::class.java) }
        val shares = collect.list(R.id.vp_collect, 0, R.id.rv_collect)
        waitFor("shares") { texts(shares).containsAll(listOf("医生分享", "医生0111")) && !texts(shares).contains("求助帖") }
        collect.findViewById<ViewPager>(R.id.vp_collect).currentItem = 1
        val posts = collect.list(R.id.vp_collect, 1, R.id.rv_collect)
        waitFor("posts") { texts(posts).contains("求助帖") }
        posts.row(0).click()
        // A collected post opens details for that same article id.
        assertEquals(help, follow(ArticleDetailsActivity::class.java).articleId)
    }

    // ---- J22 my advice, opened, the post's author followed (D)

    @Test
    fun j22DoctorOpensOwnAdviceAndFollowsTheAuthor() {
        UserInfoManager.isDoctor = true
        val patient = account("13700000121", doctor = false)
        val post = post(patient, "求助帖")
        val me = signIn("13700000122")
        ok(api.insertUserProposal(mapOf("userId" to me, "proposalId" to post, "content" to "多喝水")))
        val advice = openMain().mine().click(R.id.ll_advice).let { follow(AdviceActivity::class.java) }
        val rows = advice.findViewById<RecyclerView>(R.id.rv_share_list)
        waitFor("advice") { texts(rows).containsAll(listOf("求助帖", "多喝水", "医生0122")) }
        rows.row(0).click()
        val info = follow(AdviceInfoActivity::class.java)
        waitFor("loaded") { info.text(R.id.tv_follow_advice) == "加关注" }
        // On his own advice the doctor gets a follow button for the post's author but no rating
        // button.
        assertFalse(info.findViewById<View>(R.id.iv_appraise_star_advice).isShown)
        info.click(R.id.tv_follow_advice)
        waitForToast("关注成功")
        waitFor("followed") { info.text(R.id.tv_follow_advice) == "已关注" }
        assertEquals(listOf(patient), follows(me, "4"))
    }

    // ---- J23 the star ratings I received, both tabs (D)

    @Test
    fun j23DoctorSeesRatingsOnArticlesAndAdvice() {
        UserInfoManager.isDoctor = true
        val patient = account("13700000131", doctor = false)
        val me = signIn("13700000132")
        val article = post(me, "医生文章")
        val post = post(patient, "求助帖")
        ok(api.insertUserProposal(mapOf("userId" to me, "proposalId" to post, "content" to "多喝水")))
        // ok() discards the response body, so the proposal's id is read back from the doctor's
        // single proposal.
        val proposal = api.selMyProposal(mapOf("userId" to me)).execute().body()!!.data!!.proposalList.single().proposalId
        // As paired here, rating type "1" targets an article and type "2" an advice.
        ok(api.insertUserStarRating(mapOf("userId" to patient, "starRatingId" to article, "content" to "4", "type" to "1")))
        ok(api.insertUserStarRating(mapOf("userId" to patient, "starRatingId" to proposal, "content" to "5", "type" to "2")))

        val stars = openMain().mine().click(R.id.ll_star).let { follow(StarActivity::class.java) }
        val onArticles = stars.list(R.id.vp_star, 0, R.id.rv_star_list)
        waitFor("article ratings") { texts(onArticles).containsAll(listOf("用户0131", "医生文章")) }
        stars.findViewById<ViewPager>(R.id.vp_star).currentItem = 1
        val onAdvice = stars.list(R.id.vp_star, 1, R.id.rv_star_list)
        waitFor("advice ratings") { texts(onAdvice).containsAll(listOf("用户0131", "求助帖")) }
        // Tapping a rating received on advice opens the post that advice answered.
        onAdvice.row(0).click()
        assertEquals(post, follow(ArticleDetailsActivity::class.java).articleId)
    }

    // ---- J24 badges (D)

    @Test
    fun j24DoctorBadgesLightByWhatTheyEarned() {
        UserInfoManager.isDoctor = true
        val me = signIn("13700000141")
        post(me, "医生文章")
        // After one article and one follower, exactly the badge slots at indices 4 and 8 must be
        // lit.
        ok(api.insertUserFollow(mapOf("userId" to account("13700000142", doctor = false), "followId" to me)))
        val mine = openMain().mine()
        waitFor("my page") { mine.findViewById<TextView>(R.id.tv_name).text.toString() == "医生0141" }
        val badge = mine.click(R.id.ll_badge).let { follow(BadgeActivity::class.java) }
        assertEquals("医生0141", badge.text(R.id.tv_badge_name))
        val slots = badge.findViewById<RecyclerView>(R.id.rv_badge)
        waitFor("badges") { slots.data().count { (it as BadgeBean).isShow } == 2 }
        assertEquals(listOf(4, 8), slots.data().indices.filter { (slots.data()[it] as BadgeBean).isShow })
    }

    // ---- the checks the publish form makes (nothing is sent)

    @Test
    fun inputChecksOfPublishForm() {
        // Every tap here fails a form check and shows a toast; nothing reaches the backend. fill()
        // sets only the fields it names, so earlier values carry over between steps.
        UserInfoManager.isDoctor = true
        val me = signIn("13700000151")
        openMain().fragment<HomeFragment>().requireView().findViewById<View>(R.id.tv_publish_share).click()
        val publish = follow(PublishActivity::class.java)
        publish.click(R.id.tv_title_right)
        toast("请完善发布内容")
        // A 21-character title exceeds the 20-character limit; the same limit applies to the
        // keyword and 100 to the text.
        publish.fill(R.id.et_title to "一".repeat(21), R.id.et_symptoms to "失眠", R.id.et_text to "原因。").click(R.id.tv_title_right)
        toast("标题不超过20个字")
        publish.fill(R.id.et_title to "失眠", R.id.et_text to "一".repeat(101)).click(R.id.tv_draft)
        toast("简单描述内容不超过100个字")
        publish.fill(R.id.et_text to "原因。", R.id.et_symptoms to "一".repeat(21)).click(R.id.tv_title_right)
        toast("关键字不超过20个字")
        // Clearing the keyword brings back the incomplete-form message.
        publish.fill(R.id.et_symptoms to "").click(R.id.tv_title_right)
        toast("请完善发布内容")
        assertEquals(emptyList<String>(), myArticles(me))
        assertEquals(0, api.selArticleDraft(me).execute().body()!!.data!!.articleDraftList.size)
    }

    // ---- the server refuses

    @Test
    fun serverRefusalsOnCollectAdviceRatingAndGoneArticle() {
        // No account is signed in yet, so collecting from a Home row must start the login screen.
        val doctor = account("13700000161", doctor = true)
        val article = post(doctor, "医生文章")
        val home = openMain().fragment<HomeFragment>()
        val rows = home.list(R.id.vp_home, 0)
        waitFor("rows") { rows.data().size == 1 }
        rows.row(0).findViewById<View>(R.id.tv_zan_num).click()
        waitFor("login") { nextScreen() == LoginActivity::class.java.name }

        UserInfoManager.isDoctor = true
        val me = signIn("13700000162", doctor = true)
        val post = post(account("13700000163", doctor = false), "求助帖")
        // start() is called directly, and follow() opens the intent it started.
        ArticleDetailsActivity.start(post)
        val details = follow(ArticleDetailsActivity::class.java)
        waitFor("details") { details.text(R.id.tv_advice_total) == "0条建议" }
        // Sending empty advice is refused with a toast, and the post keeps zero proposals.
        details.click(R.id.iv_appraise_star).click(R.id.tv_send)
        waitForToast("请输入建议内容")
        assertEquals(0, detail(post).proposalList.size)

        ArticleDetailsActivity.start(article)
        val other = follow(ArticleDetailsActivity::class.java)
        waitFor("details") { other.text(R.id.tv_article_title) == "医生文章" }
        other.click(R.id.iv_appraise_star)
        // Confirming without touching the stars is refused, and isStarRating stays "2" for this
        // doctor.
        other.dialog("star").requireView().findViewById<View>(R.id.tv_sure).click()
        waitForToast("请选择1-5星")
        assertEquals("2", detail(article, me).isStarRating)

        // With the article deleted at the backend, opening its details only shows the not-found
        // toast.
        ok(api.deleteArticle(mapOf("id" to article)))
        ArticleDetailsActivity.start(article)
        follow(ArticleDetailsActivity::class.java)
        waitForToast("文章不存在")
    }

    // ---- shared steps

    private var doctorCode = 830110

    /** An account made at the backend, not signed in on the device; returns its user id. */
    private fun account(phone: String, doctor: Boolean): String {
        // Doctors register with a code and get their id at once. Patients need the SMS code, then
        // register, then log in to learn their id. Codes here count down from 830110 while signIn
        // counts up from 830101, so they stay distinct until ten are issued in one test.
        if (doctor) return api.doctorRegister(mapOf("phone" to phone, "regCode" to "${doctorCode--}", "password" to "abc123"))
            .execute().body()!!.data!!.userId
        api.sendCodeReg(phone).execute()
        api.userPhoneReg(mapOf("phone" to phone, "code" to Backend.smsCode(phone), "password" to "abc123")).execute()
        return api.userPhoneLogin(mapOf("phone" to phone, "password" to "abc123")).execute().body()!!.data!!.userId
    }

    /** An article (doctor) or help post (patient) published, or saved as a draft, at the backend; returns its id. */
    private fun post(userId: String, title: String, symptoms: String = "内科", draft: Boolean = false): String =
        api.insertUserArticle(mapOf("userId" to userId, "title" to title, "simpleDescribe" to "$title。",
            "mainSymptoms" to symptoms, "isDraft" to if (draft) "1" else "2")).execute().body()!!.data!!.articleId

    /**
     * Success at the backend is the response code "0000000"; any other code fails the test.
     */
    private fun ok(call: retrofit2.Call<com.lormetra.xdoctor.base.net.BaseResponse<Any?>>) =
        assertEquals("0000000", call.execute().body()!!.code)

    /**
     * The user id signIn stored for the device's current account.
     */
    private fun me() = UserInfoManager.getInstance().user_id

    /**
     * Defaults to the signed-in user, so per-viewer fields such as isStarRating describe that
     * user.
     */
    private fun detail(articleId: String, userId: String = me()) =
        api.loadArticleDetail(mapOf("articleId" to articleId, "userId" to userId)).execute().body()!!.data!!

    /**
     * Titles of the user's collections of one collect type.
     */
    private fun collected(userId: String, type: String) =
        api.selMyCollect(mapOf("userId" to userId, "userType" to type)).execute().body()!!.data!!.collectArticleList.map { it.title }

    /**
     * User ids in one follow list kind, for example type "4" for the accounts this user follows.
     */
    private fun follows(userId: String, type: String) =
        api.selUserFollow(mapOf("userId" to userId, "type" to type)).execute().body()!!.data!!.followList.map { it.userId }

    /**
     * Titles of the user's published articles; drafts are listed separately.
     */
    private fun myArticles(userId: String) = api.selMyArticle(mapOf("userId" to userId)).execute().body()!!.data!!
        .articleList.map { it.title }

    /**
     * The splash screen opens from the launcher intent and must start MainActivity next.
     */
    private fun openMain(): MainActivity {
        launch<SplashActivity>()
        return follow(MainActivity::class.java)
    }

    /** Opens row [row] of the Home tab's list [tab] and follows it to the details screen. */
    private fun homeRow(tab: Int, row: Int): ArticleDetailsActivity {
        // The pager is switched first, so the page's fragment and list exist before the row is
        // tapped.
        val home = openMain().fragment<HomeFragment>()
        home.requireView().findViewById<ViewPager>(R.id.vp_home).currentItem = tab
        val list = home.list(R.id.vp_home, tab)
        list.row(row).click()
        return follow(ArticleDetailsActivity::class.java)
    }

    /** The Mine tab, opened; its page's view. */
    private fun MainActivity.mine(): View {
        // Selecting the Mine radio button shows MineFragment; its view is returned so taps can
        // chain.
        click(R.id.rb_mine)
        return fragment<MineFragment>().requireView()
    }

    /**
     * Returns the same view, so several ids can be clicked in a row.
     */
    private fun View.click(id: Int): View = apply { findViewById<View>(id).click() }

    /**
     * The first attached fragment of type F; fails with NoSuchElementException when none is
     * attached.
     */
    private inline fun <reified F : Fragment> FragmentActivity.fragment(): F =
        supportFragmentManager.fragments.first { it is F } as F

    /** The list on page [page] of the ViewPager [pager] inside this fragment / activity, once that page is made. */
    private fun Fragment.list(pager: Int, page: Int, id: Int = R.id.rv_list) = requireView().findViewById<ViewPager>(pager).list(page, id)

    /**
     * Same lookup as the Fragment version, starting from the activity's views.
     */
    private fun Activity.list(pager: Int, page: Int, id: Int = R.id.rv_list) = findViewById<ViewPager>(pager).list(page, id)

    /**
     * The adapter builds page fragments lazily, and getPage is null until then, so the lookup is
     * retried inside waitFor. The list is captured from inside the condition.
     */
    private fun ViewPager.list(page: Int, id: Int): RecyclerView {
        lateinit var found: RecyclerView
        waitFor("page $page") {
            (adapter as FragmentStatePagerItemAdapter).getPage(page)?.view?.findViewById<RecyclerView>(id)?.also { found = it } != null
        }
        return found
    }


    /**
     * Returns the activity, so fills and clicks chain.
     */
    private fun <T : Activity> T.click(id: Int): T = apply { findViewById<View>(id).click() }

    /**
     * idle() runs the main-thread work the click posted before the next assertion reads the
     * screen.
     */
    private fun View.click() {
        performClick()
        idle()
    }

    /**
     * Each pair is a view id and the text to put in it; fields not named keep their text.
     */
    private fun <T : Activity> T.fill(vararg fields: Pair<Int, String>): T =
        apply { fields.forEach { (id, s) -> findViewById<EditText>(id).setText(s) } }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Waits until the tagged dialog has created its view, so its buttons can be found.
     */
    private fun FragmentActivity.dialog(tag: String): DialogFragment {
        waitFor("dialog $tag") { (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /**
     * Null for rows that are not articles, so comparisons against titles then fail.
     */
    private fun Any?.title(): String? = (this as? com.lormetra.xdoctor.bean.response.ArticleItemBean)?.title

    /** The view of adapter position [i], once laid out. */
    private fun RecyclerView.row(i: Int): View {
        // Waits for the position to be bound; a row far off screen needs a scrollToPosition first.
        waitFor("row $i") { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Throws an AssertionError naming the class and the searched view when nothing matches.
     */
    private inline fun <reified T : View> View.descendant(): T =
        T::class.java.cast(find(T::class.java) ?: throw AssertionError("no ${T::class.java.simpleName} in $this"))

    /**
     * Depth-first in child order, counting the view itself, and returns the first match.
     */
    private fun View.find(cls: Class<out View>): View? {
        if (cls.isInstance(this)) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(cls)?.let { return it }
        return null
    }

    /** A finger put down at this fraction of the view's width (a star rating view). */
    private fun View.touchAt(fraction: Float) {
        // A view that is not laid out has width 0, which would put every touch at the left edge.
        waitFor("laid out") { width > 0 }
        val now = SystemClock.uptimeMillis()
        // Down and up at the same spot and time act as a tap at that fraction: 0.7 gave four stars
        // and 0.99 gave five.
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * fraction, height / 2f, 0))
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width * fraction, height / 2f, 0))
        idle()
    }

    /** The next page asked for fails at the backend: the load-more row says so, and a tap asks again. */
    private fun RecyclerView.failNextPageThenRetry() {
        // Only the selArticleByType request fails once. The list is kept scrolled to its end until
        // the last row shows the failure text, the server-error toast is checked, and a tap on
        // that row retries.
        Backend.failNext("/api/userHomePage/selArticleByType")
        waitFor("failed page") { scrollToPosition(adapter!!.itemCount - 1); (lastRow() as? TextView)?.text?.toString() == "加载失败，点击重试" }
        toast("服务器异常(500)，请稍后重试")
        row(adapter!!.itemCount - 1).click()
    }

    /** A small PNG written to the device, as the system chooser hands it back (a file Uri). */
    private fun image(n: Int): Uri {
        // Each call writes the same bytes under its own name in the cache dir, so picked images
        // differ only by file.
        val file = File(app.cacheDir, "photo$n.png")
        file.writeBytes(Base64.decode(PNG, Base64.DEFAULT))
        return Uri.fromFile(file)
    }

    private companion object {
        /**
         * Base64 text of the image bytes that image() decodes and writes.
         */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQa7tHEmIY1TCqYfhqAAAHGZIQOh8UyAAAAABJRU5ErkJggg=="
    }
}
