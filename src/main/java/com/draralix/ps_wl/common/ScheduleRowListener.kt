package com.draralix.ps_wl.common

/**
 * Row callbacks of a list grouped by date: onActionClicked for the action button, onRowClicked for
 * the rest of the row. dateIndex is the position of the date group.
 */
interface ScheduleRowListener {
    fun onActionClicked(index: Int, dateIndex: Int)

    fun onRowClicked(index: Int, dateIndex: Int)
}
