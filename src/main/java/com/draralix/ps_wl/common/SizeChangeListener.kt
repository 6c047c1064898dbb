package com.draralix.ps_wl.common

/**
 * Row callbacks of a list grouped by date: onRangeStarted for the action button, onRangeEnded for
 * the rest of the row. dateIndex is the position of the date group.
 */
interface SizeChangeListener {
    fun onRangeStarted(index: Int, dateIndex: Int)

    fun onRangeEnded(index: Int, dateIndex: Int)
}
