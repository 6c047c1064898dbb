package com.draralix.ps_wl.network.models.tickets

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

class TicketSelling {

    data class CheckoutDetailResponse(
        @SerializedName("data") @Expose val result: Result? = null,
        @SerializedName("success") @Expose val success: Boolean = false,
        @SerializedName("error") @Expose val error: Model.Error = NetworkErrorHandler.defaultError()
    ) {

        /**
         * Every field is nullable because the server may omit any of them; callers must handle
         * null rather than assume zero or an empty list.
         */
        data class Result(
            @SerializedName("is_survey_ques") @Expose val isSurveyQues: Int? = null,
            @SerializedName("survey_ques") @Expose val surveyQues: List<String>? = null,
            @SerializedName("purchase_limit") @Expose val purchaseLimit: Int? = null
        )
    }

    data class CountryListDetail(
        val id: Int,
        val phoneCode: String,
        val countryCode: String,
        val countryName: String
    )

    data class SelectedDataItem(
        var id: Int = 0,
        var columnName: String = "",
        var rowId: Int = 0,
        var columnId: Int = 0,
        var status: Int = 0,
        var isBooked: Boolean = false
    )

    data class SelectedAddonItems(
        var variationId: Int = 0,
        var variationName: String = "",
        var variationQuantity: Int = 0,
        var selectedVariationPrice: Double = 0.0,
        var isVariationSelected: Boolean = false
    )

    /**
     * Request body sent to check a ticket password; Gson leaves out null fields by default, so
     * unset values are omitted from the JSON.
     */
    data class VerifyTicketPassword(
        @SerializedName("event_id") @Expose val eventId: Long? = null,
        @SerializedName("password") @Expose val password: String? = null,
        @SerializedName("ticket_ids") @Expose val ticketIds: List<Int>? = null,
    )
}
