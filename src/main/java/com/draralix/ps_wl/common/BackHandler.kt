package com.draralix.ps_wl.common

/**
 * Interface to handle back press behavior in different contexts.
 */
interface BackHandler {
    /**
     * Called to close the current screen (e.g., Finish an Activity).
     */
    fun closeScreen()

    /**
     * Called once a back press has been handled.
     */
    fun onBackHandled()

    fun onCleanup()
}
