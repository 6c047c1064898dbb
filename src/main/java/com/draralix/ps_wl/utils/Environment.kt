package com.draralix.ps_wl.utils

/**
 * The environment the buying flow runs against.
 */
enum class Environment {
    LIVE
}
