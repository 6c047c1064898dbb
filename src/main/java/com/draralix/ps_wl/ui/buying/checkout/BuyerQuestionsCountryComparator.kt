/*
 * Orders items by the countryCode of TicketSelling.CountryListDetail, like the attendee
 * comparator; other element types throw ClassCastException.
 */
package com.draralix.ps_wl.ui.buying.checkout

import com.draralix.ps_wl.network.models.tickets.TicketSelling

class BuyerQuestionsCountryComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues(
            (a as TicketSelling.CountryListDetail).countryCode,
            (b as TicketSelling.CountryListDetail).countryCode
        )
    }

}
