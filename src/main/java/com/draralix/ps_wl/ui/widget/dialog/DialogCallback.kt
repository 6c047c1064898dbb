package com.draralix.ps_wl.ui.widget.dialog

/**
 * Receives the answer of a confirmation dialog; onConfirm runs when the user accepts.
 */
interface DialogCallback {
    fun onConfirm()
}
