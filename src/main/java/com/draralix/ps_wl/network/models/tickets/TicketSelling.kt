/*
 * Request and response models for selling event tickets, kept as nested data classes inside one
 * object and mapped to JSON by Gson through @SerializedName keys. The ticket list reply carries
 * TicketsData, whose ticket items hold seating rows, seats and add-on variations. Selections then
 * feed the cart, discount-code and sale requests, which share key names such as event_id, cart_id
 * and ticket_id. Most responses have the same data/success/error shape. SeatItemInfo and
 * AddonTicketInfo write their own Parcel code, so their write order and read order must stay in
 * step.
 */
package com.draralix.ps_wl.network.models.tickets

import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

import java.util.ArrayList

import android.os.Parcel
import android.os.Parcelable

import com.draralix.ps_wl.utils.EventTicketType
import com.draralix.ps_wl.utils.TicketCategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Groups the models under one name and holds no state, so a model is referred to as
 * TicketSelling.X and names such as TicketsItem or Result can be reused in different nested
 * scopes.
 */
object TicketSelling {

    /**
     * Wrapper for the ticket list reply. success defaults to false, so a reply built without that
     * key reads as unsuccessful, and error falls back to the value from
     * NetworkErrorHandler.defaultError().
     */
    data class TicketsResponse(
        @Expose @SerializedName("data") val data: TicketsData?,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.defaultError()
    )

    /**
     * Payload of TicketsResponse with the sellable tickets and the pricing and payment settings
     * for one event. Every property is nullable with a null default, so when built in code any key
     * can be left out. Inside this class the name TicketsItem refers to the nested class below,
     * not the top-level TicketSelling.TicketsItem.
     */
    data class TicketsData(
        @Expose @SerializedName("tickets") val tickets: List<TicketsItem>? = null,
        @Expose @SerializedName("time_limit") val timeLimit: Int? =null,
        @Expose @SerializedName("payment_gateways") val paymentGateways: List<PaymentGateways>? = null,
        @Expose @SerializedName("show_password_hiperlink") val show_password_hyperlink: Boolean? = null,
        @Expose @SerializedName("event_id") val event_id: Long? = null,
        @Expose @SerializedName("tax_info") val taxInfo: TaxInfo? = null,
        @Expose @SerializedName("tax_in_percentage") val taxInPercentage: Double? = null,
        @Expose @SerializedName("processing_fee") val processingFee: Double? = null,
        @Expose @SerializedName("purchase_limit") val purchaseLimit: Int? = null,
        @Expose @SerializedName("currency") val currency : String? = null,
        @Expose @SerializedName("country_code") val countryCode : String? = null,
        @Expose @SerializedName("api_version") val apiVersion : Int? = null,
        @Expose @SerializedName("api_minor_version") val apiMinorVersion : Int? = null,
        @Expose @SerializedName("total_price_status") val totalPriceStatus : String? = null,
        @Expose @SerializedName("merchant_id") val merchantId : String? = null,
        @Expose @SerializedName("merchant_name") val merchantName : String? = null,
        @Expose @SerializedName("allowed_auth_methods") val allowedAuthMethods: ArrayList<String>? = null,
        @Expose @SerializedName("allowed_card_networks") val allowedCardNetworks : ArrayList<String>? =null,
    ) {
        // One payment option from payment_gateways, with its type as an Int code and its Google
        // Pay status as a String.
        data class PaymentGateways(
            @Expose @SerializedName("pgw_title") val pgwTitle: String? = null,
            @Expose @SerializedName("payment_gateway_type") val paymentGatewayType: Int? = null,
            @Expose @SerializedName("google_pay_status") val googlePayStatus: String? = null
        )

        // One ticket as listed for sale. Unlike the other fields, rows and variations have no
        // default and are non-null, so code that builds an item must pass both lists, even if they
        // are empty. Several Int fields default to 0, and limitTicketsPerOrder defaults to 1.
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

        // Tax, fee and policy text for the event. Flags such as isAddTax and isServiceFeeAdded are
        // Int codes, not Booleans. currency is typed Any?, so Gson stores whatever JSON type
        // arrives (a String, a number, or a map for an object), and readers must check the runtime
        // type before using it.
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

        // @Parcelize generates the Parcel code for this class. Its seats list can only be written
        // because SeatItemInfo implements Parcelable itself.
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

        // Nested ticket data types for seat items, add-on ticket variations and per-ticket cart data.
        data class SeatItemInfo(
            @SerializedName("seat_id")
            @Expose
            val seatId: Int,

            @SerializedName("seat_no")
            @Expose
            val seatNo: Int? = null,

            @SerializedName("ticket_id")
            @Expose
            val ticketId: Int? = null,

            @SerializedName("seat_category")
            @Expose
            val seatCategory: Int? = null,

            @SerializedName("seat_status")
            @Expose
            var seatStatus: Int? = null,

            @SerializedName("is_seat_locked")
            @Expose
            val isSeatLocked: Int? = null,

            var isSelected: Boolean

        ) : Parcelable {

            /**
             * Example: seatId 7, seatNo 12, ticketId null, seatCategory 2, seatStatus null,
             * isSeatLocked 0, isSelected true are written as 7,1,12,0,1,2,0,1,0,1, which is ten
             * ints. The total is always between 7 and 12 ints, depending on how many of the five
             * nullable fields are set.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(seatId)
                // The separate flag is what lets a stored 0, as for isSeatLocked in the example
                // above, be told apart from null.
                parcel.writeInt(if (seatNo == null) 0 else 1)
                if (seatNo != null) {
                    parcel.writeInt(seatNo)
                }
                parcel.writeInt(if (ticketId == null) 0 else 1)
                if (ticketId != null) {
                    parcel.writeInt(ticketId)
                }
                parcel.writeInt(if (seatCategory == null) 0 else 1)
                if (seatCategory != null) {
                    parcel.writeInt(seatCategory)
                }
                parcel.writeInt(if (seatStatus == null) 0 else 1)
                if (seatStatus != null) {
                    // seatStatus is a var, so the compiler cannot smart-cast it after the null
                    // check, and !! asserts the value checked on the line above.
                    parcel.writeInt(seatStatus!!)
                }
                parcel.writeInt(if (isSeatLocked == null) 0 else 1)
                if (isSeatLocked != null) {
                    parcel.writeInt(isSeatLocked)
                }
                // The Boolean is written as an int (1 for true, 0 for false), and createFromParcel
                // turns any non-zero value back into true.
                parcel.writeInt(if (isSelected) 1 else 0)
            }

            /**
             * Returns 0 because no file descriptors are written into the Parcel.
             */
            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<SeatItemInfo> {
                    // Kotlin evaluates the constructor arguments from left to right. Each flag
                    // read therefore comes right before its value, in the same order writeToParcel
                    // used. Reordering either side would shift every later field.
                    override fun createFromParcel(parcel: Parcel): SeatItemInfo {
                        // Each nullable value is preceded by a 0/1 presence flag
                        return SeatItemInfo(
                            parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            parcel.readInt() != 0
                        )
                    }

                    // Only allocates an array of nulls, as the framework requires for typed array
                    // reads.
                    override fun newArray(size: Int): Array<SeatItemInfo?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        // One add-on variation of a ticket. The first six fields come from JSON. The last three
        // hold the user's choice on the device, and Gson leaves them out when it is set to skip
        // fields without @Expose. variationSelectedQuantity has no default, so it must be given
        // when the object is built in code.
        data class AddonTicketInfo(

            @SerializedName("variation_id")
            @Expose
            val variationId: Int,

            @SerializedName("variation_image")
            @Expose
            val variationImage: String? = null,

            @SerializedName("price")
            @Expose
            val variationPrice: Double,

            @SerializedName("variation_title")
            @Expose
            val variationName: String? = null,

            @SerializedName("quantity")
            @Expose
            val variationQuantity: Int? = null,

            @SerializedName("ticket_id")
            @Expose
            val ticketId: Int? = null,

            var variationSelected: Boolean = false,

            var variationSelectedQuantity: Int,

            var selectedVariationPrice: Double = 0.0

        ) : Parcelable {

            /**
             * Write order: variationId, image, price, name, then the flagged quantity and
             * ticketId, then the three selection fields. Example: quantity null and ticketId 5
             * write 0, then 1, 5 in that part of the stream.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(variationId)
                // Parcel.writeString accepts null and readString gives null back, so the two
                // Strings need no presence flag, unlike the nullable Ints.
                parcel.writeString(variationImage)
                parcel.writeDouble(variationPrice)
                parcel.writeString(variationName)
                parcel.writeInt(if (variationQuantity == null) 0 else 1)
                if (variationQuantity != null) {
                    parcel.writeInt(variationQuantity)
                }
                parcel.writeInt(if (ticketId == null) 0 else 1)
                if (ticketId != null) {
                    parcel.writeInt(ticketId)
                }
                // The selection state travels with the parcel, so a variation passed between
                // screens keeps its chosen flag, quantity and price.
                parcel.writeInt(if (variationSelected) 1 else 0)
                parcel.writeInt(variationSelectedQuantity)
                parcel.writeDouble(selectedVariationPrice)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<AddonTicketInfo> {
                    // The reads must follow the write order exactly: Int, String, Double, String,
                    // two flagged Ints, flag-as-Boolean, Int, Double.
                    override fun createFromParcel(parcel: Parcel): AddonTicketInfo {
                        // Each nullable Int is preceded by a 0/1 presence flag
                        return AddonTicketInfo(
                            parcel.readInt(),
                            parcel.readString(),
                            parcel.readDouble(),
                            parcel.readString(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            parcel.readInt() != 0,
                            parcel.readInt(),
                            parcel.readDouble()
                        )
                    }

                    // Only allocates an array of nulls, as the framework requires for typed array
                    // reads.
                    override fun newArray(size: Int): Array<AddonTicketInfo?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Groups ticket entries under a TicketType. ticketInfo explicitly uses TicketsData.TicketsItem
     * because this class has the same simple name.
     */
    data class TicketsItem(
        @Expose @SerializedName("ticket_type") val ticketType: TicketType? = null,
        @Expose @SerializedName("ticket_info") val ticketInfo: List<TicketsData.TicketsItem>? = null
    )

    /**
     * Describes a ticket grouping. name has no default, so it must always be passed when this type
     * is built in code, while the other fields are optional.
     */
    data class TicketType(
        @Expose @SerializedName("show_upsell_info") val showUpsellInfo: Boolean? = null,
        @Expose @SerializedName("name") val name: String?,
        @Expose @SerializedName("label") val label: String? = null,
        @Expose @SerializedName("description") val description: String? = null,
        @Expose @SerializedName("upsell_info") val upsellInfo: UpsellInfo? = null,
        @Expose @SerializedName("id") val id: Int? =null,
        @Expose
        @SerializedName("child_info_status") val childInfoStatus: Int? = null


    )

    /**
     * Upsell content for a ticket type. videoUrl must be passed when built in code, and info is
     * optional.
     */
    data class UpsellInfo(
        @Expose @SerializedName("video_url") val videoUrl: String?,
        @Expose @SerializedName("info") val info: String? = null
    )


    /**
     * One ticket line sent with a discount-code request. ticketId and quantity are required.
     * Variations reuse CreateTicketCartRequest.VariationCartItem, so the variation id/quantity
     * pairs have the same shape as in the cart request.
     */
    data class TicketData(
        @SerializedName("ticket_id")
        @Expose
        val ticketId: Int,

        @SerializedName("quantity")
        @Expose
        val quantity: Int,

        @SerializedName("ticket_type")
        @Expose
        val ticketType: String = "",

        @SerializedName("variations")
        @Expose
        val variations: ArrayList<CreateTicketCartRequest.VariationCartItem>? = null
    )

  data class ApplyDiscountCodeRequest(
    @SerializedName("event_id")
    val eventId: Long? = null,
    @SerializedName("cart_id")
    val cartId: Int? = null,
    @SerializedName("discount_code")
    val discountCode: String? = null,
    @SerializedName("ticket_data")
    val ticketData: ArrayList<TicketData>? = null
  ) {
    // Nested ticket line with ticket_type, quantity and ticket_id, all optional. The ticketData
    // list above holds TicketSelling.TicketData, not this type.
    data class TicketDataItem(
      @SerializedName("ticket_type")
      val ticketType: String? = null,
      @SerializedName("quantity")
      val quantity: Int? = null,
      @SerializedName("ticket_id")
      val ticketId: Int? = null
    )
  }
  /**
   * Reply to a discount-code request. The error default here comes from
   * NetworkErrorHandler.getContext() instead of defaultError().
   */
  data class ApplyDiscountCodeResponse(
    @Expose
    @SerializedName("data")
    val result: Result? = null,
    @Expose
    @SerializedName("success")
    val success: Boolean = false,
    @Expose
    @SerializedName("error")
    val error: Model.Error = NetworkErrorHandler.getContext(),
  ) {
    /**
     * Recalculated totals after the discount. pricePerTicketList has no default and is non-null,
     * so code building a Result must pass a list.
     */
    data class Result(
      @Expose
      @SerializedName("sub_total")
      val subTotal: Double? = null,
      @Expose
      @SerializedName("applicable_discount")
      val applicableDiscount: Double? = null,
      @Expose
      @SerializedName("discount")
      val discount: Double? = null,
      @Expose
      @SerializedName("tax")
      val tax: Double? = null,
      @Expose
      @SerializedName("service_fee")
      val serviceFee: Double? = null,
      @Expose
      @SerializedName("total")
      val total: Double? = null,
      @Expose
      @SerializedName("price_per_ticket")
      val pricePerTicketList: List<PricePerTicketList>,
      @Expose
      @SerializedName("discount_data")
      val discountData: DiscountData? = null
    )

  }
  /**
   * Details of the applied code. Every property is a var, so callers can change it after parsing.
   * originalDiscountValue is a String, while the apply type and discount type are Int codes.
   */
  data class DiscountData(
    @Expose
    @SerializedName("discount_code_id")
    var discountCodeId: Int? = null,
    @Expose
    @SerializedName("discount_code")
    var discountCode: String? = null,
    @Expose
    @SerializedName("original_discount_value")
    var originalDiscountValue: String? = null,
    @Expose
    @SerializedName("discount_apply_type")
    var discountApplyType: Int? = null,
    @Expose
    @SerializedName("discount_type")
    var discountType: Int? = null
  )

    /**
     * Per-ticket price breakdown from the discount reply. perTicketDiscount and priceSingleTicket
     * are Int with default 0, so Gson fails on a fractional JSON number for them. The matching
     * fields in VariationDiscountItem use Double for the discounts.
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
     * Per-variation breakdown inside PricePerTicketList. The two discount amounts are Double,
     * while priceSingleTicket stays Int.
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

    /**
     * Body of the final sale request. It joins buyer details, per-owner details, ticket lines with
     * seats, the cart_id, the discount code, totals and several payment fields. sub_total is an
     * Int while tax and cashReceived are Double. Every field is nullable with a null default, so
     * callers set only what the chosen payment path uses.
     */
    data class CreateTicketSaleRequest(

        @SerializedName("cash_recieved")
        @Expose
        val cashReceived: Double? = null,

        @SerializedName("email_id")
        @Expose
        val emailId: String? = null,

        @SerializedName("buyer_first_name")
        @Expose
        val buyerFirstName: String? = null,

        @SerializedName("discount_code")
        @Expose
        val discount_code: String? = null,

        @SerializedName("sub_total")
        @Expose
        val sub_total: Int? = null,

        @SerializedName("tax")
        @Expose
        val tax: Double? = null,

        @SerializedName("ticket_owner_data")
        @Expose
        val ticketOwnerData: List<TicketOwnerDataItem?>? = null,

        @SerializedName("payment_type")
        @Expose
        val paymentType: Int? = null,

        @SerializedName("event_id")
        @Expose
        val eventId: Long? = null,

        @SerializedName("app_id")
        @Expose
        val appId: Int? = null,

        @SerializedName("payment_token")
        @Expose
        val token: String? = null,

        @SerializedName("user_id")
        @Expose
        val userId: String? = null,

        @SerializedName("phone")
        @Expose
        val phone: String? = null,

        @SerializedName("ticket_data")
        @Expose
        val ticketData: List<TicketDataItem?>? = null,

        @SerializedName("buyer_last_name")
        @Expose
        val buyerLastName: String? = null,

        @SerializedName("home_address_line_1")
        @Expose
        val homeAddressLine1: String? = null,

        @SerializedName("home_address_line_2")
        @Expose
        val homeAddressLine2: String? = null,

        @SerializedName("city_name")
        @Expose
        val cityName: String? = null,

        @SerializedName("state_name")
        @Expose
        val stateName: String? = null,

        @SerializedName("country_id")
        @Expose
        val countryId: Int? = null,

        @SerializedName("zip_code")
        @Expose
        val zipCode: String? = null,

        @SerializedName("gender")
        @Expose
        val gender: Int? = null,

        @SerializedName("dob")
        @Expose
        val dob: String? = null,

        @SerializedName("sell_time_log_id")
        @Expose
        val sellTimeLogId: Int? = null,

        @SerializedName("cart_id")
        @Expose
        val cartId: Int? = null,

        @SerializedName("payment_method_id")
        @Expose
        val paymentMethodId: String? = null,

        @SerializedName("payment_intent_id")
        @Expose
        val paymentIntentId: String? = null,

        @SerializedName("encrypted_payment_token")
        @Expose
        val encryptedPaymentToken: String? = null,

        ) {

        // One ticket line of the sale: quantity, ticket_id and the chosen seats as a list of Ints.
        data class TicketDataItem(

            @SerializedName("quantity")
            @Expose
            val quantity: Int? = null,

            @SerializedName("ticket_id")
            @Expose
            val ticketId: Int? = null,

            @SerializedName("seats")
            @Expose
            val seats: ArrayList<Int>? = null,
        )

        // Details for one ticket holder. Here country_id and gender are Strings, while the
        // buyer-level fields in CreateTicketSaleRequest are Ints, so values must be converted when
        // copied across.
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
     * Reply to the sale request. The error default is taken from NetworkErrorHandler.context, and
     * Result reports the order and the insert status flags.
     */
    data class CreateTicketSaleResponse(
        @Expose @SerializedName("data") val result: Result? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.context
    ){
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

    /**
     * Checkout settings: whether survey questions apply (as an Int code), the question texts and a
     * purchase limit.
     */
    data class CheckoutDetailResponse(
        @SerializedName("data") @Expose val result: Result? = null,
        @SerializedName("success") @Expose val success: Boolean = false,
        @SerializedName("error") @Expose val error: Model.Error = NetworkErrorHandler.defaultError()
    ) {

        data class Result(
            @SerializedName("is_survey_ques") @Expose val isSurveyQues: Int? = null,
            @SerializedName("survey_ques") @Expose val surveyQues: List<String>? = null,
            @SerializedName("purchase_limit") @Expose val purchaseLimit: Int? = null
        )
    }

    /**
     * Plain holder with no Gson annotations. All four values are required and non-null.
     */
    data class CountryListDetail(
        val id: Int,
        val phoneCode: String,
        val countryCode: String,
        val countryName: String
    )

    /**
     * Mutable selection state for one seat. Every property has a default, so an empty instance can
     * be created and filled in step by step.
     */
    data class SelectedDataItem(
        var id: Int = 0,
        var columnName: String = "",
        var rowId: Int = 0,
        var columnId: Int = 0,
        var status: Int = 0,
        var isBooked: Boolean = false
    )

    /**
     * Mutable copy of an add-on choice, mirroring the selection fields of AddonTicketInfo with the
     * id, name and quantity next to them.
     */
    data class SelectedAddonItems(
        var variationId: Int = 0,
        var variationName: String = "",
        var variationQuantity: Int = 0,
        var selectedVariationPrice: Double = 0.0,
        var isVariationSelected: Boolean = false
    )

    /**
     * Request body that checks a password against the event and the listed ticket ids.
     */
    data class VerifyTicketPassword(
        @SerializedName("event_id") @Expose val eventId: Long? = null,
        @SerializedName("password") @Expose val password: String? = null,
        @SerializedName("ticket_ids") @Expose val ticketIds: List<Int>? = null,
    )

    /**
     * Opens a cart for a user and event. Its ticket lines carry quantity, ticket_id, optional
     * seats and variations.
     */
    data class CreateTicketCartRequest(
        @SerializedName("user_id") @Expose val userId: String? = null,
        @SerializedName("event_id") @Expose val eventId: Long? = null,
        @SerializedName("ticket_data") @Expose val ticketData: List<TicketCartItem>? = null,
    ) {
        /**
         * One cart line. seats and variations are optional and may be null when a ticket has
         * neither.
         */
        data class TicketCartItem(
            @SerializedName("quantity") @Expose val quantity: Int? = null,
            @SerializedName("ticket_id") @Expose val ticketId: Int? = null,
            @SerializedName("seats") @Expose val seats: ArrayList<Int>? = null,
            @SerializedName("variations") @Expose val variations: ArrayList<VariationCartItem>? = null,
        )

        /**
         * A chosen variation and its count. TicketData reuses this type, so changing it also
         * changes the discount-code request.
         */
        data class VariationCartItem(
            @SerializedName("variation_id") @Expose val variationId: Int? = null,
            @SerializedName("quantity") @Expose val quantity: Int? = null,
        )
    }

    /**
     * Reply to cart creation. Its only payload is the cart_id.
     */
    data class CreateTicketCartResponse(
        @SerializedName("data") @Expose val result: CreateTicketCartResult? = null,
        @SerializedName("success") @Expose val success: Boolean = false,
        @SerializedName("error") @Expose val error: Model.Error = NetworkErrorHandler.defaultError(),
    ) {
        data class CreateTicketCartResult(
            @SerializedName("cart_id") @Expose val cartId: Int? = null,
        )
    }

    /**
     * Reply to cart deletion with only the success flag and the error.
     */
    data class DeleteTicketCartResponse(
        @SerializedName("success") @Expose val success: Boolean = false,
        @SerializedName("error") @Expose val error: Model.Error = NetworkErrorHandler.defaultError(),
    )

    /**
     * Reply listing best-available tickets. data has no default, so it must be passed when built
     * in code.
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
         * Suggested allocation for one ticket. The EventTicketType is read from the key
         * ticket_type, not event_ticket_type as in TicketsData.TicketsItem. seats is a list of
         * Ints, and sectionId defaults to 0.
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
