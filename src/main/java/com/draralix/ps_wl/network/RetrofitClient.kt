/*
 * Builds one shared NetworkApis implementation on first use, backed by an OkHttp client with a
 * JSON-header interceptor and 60-second limits, RxJava 2 call adapters and Gson conversion.
 */
package com.draralix.ps_wl.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * lazy is synchronized by default, so concurrent first calls still build only one client.
     */
    val api: NetworkApis by lazy {
        createRetrofitApi()
    }
    val instance get() = this
    @JvmName("getApiInstance") fun getApi() = api

    private fun createRetrofitApi(): NetworkApis {
        // the four 60 second timeouts of the HTTP client
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(JsonHeaderInterceptor())
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .callTimeout(60L, TimeUnit.SECONDS)
            .build()

        // A system property can override the base URL. Retrofit requires the base URL to end in a
        // slash, or baseUrl throws.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty("api.base.url") ?: "https://api.ticketing.example/api/v1/mobile/event_app/")
            .build()

        return retrofit.create(NetworkApis::class.java)
    }

}
