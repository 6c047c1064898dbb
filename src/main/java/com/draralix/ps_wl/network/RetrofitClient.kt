package com.draralix.ps_wl.network

import java.util.concurrent.TimeUnit

import r.x

import u.s_2
import u.v.a.h
import u.w.a.a

/**
 * Holds one API instance for the whole process, created on first access.
 */
object RetrofitClient {
    val api: NetworkApis by lazy {
        createRetrofitApi()
    }

    private fun createRetrofitApi(): NetworkApis {
        // the four 60 second timeouts of the HTTP client
        val okHttpClient = x.b()
            .a(JsonHeaderInterceptor())
            .a(60L, TimeUnit.SECONDS)
            .b(60L, TimeUnit.SECONDS)
            .c(60L, TimeUnit.SECONDS)
            .d(60L, TimeUnit.SECONDS)
            .a()

        // Converter order matters. The earlier converter is tried first for each call, and the
        // base URL must end with a slash so the relative paths resolve under it.
        val retrofit = s_2.b()
            .a(okHttpClient)
            .a(h.a())
            .a(a.a())
            .a("https://api.ticketing.example/api/v1/mobile/event_app/")
            .a()

        return retrofit.a(NetworkApis::class.java)
    }

}
