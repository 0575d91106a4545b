/*
 * Three tests drive the app's network layer through real calls. The first decodes a raw Retrofit
 * response into beans. The second reaches BaseRepository.await through the app's repositories and
 * checks three outcomes: data comes back, a refusal becomes an ApiException, and the missing-user
 * code 13 also queues the login screen. The third shows await failing a bean call that is answered
 * with no data. The helper failure runs a suspend call to its end and hands back the ApiException
 * it threw.
 */
package com.lormetra.xdoctor

import com.lormetra.xdoctor.apis.Apis
import com.lormetra.xdoctor.base.net.BaseRepository
import com.lormetra.xdoctor.base.net.BaseResponse
import com.lormetra.xdoctor.base.net.RetrofitManager
import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.bean.response.UserBean
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import com.lormetra.xdoctor.ui.activity.login.login.LoginRepository
import com.lormetra.xdoctor.ui.activity.login.logon.LogonRepository
import com.lormetra.xdoctor.ui.activity.login.select.SelectRepository
import com.lormetra.xdoctor.ui.fragment.mine.MineRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The app's HTTP client (RetrofitManager + Apis + beans) and BaseRepository.await, over a real local server. */
class NetTest : AppTest() {

    @Test
    fun retrofitClientMapsTheEnvelopeOntoBeans() {
        // Calling execute() directly bypasses await, so this checks only the Gson mapping of the
        // envelope and the nested bean fields.
        val body = RetrofitManager.create(Apis::class.java).selAllDoctorSpecialty().execute().body()!!
        assertEquals("0000000", body.code)
        assertEquals("内科", body.data!!.specialtyList[0].name)
        assertEquals(false, body.data!!.specialtyList[0].isCheck)
    }

    @Test
    fun awaitGivesDataOrApiExceptionAndSendsLoginOnMissingUser() {
        // runBlocking drives the suspend repository call, which yields the envelope's data, here
        // the specialty list.
        assertEquals(12, runBlocking { SelectRepository().getDoctorSpecialty() }!!.specialtyList.size)

        val refused = failure { LoginRepository().userLogin(mapOf("phone" to "13800000000", "password" to "abc123")) }
        assertEquals("该手机号未注册", refused.msg)
        // An ordinary refusal only throws; no screen is queued.
        assertNull(nextScreen())

        for (userId in listOf("", "404")) {   // "用户id不能为空" and "用户信息不存在"
            val login = failure { MineRepository().getUserPage(userId) }
            assertEquals(13, login.code)
            assertEquals("请登录账号", login.msg)
            // Each of the two user ids must start its own login screen, so the test waits for it
            // on every pass.
            waitFor("login screen") { nextScreen() == LoginActivity::class.java.name }
        }
    }

    @Test
    fun awaitFailsABeanCallAnsweredWithNoData() {
        runBlocking { LogonRepository().sendCodeReg("13800000021") }   // a call with no result: no data is its answer
        val call = RetrofitManager.create(CodeAsUser::class.java).sendCodeReg("13800000022")
        // runCatching sits outside runBlocking so it catches what the coroutine throws.
        val e = runCatching { runBlocking { BaseRepository().await(call) } }.exceptionOrNull()
        // The answer has no data, so await, asked for a UserBean, fails with a cast error instead
        // of returning null.
        assertTrue("$e", e is TypeCastException)
    }

    /** The same endpoint taken as a call that answers a user. */
    private interface CodeAsUser {
        @GET("/api/user/sendCodeReg")
        fun sendCodeReg(@Query("phone") phone: String): Call<BaseResponse<UserBean?>>
    }

    private fun failure(call: suspend () -> Unit): ApiException {
        try {
            runBlocking { call() }
        } catch (e: ApiException) {
            return e
        }
        fail("no ApiException")
        // fail always throws, so this line is never reached; it lets the function end without
        // returning.
        throw IllegalStateException()
    }
}
