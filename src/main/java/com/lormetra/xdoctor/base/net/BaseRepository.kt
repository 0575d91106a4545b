/*
 * Turns a Retrofit Call that returns a BaseResponse into a suspend call. await enqueues the
 * request, suspends the coroutine, and resumes it with the unwrapped data or with an exception.
 * HTTP errors, transport failures and unmatched codes all reach the caller as exceptions it can
 * catch. One code and message pair also opens the login screen before failing.
 */
package com.lormetra.xdoctor.base.net

import com.lormetra.xdoctor.base.net.exception.ApiException
import com.lormetra.xdoctor.ui.activity.login.login.LoginActivity
import java.lang.reflect.ParameterizedType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

open class BaseRepository {

    /**
     * 等待Call成功，并返回结果（await的函数写法）
     */
    @JvmName("awaitCall")
    suspend fun <T> await(call: Call<BaseResponse<T?>>): T = call.await()

    /**
     * 等待Call成功，并返回结果(这里泛型T可以理解为任意类型)
     */
    suspend fun <T> Call<BaseResponse<T?>>.await(): T {
        return suspendCoroutine { continuation ->
            this.enqueue(object : Callback<BaseResponse<T?>> {
                override fun onResponse(call: Call<BaseResponse<T?>>, response: Response<BaseResponse<T?>>) {
                    //如果请求失败
                    if (!response.isSuccessful) {
                        //continuation是suspendCoroutine内部的参数，它是一个Continuation类，我们通过它的resumeWithException方法
                        //抛出（恢复）异常，让外部能够捕获异常
                        continuation.resumeWithException(HttpException(response))
                        return
                    }
                    val baseResponse = response.body()
                            ?: throw TypeCastException("null cannot be cast to non-null type com.lormetra.xdoctor.base.net.BaseResponse<T>")
                    if (baseResponse.code == "0000000") {
                        //续体通过resume传递结果，外部的await调用由此得到返回值
                        if (baseResponse.data == null) {
                            //接口声明的data类型：Any?的接口不用结果，其他类型的结果不能为空
                            val type = ((call.request().tag(Invocation::class.java)?.method()?.genericReturnType as? ParameterizedType)
                                    ?.actualTypeArguments?.get(0) as? ParameterizedType)?.actualTypeArguments?.get(0)
                            if (type != Any::class.java) {
                                continuation.resumeWithException(TypeCastException("null cannot be cast to non-null type $type"))
                                return
                            }
                            // An empty string stands in for null so that resume still receives a
                            // non-null value for an Any result.
                            baseResponse.data = "" as T
                        }
                        continuation.resume(baseResponse.data as T)
                    } else if (baseResponse.code == "0000013" && (baseResponse.msg == "用户id不能为空"
                                    || baseResponse.msg == "用户信息不存在")) {
                        LoginActivity.start()
                        // code.toInt() drops the leading zeros, so this code is reported as 13.
                        continuation.resumeWithException(ApiException(baseResponse.code.toInt(), "请登录账号"))
                    } else {
                        continuation.resumeWithException(ApiException(baseResponse.code.toInt(), baseResponse.msg))
                    }
                }

                override fun onFailure(call: Call<BaseResponse<T?>>, t: Throwable) {
                    // Network errors and cancellation reach the caller unchanged as the thrown
                    // exception.
                    continuation.resumeWithException(t)
                }
            })
        }
    }

}
