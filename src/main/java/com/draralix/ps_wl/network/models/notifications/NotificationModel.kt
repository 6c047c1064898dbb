/*
 * Gson models for push notifications: a request that registers the device token and a response
 * that carries a success flag. A payload holds the notification's fields, all nullable and null by
 * default. The request sends the platform as "android" and a fixed app id unless the caller
 * overrides them; only user_id and device_token must be supplied.
 */
package com.draralix.ps_wl.network.models.notifications

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

object NotificationModel {
    /**
     * API models - FCM Token update API
     * */

    /**
     * Request model for FCM notification token update
     * */
    data class NotificationTokenUpdateRequest(
        @Expose
        @SerializedName("user_id")
        val user_id:String?,
        @Expose
        @SerializedName("app_id")
        val mobileAppId:Int = 252,
        @Expose
        @SerializedName("device_platform")
        val deviceType:String ="android",
        @Expose
        @SerializedName("device_token")
        val fcmDeviceToken:String
    )

    /**
     * Only the success flag is read from this response, and it stays false when the field is
     * absent.
     */
    data class NotificationTokenUpdateResponse(
        @Expose
        @SerializedName("success")
        val success:Boolean = false,

    )

    /**
     * Data model for push notification payload
     * */
    data class NotificationPayload(
        @Expose
        @SerializedName("link_type")
        val linkType:String? = null,
        @Expose
        @SerializedName("title")
        val title:String? = null,
        @Expose
        @SerializedName("message")
        val message:String? = null,
        @Expose
        @SerializedName("app_id")
        val appId:Int? = null,
        @Expose
        @SerializedName("app_destination")
        val appDestination:AppDestination? = null,
        @Expose
        @SerializedName("name")
        val name:String? = null,
        @Expose
        @SerializedName("offer_id")
        val offerId:Int? = null,
        @Expose
        @SerializedName("external_link")
        val externalLink:String? = null

    ){
        /**
         * App destination enum for navigation from push notification
         * */

        enum class AppDestination{
            /**
             * Gson matches the JSON strings "1" to "7" to these constants through the serialized
             * names, not the constant names. For example, "4" becomes MAP, while an unmatched
             * value leaves appDestination null.
             */
            @SerializedName(value = "1")
            LINE_UP,
            @SerializedName(value = "2")
            TICKETS,
            @SerializedName(value = "3")
            MY_SCHEDULE,
            @SerializedName(value = "4")
            MAP,
            @SerializedName(value = "5")
            SOCIAL,
            @SerializedName(value = "6")
            ALERTS,
            @SerializedName(value = "7")
            EVENTS
        }
    }
}
