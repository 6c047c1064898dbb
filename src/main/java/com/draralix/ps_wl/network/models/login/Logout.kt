/*
 * Gson-mapped bodies for a logout call: the request sends a user ID string and an integer app ID,
 * and the response returns a success flag and an error object.
 */
package com.draralix.ps_wl.network.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object Logout {
    data class LogoutRequest(
        @Expose @SerializedName("user_id") val userId: String,
        @Expose @SerializedName("app_id") val appId: Int
    )

    data class LogoutResponse(
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.getContext()
    )
}
