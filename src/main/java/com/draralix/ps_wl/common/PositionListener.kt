package com.draralix.ps_wl.common

/**
 * Reports the position of a tapped list item.
 */
interface PositionListener {
    fun onItemSelected(position: Int)
}
