package com.draralix.ps_wl.utils

/**
 * How a ticket is attended, parsed by name from the ticket data.
 */
enum class EventTicketType {
    NONE, IN_PERSON, ONLINE, IN_PERSON_AND_ONLINE
}
