package com.draralix.ps_wl.network.models.tickets

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.utils.TicketCategory

class TicketSelling {

    /**
     * One ticket line of a sale. Gson can build it without calling the constructor, so the Kotlin
     * defaults (NORMAL category, zero prices) may not be applied to parsed JSON. A missing key can
     * then leave non-null fields such as ticketCategory holding null.
     */
    data class PricePerTicketList(
        @Expose
        @SerializedName("ticket_category")
        val ticketCategory: TicketCategory = TicketCategory.NORMAL,
        @Expose
        @SerializedName("ticket_id")
        var ticketId: Int? = null,
        @Expose
        @SerializedName("quantity")
        var quantity: Int? = null,
        @Expose
        @SerializedName("paid")
        var paid: Int?=null,
        @Expose
        @SerializedName("per_ticket_discount")
        var perTicketDiscount: Int = 0,
        @Expose
        @SerializedName("ticket_discount")
        var ticketDiscount: Int? = null,
        @Expose
        @SerializedName("price_single_ticket")
        var priceSingleTicket: Int = 0,
        @Expose
        @SerializedName("ticket_type")
        var ticketType: Int? =null,
        @Expose
        @SerializedName("variations")
        val variations: ArrayList<VariationDiscountItem>?=null
    )

    /**
     * One variation line inside a ticket entry. Discounts here are Double while PricePerTicketList
     * uses Int, so amounts copied between the two need explicit conversion.
     */
    data class VariationDiscountItem(
        @Expose
        @SerializedName("variation_id")
        val variationId: Int? = null,
        @Expose
        @SerializedName("quantity")
        val quantity: Int? = null,
        @Expose
        @SerializedName("paid")
        var paid: Int?=null,
        @Expose
        @SerializedName("per_ticket_discount")
        var perTicketDiscount: Double = 0.0,
        @Expose
        @SerializedName("ticket_discount")
        var ticketDiscount: Double = 0.0,
        @Expose
        @SerializedName("price_single_ticket")
        var priceSingleTicket: Int = 0
    )

    class CreateTicketSaleRequest(
        @field:SerializedName("cash_recieved")
        @Expose
        private val cashReceived: Double? = null,
        @field:SerializedName("email_id")
        @Expose
        private val emailId: String? = null,
        @field:SerializedName("buyer_first_name")
        @Expose
        private val buyerFirstName: String? = null,
        @field:SerializedName("discount_code")
        @Expose
        private val discount_code: String? = "",
        @field:SerializedName("sub_total")
        @Expose
        private val sub_total: Int? = 0,
        @field:SerializedName("tax")
        @Expose
        private val tax: Double? = null,
        @field:SerializedName("ticket_owner_data")
        @Expose
        private val ticketOwnerData: List<TicketOwnerDataItem?>? = null,
        @field:SerializedName("payment_type")
        @Expose
        private val paymentType: Int? = null,
        @field:SerializedName("event_id")
        @Expose
        private val eventId: Long? = null,
        @field:SerializedName("app_id")
        @Expose
        private val appId: Int? = null,
        @field:SerializedName("payment_token")
        @Expose
        private val token: String? = null,
        @field:SerializedName("user_id")
        @Expose
        private val userId: String? = null,
        @field:SerializedName("phone")
        @Expose
        private val phone: String? = null,
        @field:SerializedName("ticket_data")
        @Expose
        private val ticketData: List<TicketDataItem?>? = null,
        @field:SerializedName("buyer_last_name")
        @Expose
        private val buyerLastName: String? = null,
        @field:SerializedName("home_address_line_1")
        @Expose
        private val homeAddressLine1: String? = null,
        @field:SerializedName("home_address_line_2")
        @Expose
        private val homeAddressLine2: String? = null,
        @field:SerializedName("city_name")
        @Expose
        private val cityName: String? = null,
        @field:SerializedName("state_name")
        @Expose
        private val stateName: String? = null,
        @field:SerializedName("country_id")
        @Expose
        private val countryCode: Int? = null,
        @field:SerializedName("zip_code")
        @Expose
        private val zipCode: String? = null,
        @field:SerializedName("gender")
        @Expose
        private val gender: Int? = null,
        @field:SerializedName("dob")
        @Expose
        private val dob: String? = null,
        @field:SerializedName("sell_time_log_id")
        @Expose
        private val sellTimeLogId: Int? = null,
        @field:SerializedName("cart_id")
        @Expose
        private val cartId: Int? = null,
        @field:SerializedName("payment_method_id")
        @Expose
        private val paymentMethodId: String? = null,
        @field:SerializedName("payment_intent_id")
        @Expose
        private val paymentIntentId: String? = null,
        @field:SerializedName("encrypted_payment_token")
        @Expose
        private val encryptedPaymentToken: String? = null
    )
}
