package com.draralix.ps_wl.ui.widget.dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks the user to confirm before going on; "Continue" calls callback.onConfirm(), "Cancel" only
 * closes the dialog.
 */
class ContinueDialog(
    private val context: Context,
    private val callback: DialogCallback,
    private val cancelable: Boolean
) {
    fun show() {
        MaterialAlertDialogBuilder(context)
            .setMessage("The time of this performance is not final yet and may change. Continue?")
            .setPositiveButton("Continue") { _, _ -> callback.onConfirm() }
            .setNegativeButton("Cancel", null)
            .setCancelable(cancelable)
            .show()
    }
}
