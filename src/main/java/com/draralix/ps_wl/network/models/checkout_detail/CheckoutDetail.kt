/*
 * Gson and Parcelable models for the checkout step: a request for a cart's totals, a response with
 * the amounts, a checkout details response with survey questions, the default country code and the
 * attendee skip flag, and the response to creating the order time. Every response class and result
 * class gives each field a default, so Kotlin generates a no-argument constructor, keys missing
 * from the JSON keep their defaults, and success stays false unless the body sets it.
 * CountryNameList and SurveyQuestion are Parcelable, so they can be placed in an Intent or Bundle.
 */
package com.draralix.ps_wl.network.models.checkout_detail

import android.os.Parcelable

import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.network.models.tickets.TicketSelling

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The object only groups the nested model classes and holds no state.
 */
object CheckoutDetail {

    /**
     * One country for the checkout spinners, passed to the checkout screen in an Intent.
     */
    @Parcelize
    data class CountryNameList(
        val id: Int? = null,
        val countryName: String? = null
    ) : Parcelable {
        /**
         * countryTitle is a getter with no backing field; Parcelize writes only
         * primary-constructor properties, so it is not parcelled and always returns countryName.
         */
        val countryTitle: String? get() = countryName
    }

    /**
     * One checkout question: the key of the field it asks for, and 1/0 flags for whether the buyer
     * and attendee forms include it and require it.
     */
    @Parcelize
    data class SurveyQuestion(
        @Expose @SerializedName("question") val question: String = "",
        @Expose @SerializedName("buyer_included") val buyerIncluded: Int? = null,
        @Expose @SerializedName("buyer_required") val buyerRequired: Int? = null,
        @Expose @SerializedName("attendee_included") val attendeeIncluded: Int? = null,
        @Expose @SerializedName("attendee_required") val attendeeRequired: Int? = null
    ) : Parcelable

    /**
     * Request body for the checkout totals of a cart; a null discount code is left out of the JSON.
     */
    data class GetCheckoutDataRequest(
        @Expose @SerializedName("user_id") val userId: String? = null,
        @Expose @SerializedName("event_id") val eventId: Long? = null,
        @Expose @SerializedName("ticket_data") val ticketData: List<TicketSelling.CreateTicketCartRequest.TicketCartItem>? = null,
        @Expose @SerializedName("discount_code") val discountCode: String? = null,
        @Expose @SerializedName("cart_id") val cartId: Int? = null
    )

    /**
     * Checkout totals response; each amount is a nullable Double, so an amount missing from the
     * JSON stays null rather than becoming 0.
     */
    data class CheckoutDataResponse(
        @Expose @SerializedName("data") val result: Result? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.defaultError()
    ) {
        /**
         * The three service fee amounts are separate fields, and the two Boolean flags are null
         * when absent, which is distinct from false.
         */
        data class Result(
            @Expose @SerializedName("sub_total") val subtotal: Double? = null,
            @Expose @SerializedName("tax") val tax: Double? = null,
            @Expose @SerializedName("service_fee") val serviceFee: Double? = null,
            @Expose @SerializedName("add_service_fee") val addServiceFee: Double? = null,
            @Expose @SerializedName("total_service_fee") val totalServiceFee: Double? = null,
            @Expose @SerializedName("total") val total: Double? = null,
            @Expose @SerializedName("is_service_fee_added") val isServiceFeeAdded: Boolean? = null,
            @Expose @SerializedName("card_element_required") val cardElementRequired: Boolean? = null
        )
    }

    /**
     * The result is null when the body has no data key, so readers must handle a missing result
     * even on success.
     */
    data class CheckoutDetailResponse(
        @Expose @SerializedName("data") val result: Result? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.defaultError()
    ) {
        /**
         * isSurveyQues is an Int flag rather than a Boolean; surveyQues may be null, and it may
         * also hold null entries, so readers must check both.
         */
        data class Result(
            @Expose @SerializedName("is_survey_ques") val isSurveyQues: Int? = null,
            @Expose @SerializedName("survey_ques") val surveyQues: List<SurveyQuestion?>? = null,
            @Expose @SerializedName("default_country_code") val defaultCountryCode: String? = null,
            @Expose @SerializedName("skip_attendee") val skipAttendee: Boolean? = null
        )
    }

    /**
     * No data payload: callers learn only success or the error.
     */
    data class CreateOrderTime(
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.defaultError()
    )
}
