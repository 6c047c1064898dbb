package com.draralix.ps_wl.common

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the full-screen screens (splash, onboarding, lockout, forms). Hosted fragments
 * close it through BackHandler.closeScreen.
 */
open class TransparentThemeActivity : AppCompatActivity(), BackHandler {

    override fun closeScreen() {
        finish()
    }

    override fun onBackHandled() {
        // Nothing to hand back to: these screens have no drawer.
    }

    override fun onCleanup() {
        // Nothing to clean up
    }
}
