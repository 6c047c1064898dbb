/*
 * Gson-mapped request and response bodies for an email verification call. The request adds an
 * integer login flag.
 */
package com.draralix.ps_wl.network.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object EmailVerificationModels {
    data class EmailVerificationRequest(
        @Expose @SerializedName("email_id") val email: String,
        @Expose @SerializedName("is_request_from_login") val isRequestFromLogin: Int = 1
    )

    data class EmailVerificationResponse(
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.getContext()
    )
}
