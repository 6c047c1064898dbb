package com.draralix.ps_wl.common

/**
 * Row callbacks: a tap on the row, and a tap on its remove/action button.
 */
interface PageCallbacks {
    fun onItemSelected(position: Int)

    fun onItemActionClicked(position: Int)
}
