/*
 * One settings row: title and subtitle text with placeholder defaults, plus changeable active and
 * logout flags.
 */
package com.draralix.ps_wl.network.models.settings

object SettingsModels {
    data class Setting(
        val title: String = "Title",
        val subtitle: String = "This a long subtitle, but shorter than it should have be, longer.",
        var isActive: Boolean = false,
        var isLogout: Boolean = false
    )
}
