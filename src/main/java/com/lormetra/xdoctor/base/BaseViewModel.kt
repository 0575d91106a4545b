/*
 * Base ViewModel that runs suspend blocks in a main-thread scope tied to the ViewModel and turns
 * any failure into an ApiException carrying a user-facing message for the caller's error callback.
 * The scope is cancelled in onCleared, which stops running blocks without calling their error
 * callbacks.
 */
package com.lormetra.xdoctor.base

import androidx.lifecycle.ViewModel
import com.google.gson.JsonParseException
import com.lormetra.xdoctor.base.net.exception.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

open class BaseViewModel : ViewModel() {

    /**
     * 与ViewModel同生命周期的协程作用域，运行在主线程，onCleared时取消
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * 在主线程启动协程执行[block]，出现异常时（取消除外）以ApiException回调[error]
     */
    fun launch(block: suspend CoroutineScope.() -> Unit, error: (ApiException) -> Unit): Job =
        scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than reported, so clearing the ViewModel does
                // not surface as an error.
                throw e
            } catch (e: Throwable) {
                error(toApiException(e))
            }
        }

    /**
     * Branch order matters: SocketTimeoutException, UnknownHostException and ConnectException are
     * IOExceptions, so they must come before the IOException branch. An HTTP 503 becomes
     * ApiException(503, ...) with 503 in the message.
     */
    private fun toApiException(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        is HttpException -> ApiException(e.code(), "服务器异常(${e.code()})，请稍后重试")
        is SocketTimeoutException -> ApiException(-1, "网络连接超时，请稍后重试")
        is UnknownHostException, is ConnectException -> ApiException(-1, "网络连接失败，请检查网络")
        is JsonParseException, is ClassCastException -> ApiException(-1, "数据解析错误")
        is IOException -> ApiException(-1, "网络异常，请稍后重试")
        else -> ApiException(-1, "未知错误")
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
