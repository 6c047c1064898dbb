/*
 * Holds the Gson-mapped request and response for creating a Stripe payment intent. A
 * CreateStripePaymentIntent is serialized with the tickets and cart. The reply is read into
 * CreateStripePaymentIntentResponse, whose Result carries the client secret and publishable key.
 */
package com.draralix.ps_wl.network.models.tickets

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object StripePayment {

    data class CreateStripePaymentIntent
    constructor(
        @Expose @SerializedName(value = "user_id") val userId: String? = null,
        @Expose @SerializedName(value = "event_id") val eventId: Long? = null,
        @Expose @SerializedName(value = "ticket_data") val ticketData: List<TicketDataItem>? = null,
        @Expose @SerializedName(value = "cart_id") val cartId: Int? = null,
        @SerializedName(value = "discount_code") val discountCode: String? = null,
        @SerializedName(value = "buyer_first_name") val buyerFirstName: String? = null,
        @SerializedName(value = "buyer_last_name") val buyerLastName: String? = null,
        @SerializedName(value = "email_id") val emailId: String? = null,
        @Expose @SerializedName(value = "from_secure_flow") val fromSecureFlow: Int,
    ) {

        // Each item pairs a ticket_id with a quantity and an optional list of Int seats.
        data class TicketDataItem constructor(
            @Expose @SerializedName(value = "quantity") val quantity: Int? = null,
            @Expose @SerializedName(value = "ticket_id") val ticketId: Int? = null,
            @Expose @SerializedName(value = "seats") val seats: ArrayList<Int>? = null
        )

    }

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call.
     * When the JSON omits those keys, success stays false and error keeps NetworkErrorHandler's
     * value.
     */
    data class CreateStripePaymentIntentResponse
    constructor(
        @Expose @SerializedName(value = "data") val result: Result? = null,
        @Expose @SerializedName(value = "success") val success: Boolean = false,
        @Expose @SerializedName(value = "error") val error: Model.Error = NetworkErrorHandler.getContext()
    ) {
        data class Result constructor(
            @Expose @SerializedName(value = "client_secret") val clientSecret: String,
            @Expose @SerializedName(value = "stripe_publishable_key") val stripePublishableKey: String
        )
    }

}
