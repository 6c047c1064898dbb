package com.draralix.ps_wl

import android.app.Application
import com.stripe.android.PaymentConfiguration

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        m.a.a.a.a.a(m.a.a.a.d.b.a.a(applicationContext))
        // Stripe needs its publishable key set before any payment screen is created, and doing it
        // here runs it once per process.
        PaymentConfiguration.init(applicationContext, "pk_test_placeholder")
    }
}
