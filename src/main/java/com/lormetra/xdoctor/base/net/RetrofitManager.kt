/*
 * Holds one lazily built Retrofit instance. The first create call builds the OkHttpClient, then
 * Retrofit with Gson conversion, and every service interface is created from that shared instance.
 */
package com.lormetra.xdoctor.base.net

import com.lormetra.xdoctor.constant.UserInfoManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {

    private val okHttpClient: OkHttpClient by lazy {
        // UserInfoManager.isDebug is read only once, on first use; later changes to it do not
        // affect the client.
        getOkHttpClient(UserInfoManager.isDebug)
    }

    private val retrofit: Retrofit by lazy {
        initRetrofit()
    }

    /**
     * 提供给Api创建接口实例
     */
    fun <S> create(service: Class<S>) = retrofit.create(service)


    internal fun initRetrofit(): Retrofit {
        return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("xdoctor.baseUrl", "https://www.service-host.example"))
                .build()
    }


    internal fun getOkHttpClient(isDebug: Boolean) = OkHttpClient.Builder().let {
        //设置超时
        it.connectTimeout(10, TimeUnit.SECONDS)
        it.writeTimeout(10, TimeUnit.SECONDS)
        it.readTimeout(10, TimeUnit.SECONDS)
        /*添加日志拦截器*/
        if (isDebug) {
            it.addInterceptor(HttpLoggingInterceptor().let {
                // BODY level logs full request and response bodies, and the interceptor is added
                // only when isDebug is true.
                it.level = HttpLoggingInterceptor.Level.BODY
                return@let it
            })
        }
        return@let it.build()
    }

}
