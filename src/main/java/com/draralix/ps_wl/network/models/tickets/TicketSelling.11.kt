package com.draralix.ps_wl.network.models.tickets

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.utils.EventTicketType
import com.draralix.ps_wl.utils.TicketCategory

class TicketSelling {
    /**
     * Defaults apply only when construction runs the Kotlin defaults; Gson without a no-arg
     * constructor can leave success false and error null.
     */
    data class BestAvailableTicketsResponse(
        @Expose @SerializedName("data") val data: BestAvailableTicketsData?,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.defaultError(),
    ) {
        data class BestAvailableTicketsData(
            @Expose @SerializedName("tickets") val tickets: List<BestAvailableTicketsItem>? = null,
        )

        /**
         * Unlike the other fields, sectionId defaults to 0 rather than null, so a caller sees 0
         * when it is omitted.
         */
        data class BestAvailableTicketsItem(
            @Expose @SerializedName("ticket_id") val ticketId: Int? = null,
            @Expose @SerializedName("ticket_title") val ticketTitle: String? = null,
            @Expose @SerializedName("ticket_type") val ticketType: EventTicketType = EventTicketType.NONE,
            @Expose @SerializedName("ticket_category") val ticketCategory : TicketCategory = TicketCategory.NORMAL,
            @Expose @SerializedName("quantity") val quantity: Int? = null,
            @Expose @SerializedName("price") val price: Double? = null,
            @Expose @SerializedName("section_id") val sectionId: Int? = 0,
            @Expose @SerializedName("seats") val seats: ArrayList<Int>? = null,
        )
    }
}
