/*
 * Holds a parsed app-status reply: a success flag, an optional data block nesting one AppDetail,
 * and an error object.
 */
package com.draralix.ps_wl.network.models.app_status

import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Built without arguments, data is null, success is false and error comes from
 * NetworkErrorHandler.defaultError().
 */
data class AppStatusResponse(

    @SerializedName("data")
    @Expose val data: Data? = null,

    @SerializedName("success")
    @Expose val success: Boolean = false,

    @SerializedName("error")
    @Expose val error: Model.Error = NetworkErrorHandler.defaultError()

) {

    data class Data(
        @SerializedName("app_detail")
        @Expose val appDetail: AppDetail
    )

    /**
     * Product status and app type stay plain integers, with no mapping to named values here.
     */
    data class AppDetail(

        @SerializedName("app_product_status")
        @Expose val appProductStatus: Int,

        @SerializedName("app_type")
        @Expose val appType: Int,

        @SerializedName("google_store_url")
        @Expose val googleStoreUrl: String

    )
}
