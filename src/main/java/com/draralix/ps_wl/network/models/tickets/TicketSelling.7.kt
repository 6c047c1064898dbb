package com.draralix.ps_wl.network.models.tickets

import java.util.ArrayList

import m.b.e.y.a
import m.b.e.y.c

/**
 * Holds the request models for creating a ticket sale. The annotations name the JSON keys, so a
 * Kotlin property can be renamed without changing the wire format, but any edit to an annotation
 * string changes the payload.
 */
class TicketSelling {

    /**
     * Every field is nullable and defaults to null, so a caller sets only the fields a given
     * payment type needs. The "cash_recieved" key is spelled as the server expects and must stay
     * as written. Tax is a Double while sub_total is an Int.
     */
    data class CreateTicketSaleRequest(

        @c("cash_recieved")
        @a
        val cashReceived: Double? = null,

        @c("email_id")
        @a
        val emailId: String? = null,

        @c("buyer_first_name")
        @a
        val buyerFirstName: String? = null,

        @c("discount_code")
        @a
        val discount_code: String? = null,

        @c("sub_total")
        @a
        val sub_total: Int? = null,

        @c("tax")
        @a
        val tax: Double? = null,

        @c("ticket_owner_data")
        @a
        val ticketOwnerData: List<TicketOwnerDataItem?>? = null,

        @c("payment_type")
        @a
        val paymentType: Int? = null,

        @c("event_id")
        @a
        val eventId: Long? = null,

        @c("app_id")
        @a
        val appId: Int? = null,

        @c("payment_token")
        @a
        val token: String? = null,

        @c("user_id")
        @a
        val userId: String? = null,

        @c("phone")
        @a
        val phone: String? = null,

        @c("ticket_data")
        @a
        val ticketData: List<TicketDataItem?>? = null,

        @c("buyer_last_name")
        @a
        val buyerLastName: String? = null,

        @c("home_address_line_1")
        @a
        val homeAddressLine1: String? = null,

        @c("home_address_line_2")
        @a
        val homeAddressLine2: String? = null,

        @c("city_name")
        @a
        val cityName: String? = null,

        @c("state_name")
        @a
        val stateName: String? = null,

        @c("country_id")
        @a
        val countryCode: Int? = null,

        @c("zip_code")
        @a
        val zipCode: String? = null,

        @c("gender")
        @a
        val gender: Int? = null,

        @c("dob")
        @a
        val dob: String? = null,

        @c("sell_time_log_id")
        @a
        val sellTimeLogId: Int? = null,

        @c("cart_id")
        @a
        val cartId: Int? = null,

        @c("payment_method_id")
        @a
        val paymentMethodId: String? = null,

        @c("payment_intent_id")
        @a
        val paymentIntentId: String? = null,

        @c("encrypted_payment_token")
        @a
        val encryptedPaymentToken: String? = null,

        ) {

        // One line of the order. Seats is a concrete ArrayList of seat numbers and may be left
        // null when no seats are chosen.
        data class TicketDataItem(

            @c("quantity")
            @a
            val quantity: Int? = null,

            @c("ticket_id")
            @a
            val ticketId: Int? = null,

            @c("seats")
            @a
            val seats: ArrayList<Int>? = null,
        )
    }
}
