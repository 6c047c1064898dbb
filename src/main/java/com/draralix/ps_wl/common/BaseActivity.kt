/*
 * Activity base that keeps one back-press callback registered from onCreate to onDestroy and
 * implements BackHandler. Both a system back press and onBackRequested disable that callback and
 * re-dispatch the press, so the next callback or the default handling runs instead.
 */
package com.draralix.ps_wl.common

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback

@SuppressLint("Registered")
open class BaseActivity : BaseThemedActivity(), BackHandler {

    private val dispatcherLazy = lazy { onBackPressedDispatcher }

    private lateinit var backPressCallback: OnBackPressedCallback

    /**
     * The activity's OnBackPressedDispatcher, resolved lazily.
     */
    protected val backDispatcher: OnBackPressedDispatcher
        get() = dispatcherLazy.value

    override fun closeScreen() {
        this.finish()
    }

    override fun onDrawerRequested() {
        // Do nothing
    }

    override fun onBackRequested() {
        // Requires onCreate to have run first, because before registerBackCallback the lateinit
        // callback is unset and this throws.
        disableBackCallback()
    }

    /**
     * Registers a back callback with onBackPressedDispatcher.
     */
    private fun registerBackCallback() {
        backPressCallback = backDispatcher.addCallback {
            disableBackCallback()
        }
    }

    /**
     * Disables the back callback, then hands over to onBackPressedDispatcher.
     */
    private fun disableBackCallback(): Boolean {
        // Nothing re-enables the callback afterwards, so it intercepts at most one back press;
        // disabling it before re-dispatching keeps onBackPressed from calling this same callback
        // again in a loop.
        backPressCallback.isEnabled = false
        backDispatcher.onBackPressed()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressCallback.remove()
    }
}
