/*
 * Sets up, once per process, the large-image viewer with a Glide-backed loader and the payment
 * library's publishable key before any screen starts.
 */
package com.draralix.ps_wl

import android.app.Application
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.stripe.android.PaymentConfiguration

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        PaymentConfiguration.init(applicationContext, "pk_test_placeholder")
    }
}
