/*
 * Holds the Gson-mapped request and response shapes for the alerts and offers endpoints, plus the
 * row types the alerts list needs. A list response nests AlertData, which carries offers either as
 * one flat list or split into old and new lists inside MobileOffers, all made of OffersItem.
 * Redeem and remove requests each send the same three ids: user, app and offer. Every response
 * type carries a success flag and an error that defaults to NetworkErrorHandler.defaultError(), so
 * a response built without an error still has one.
 */
package com.draralix.ps_wl.network.models.alerts

import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
 * Models related to alerts APIs
 * **/
object AlertsModel {

    /*
    * View types for alerts screen
    * */
    enum class AlertViewType(val value: Int) {
        /**
         * The Int in value identifies each row kind, so NEW, OLD, DAY and NO_DATA_VIEW map to 1 to
         * 4 and must stay distinct.
         */
        NEW(1),
        OLD(2),
        /**
         * Used for a row that shows a day, paired with the day string carried in OffersItem.
         */
        DAY(3),
        /**
         * Marks the row shown when there are no offers.
         */
        NO_DATA_VIEW(4)
    }

    /*
    * Alert generic model
    * */
    data class Alerts(
        val title: String = "Title",
        val subtitle: String = "This a long subtitle, but shorter than it should have be, longer.",
        var isExpired: Boolean = false,
        var isChecked: Boolean = false
    )

    /*
  * Alerts api response models
  * */
    data class AlertResponse(

        @field:Expose
        @field:SerializedName("data")
        val data: AlertData? = null,

        @field:Expose
        @field:SerializedName("success")
        val success: Boolean = false,

        @field:Expose
        @field:SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.defaultError()
    )

    /**
     * Offers can arrive in two shapes: offers is a flat list whose items may themselves be null,
     * while mobileOffers splits them into old and new lists. Either one can be absent.
     */
    data class AlertData(

        @field:Expose
        @field:SerializedName("offers")
        val offers: List<OffersItem?>? = null,

        @field:Expose
        @field:SerializedName("mobile_offers")
        val mobileOffers: MobileOffers? = null
    )

    /**
     * Unlike AlertData.offers, these lists hold non-null items, though each list can still be null
     * when its key is missing.
     */
    data class MobileOffers(

        @field:Expose
        @field:SerializedName("old")
        val old: List<OffersItem>? = null,

        @field:Expose
        @field:SerializedName("new")
        val new: List<OffersItem>? = null
    )

    data class OffersItem(

        var viewType: AlertViewType?,

        //Unique parameter to pass day
        var day: String = "",

        @field:Expose
        @field:SerializedName("is_read")
        val isRead: Int? = null,

        @field:Expose
        @field:SerializedName("notificaion_type")
        val notificationType: Int,

        @field:Expose
        @field:SerializedName("offer_description")
        val offerDescription: String? = null,

        @field:Expose
        @field:SerializedName("redeemable_type")
        val redeemableType: Int? = null,

        @field:Expose
        @field:SerializedName("user_id")
        val userId: Int? = null,

        @field:Expose
        @field:SerializedName("timezone_id")
        val timezoneId: String? = null,

        @field:Expose
        @field:SerializedName("offer_start_datetime")
        val offerStartDatetime: String? = null,

        @field:Expose
        @field:SerializedName("app_id")
        val appId: Int? = null,

        @field:Expose
        @field:SerializedName("offer_id")
        val offerId: Int,

        @field:Expose
        @field:SerializedName("offer_name")
        val offerName: String? = null,

        @field:Expose
        @field:SerializedName("offer_end_datetime")
        val offerEndDatetime: String? = null,

        @field:Expose
        @field:SerializedName("is_offer_expired")
        val isOfferExpired: Int? = null
    )

    /*
     * Redeem offer request and response models
     **/
    data class RedeemOfferRequest(

        @field:Expose
        @field:SerializedName("user_id")
        val userId: String?,

        @field:Expose
        @field:SerializedName("app_id")
        val appId: Int,

        @field:Expose
        @field:SerializedName("offer_id")
        val offerId: Int

    )

    /**
     * Carries no data, so a redeem call reports only success or an error.
     */
    data class RedeemOfferResponse(

        @field:Expose
        @field:SerializedName("success")
        val success: Boolean = false,

        @field:Expose
        @field:SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.defaultError()
    )


    /*
  * delete offer request and response models
  * **/
    data class RemoveAlertRequest(

        @field:Expose
        @field:SerializedName("user_id")
        val userId: String?,

        @field:Expose
        @field:SerializedName("app_id")
        val appId: Int,

        @field:Expose
        @field:SerializedName("offer_id")
        val offerId: Int
    )

    /**
     * Same shape as RedeemOfferResponse: a remove call returns just the success flag and an error.
     */
    data class RemoveAlertResponse(

        @field:Expose
        @field:SerializedName("success")
        val success: Boolean = false,

        @field:Expose
        @field:SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.defaultError()
    )


    /*
  * offer detail response models
  * **/
    data class OfferDetailResponse(

        @field:Expose
        @field:SerializedName("data")
        val data: OfferDetailData? = null,

        @field:Expose
        @field:SerializedName("success")
        val success: Boolean = false,

        @field:Expose
        @field:SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.defaultError()
    )

    /**
     * Wraps a single offer under the offer_detail key, which stays null when that key is missing.
     */
    data class OfferDetailData(

        @field:Expose
        @field:SerializedName("offer_detail")
        val offerDetail: OffersDetailItem? = null
    )

    /**
     * Reads its dates from offer_start_date and offer_end_date, not the *_datetime keys used by
     * OffersItem. It has no read or expired flags and no view type. offerId is its only required
     * field.
     */
    data class OffersDetailItem(

        @field:Expose
        @field:SerializedName("redeemable_type")
        val redeemableType: Int? = null,

        @field:Expose
        @field:SerializedName("offer_description")
        val offerDescription: String? = null,

        @field:Expose
        @field:SerializedName("user_id")
        val userId: Int? = null,

        @field:Expose
        @field:SerializedName("timezone_id")
        val timezoneId: String? = null,

        @field:Expose
        @field:SerializedName("offer_start_date")
        val offerStartDate: String? = null,

        @field:Expose
        @field:SerializedName("app_id")
        val appId: Int? = null,

        @field:Expose
        @field:SerializedName("offer_id")
        val offerId: Int,

        @field:Expose
        @field:SerializedName("offer_name")
        val offerName: String? = null,

        @field:Expose
        @field:SerializedName("offer_end_date")
        val offerEndDate: String? = null
    )

}
