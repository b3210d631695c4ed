/*
 * Process-wide holder for one Retrofit instance: initData builds it from a base URL, an OkHttp
 * client and a converter, and getService creates API interfaces from it, so initData must run
 * first.
 */
package com.telradex.baselib.net

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitUtil private constructor() {

    private object Holder {
        val INSTANCE = RetrofitUtil()
    }

    companion object {
        val instance: RetrofitUtil by lazy {
            Holder.INSTANCE
        }

        /**
         * Calling this before initData throws, because the lateinit retrofit field is unset.
         */
        fun <T> getService(clazz: Class<T>): T {
            return instance.retrofit.create(clazz)
        }
    }

    private lateinit var retrofit: Retrofit

    fun initData(baseUrl: String,
                 timeout: Long = 20,
                 interceptor: Interceptor? = null,
                 factory: Converter.Factory? = null
    ): Retrofit {
        val client = OkHttpClient.Builder()
        if (null != interceptor) client.addInterceptor(interceptor)
        client.connectTimeout(timeout, TimeUnit.SECONDS)
        val builder = Retrofit.Builder()
        builder.client(client.build())
        // Gson conversion is the default when no factory is given; only the connect timeout is
        // set, in seconds, defaulting to 20.
        if (null == factory) builder.addConverterFactory(GsonConverterFactory.create())
        else builder.addConverterFactory(factory)
        retrofit = builder.baseUrl(baseUrl).build()
        return retrofit
    }

}
