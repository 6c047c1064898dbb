package com.draralix.ps_wl.network.models.tickets

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

class TicketSelling {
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
   * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson can then build
   * the object through it, and keys absent from the JSON keep these defaults rather than null or
   * false.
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
     * "price_per_ticket" has no default, so there is no no-argument constructor. Gson then
     * allocates without running constructor code, and a missing key leaves this non-null list null
     * at runtime.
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
   * Declared with var, so fields stay mutable after parsing.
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

}
