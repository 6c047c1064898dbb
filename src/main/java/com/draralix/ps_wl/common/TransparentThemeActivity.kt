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

    override fun onBackRequested() {
        // No drawer to hand back to: the back press goes on and closes the screen.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onDrawerRequested() {
        // No drawer to open
    }
}
