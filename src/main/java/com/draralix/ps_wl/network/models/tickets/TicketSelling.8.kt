package com.draralix.ps_wl.network.models.tickets

import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TicketSelling {
    data class CreateTicketSaleRequest(
        @Expose @SerializedName("email_id") private val emailId: String?,
        @Expose @SerializedName("phone") private val phone: String?,
        @Expose @SerializedName("home_address_line_1") private val homeAddressLine1: String?,
        @Expose @SerializedName("home_address_line_2") private val homeAddressLine2: String?,
        @Expose @SerializedName("city_name") private val cityName: String?,
        @Expose @SerializedName("state_name") private val stateName: String?,
        @Expose @SerializedName("zip_code") private val zipCode: String?,
        @Expose @SerializedName("gender") private val gender: Int?,
        @Expose @SerializedName("dob") private val dob: String?
    ) {
        /**
         * Unlike the outer request, this item carries a name, a ticket id and a country. Here
         * gender is a String, while the outer request sends it as an Int.
         */
        data class TicketOwnerDataItem(
            @Expose @SerializedName("email_id") val emailId: String? = null,
            @Expose @SerializedName("phone") val phone: String? = null,
            @Expose @SerializedName("last_name") val lastName: String? = null,
            @Expose @SerializedName("first_name") val firstName: String? = null,
            @Expose @SerializedName("home_address_line_1") val homeAddressLine1: String? = null,
            @Expose @SerializedName("home_address_line_2") val homeAddressLine2: String? = null,
            @Expose @SerializedName("ticket_id") val ticketId: Int? = null,
            @Expose @SerializedName("city_name") val cityName: String? = null,
            @Expose @SerializedName("state_name") val stateName: String? = null,
            @Expose @SerializedName("country_id") val country: String? = null,
            @Expose @SerializedName("zip_code") val zipCode: String? = null,
            @Expose @SerializedName("gender") val gender: String? = null,
            @Expose @SerializedName("dob") val dob: String? = null,
        )
    }
    /**
     * Gson builds objects without calling the constructor, so these Kotlin defaults may not apply
     * to fields absent from the JSON. A missing "success" then reads as false because that is the
     * JVM default for a boolean, but a missing "error" can be null despite its non-null type.
     */
    data class CreateTicketSaleResponse(
        @Expose @SerializedName("data") val result: Result? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.context
    ){
        /**
         * Every flag is nullable, so a null value means the key was missing, not that the insert
         * failed.
         */
        data class Result(
            @Expose @SerializedName("transaction_id") val transactionId: String? =null,
            @Expose @SerializedName("code") val code: String? =null,
            @Expose @SerializedName("is_ticket_sale_inserted") val isTicketSaleInserted: Boolean? =null,
            @Expose @SerializedName("is_ticket_owner_info_inserted") val isTicketOwnerInfoInserted: Boolean? =null,
            @Expose @SerializedName("is_ticket_transanction_log_inserted") val isTicketTransanctionLogInserted: Boolean? =null,
            @Expose @SerializedName("order_id") val orderId: Int? =null,
            @Expose @SerializedName("auth_code") val authCode: String? =null,
        )
    }
}
