package com.draralix.ps_wl.network.models.tickets

import com.draralix.ps_wl.utils.EventTicketType
import com.draralix.ps_wl.utils.TicketCategory

import java.util.ArrayList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketSelling {

    @Expose
    @SerializedName("data")
    val data: TicketsData? = null

    class TicketsData {

        /**
         * paymentGatewayType is read as a raw Int code. googlePayStatus stays a String as sent.
         */
        data class PaymentGateways(
            @Expose @SerializedName("pgw_title") val pgwTitle: String? = null,
            @Expose @SerializedName("payment_gateway_type") val paymentGatewayType: Int? = null,
            @Expose @SerializedName("google_pay_status") val googlePayStatus: String? = null
        )

        /**
         * rows and variations have no defaults, so this class has no no-argument constructor and
         * Gson creates it without running the constructor. Missing JSON keys then leave the Kotlin
         * defaults unapplied: enums and the Int? fields come out null, not NONE, NORMAL, 0 or 1.
         * Non-null lists can also be null at runtime.
         */
        data class TicketsItem(
            @Expose @SerializedName("ticket_title") val ticketTitle: String? = null,

            @Expose @SerializedName("event_ticket_type") val eventTicketType: EventTicketType = EventTicketType.NONE,

            @Expose @SerializedName("ticket_category") val ticketCategory: TicketCategory = TicketCategory.NORMAL,

            @Expose @SerializedName("ticket_description") val ticketDesc: String? = null,

            @Expose @SerializedName("currency_symbol") val currencySymbol: String? = null,

            @Expose @SerializedName("event_id") val eventId: Long? = null,

            @Expose @SerializedName("quantity") val quantity: Int? = null,

            @Expose @SerializedName("tax_in_percentage") val taxInPercentage: Double? = null,

            @Expose @SerializedName("price") val price: Double? = null,

            @Expose @SerializedName("initial_quantity") val initialQuantity: Int? = null,

            @Expose @SerializedName("ticket_id") val ticketId: Int? = null,

            @Expose @SerializedName("min_tickets") val minTickets: Int? = null,

            @Expose @SerializedName("max_tickets") val maxTickets: Int? = null,

            @Expose @SerializedName("is_checked_in") val isCheckedIn: Int? = 0,

            @Expose @SerializedName("quantity_visibility_type") val quantityVisiblityType: Int? = 0,

            @Expose @SerializedName("description_type") val descriptionType: Int? = 0,

            @Expose @SerializedName("limit_tickets_per_order") val limitTicketsPerOrder: Int? = 1,

            @Expose @SerializedName("section_id") val sectionId: Int? = 0,

            @Expose @SerializedName("is_inactive_variation") val isInactiveVariation: Int? = 0,

            @Expose @SerializedName("rows") val rows: ArrayList<RowItemInfo>,

            @Expose @SerializedName("section_image") val sectionImage: String? = null,

            @Expose @SerializedName("variations") val variations: ArrayList<AddonTicketInfo>
        )

        /**
         * This is a tax rate at the TicketsData level, separate from each item's taxInPercentage.
         * It is private, so it is readable only inside TicketsData.
         */
        @Expose @SerializedName("tax_in_percentage") private val taxInPercentage: Double? = null

    }
}
