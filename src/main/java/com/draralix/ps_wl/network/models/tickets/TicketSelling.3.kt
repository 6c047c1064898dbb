package com.draralix.ps_wl.network.models.tickets

import android.os.Parcelable

import java.util.ArrayList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

class TicketSelling {

    class TicketsData(
        @Expose
        @SerializedName("currency")
        val currency: String?
    ) {
        /**
         * Flags such as isAddTax and googlePayStatus are kept as Int, not Boolean, matching the
         * JSON. currency is Any? so Gson accepts any JSON type there and yields a String, Double,
         * list or map accordingly.
         */
        data class TaxInfo(
            @Expose
            @SerializedName("is_show_best_available")
            val isShowBestAvailable: Int? = null,
            @Expose
            @SerializedName("tax_amount")
            val taxAmount: Double? = null,
            @Expose
            @SerializedName("add_service_fee")
            val addServiceFee: Double? = null,
            @Expose
            @SerializedName("service_fee")
            val serviceFeeAmount: Double? = null,

            @Expose
            @SerializedName("symbol")
            val symbol: String? = null,
            @Expose
            @SerializedName("is_add_tax")
            val isAddTax: Int? = null,
            @Expose
            @SerializedName("is_service_fee_added")
            val isServiceFeeAdded: Int? = null,
            @Expose
            @SerializedName("tax_type")
            val taxType: Int? = null,
            @Expose
            @SerializedName("currency")
            val currency: Any? = null,
            @Expose
            @SerializedName("google_pay_status")
            val googlePayStatus: Int? = null,
            @Expose
            @SerializedName("terms_condition")
            val termsCondition: String? = null,
            @Expose
            @SerializedName("return_policy")
            val refundPolicy: String? = null,
            @Expose
            @SerializedName("customized_ticket_msg")
            val customizedNoTicketMessage: String? = null
        )

        /**
         * Parcelable so a row and its seats can be passed in a Bundle or Intent; SeatItemInfo must
         * itself be Parcelable for this to compile. Gson fills fields without calling the
         * constructor, so seats can still be null at runtime if the JSON omits it, despite its
         * non-null type.
         */
        @Parcelize
        data class RowItemInfo(
            @Expose
            @SerializedName("row_id")
            val rowId: Int? = null,
            @Expose
            @SerializedName("row_name")
            val rowName: String? = null,
            @Expose
            @SerializedName("row_start_no")
            val rowStartNo: Int? = null,
            @Expose
            @SerializedName("row_end_no")
            val rowEndNo: Int? = null,
            @Expose
            @SerializedName("row_quantity")
            val rowQuantity: Int? = null,
            @Expose
            @SerializedName("seats")
            val seats: ArrayList<SeatItemInfo>
        ) : Parcelable
    }
}
