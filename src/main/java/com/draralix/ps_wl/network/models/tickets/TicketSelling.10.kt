package com.draralix.ps_wl.network.models.tickets

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object TicketSelling {
    /**
     * Every field is nullable, so any of them can be left null.
     */
    data class CreateTicketCartRequest(
        @SerializedName("user_id") @Expose val userId: String? = null,
        @SerializedName("event_id") @Expose val eventId: Long? = null,
        @SerializedName("ticket_data") @Expose val ticketData: List<TicketCartItem>? = null,
    ) {
        data class TicketCartItem(
            @SerializedName("quantity") @Expose val quantity: Int? = null,
            @SerializedName("ticket_id") @Expose val ticketId: Int? = null,
            @SerializedName("seats") @Expose val seats: ArrayList<Int>? = null,
            @SerializedName("variations") @Expose val variations: ArrayList<VariationCartItem>? = null,
        )

        data class VariationCartItem(
            @SerializedName("variation_id") @Expose val variationId: Int? = null,
            @SerializedName("quantity") @Expose val quantity: Int? = null,
        )
    }

    data class CreateTicketCartResponse(
        @SerializedName("data") @Expose val result: CreateTicketCartResult? = null,
        @SerializedName("success") @Expose val success: Boolean = false,
        @SerializedName("error") @Expose val error: Model.Error = NetworkErrorHandler.defaultError(),
    ) {
        data class CreateTicketCartResult(
            @SerializedName("cart_id") @Expose val cartId: Int? = null,
        )
    }

    data class DeleteTicketCartResponse(
        @SerializedName("success") @Expose val success: Boolean = false,
        @SerializedName("error") @Expose val error: Model.Error = NetworkErrorHandler.defaultError(),
    )

}
