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
     * Called to handle a back press.
     */
    fun onBackRequested()

    /**
     * Called when the toolbar's drawer button is tapped.
     */
    fun onDrawerRequested()
}
