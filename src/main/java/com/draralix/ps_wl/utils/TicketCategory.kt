package com.draralix.ps_wl.utils

/**
 * Ticket kinds: counted tickets, reserved seats and add-ons with variations. Parsed by name.
 */
enum class TicketCategory {
    NORMAL, RESERVE, ADDON
}
