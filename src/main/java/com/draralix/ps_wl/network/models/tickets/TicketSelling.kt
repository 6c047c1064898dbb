package com.draralix.ps_wl.network.models.tickets

import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

import java.util.ArrayList

import m.b.e.y.a
import m.b.e.y.c

object TicketSelling {

    /**
     * Wrapper for the ticket list reply. success defaults to false, so a reply built without that
     * key reads as unsuccessful, and error falls back to the value from
     * NetworkErrorHandler.createContext().
     */
    data class TicketsResponse(
        @a @c("data") val data: TicketsData?,
        @a @c("success") val success: Boolean = false,
        @a @c("error") val error: Model.Error = NetworkErrorHandler.createContext()
    )

    /**
     * Every field is nullable, so readers must handle any key being absent. The key
     * "show_password_hiperlink" is kept exactly as spelled, since it must match the serialized
     * name even though the property is spelled differently.
     */
    data class TicketsData(
        @a @c("tickets") val tickets: List<TicketsItem>? = null,
        @a @c("time_limit") val timeLimit: Int? =null,
        @a @c("payment_gateways") val paymentGateways: List<PaymentGateways>? = null,
        @a @c("show_password_hiperlink") val show_password_hyperlink: Boolean? = null,
        @a @c("event_id") val event_id: Long? = null,
        @a @c("tax_info") val taxInfo: TaxInfo? = null,
        @a @c("tax_in_percentage") val taxInPercentage: Double? = null,
        @a @c("processing_fee") val processingFee: Double? = null,
        @a @c("purchase_limit") val purchaseLimit: Int? = null,
        @a @c("currency") val currency : String? = null,
        @a @c("country_code") val countryCode : String? = null,
        @a @c("api_version") val apiVersion : Int? = null,
        @a @c("api_minor_version") val apiMinorVersion : Int? = null,
        @a @c("total_price_status") val totalPriceStatus : String? = null,
        @a @c("merchant_id") val merchantId : String? = null,
        @a @c("merchant_name") val merchantName : String? = null,
        @a @c("allowed_auth_methods") val allowedAuthMethods: ArrayList<String>? = null,
        @a @c("allowed_card_networks") val allowedCardNetworks : ArrayList<String>? =null,
    )

    /**
     * One ticket type paired with its list of ticket info entries; either may be null.
     */
    data class TicketsItem(
        @a @c("ticket_type") val ticketType: TicketType? = null,
        @a @c("ticket_info") val ticketInfo: List<TicketInfo>? = null
    )

    /**
     * name is the only field here without a default, so every constructor call must pass it.
     */
    data class TicketType(
        @a @c("show_upsell_info") val showUpsellInfo: Boolean? = null,
        @a @c("name") val name: String?,
        @a @c("label") val label: String? = null,
        @a @c("description") val description: String? = null,
        @a @c("upsell_info") val upsellInfo: UpsellInfo? = null,
        @a @c("id") val id: Int? =null,
        @a
        @c("child_info_status") val childInfoStatus: Int? = null


    )

    /**
     * videoUrl has no default and must be passed explicitly, even as null.
     */
    data class UpsellInfo(
        @a @c("video_url") val videoUrl: String?,
        @a @c("info") val info: String? = null
    )


}
