package com.draralix.ps_wl.utils

/**
 * The app's accent colours, parsed by name from the config's "accent_color". The ordinals pick
 * the theme (see LoginActivity.applyTheme), so the order is fixed.
 */
enum class AccentColor {
    GREEN, PURPLE, ORANGE, BLUE, RED, BLACK
}
