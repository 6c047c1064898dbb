package com.draralix.ps_wl.common

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's themed screens.
 */
open class BaseThemedActivity : AppCompatActivity() {

    open fun closeScreen() {
        finish()
    }
}
