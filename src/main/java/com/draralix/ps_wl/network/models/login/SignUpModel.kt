/*
 * Gson-mapped request and response bodies for sign-up, an existing-user check and inactive-user
 * registration. Each response pairs a success flag with an error object, and the sign-up and
 * inactive-registration responses also carry a nested data object. @Expose marks each field for
 * serializers that include only annotated fields.
 */
package com.draralix.ps_wl.network.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object SignUpModel {
    /**
     * Every text field is nullable, so nulls can reach the serializer; eventType has no default
     * and must always be given.
     */
    data class SignUpRequest(
        @Expose @SerializedName("first_name") val fistName: String?,
        @Expose @SerializedName("last_name") val lastName: String?,
        @Expose @SerializedName("email_id") val emailId: String?,
        @Expose @SerializedName("password") val password: String?,
        @Expose @SerializedName("event_type") val eventType: Int,
    )

    data class SignUpResponse(
        @Expose @SerializedName("data") val result: SignUpResponseData? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("data_msg") val dataMsg : String,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.getContext()
    )
    data class SignUpResponseData (
        @Expose @SerializedName("is_email_send") val ismailSend: Boolean = false
    )

    /**
     * Only the email is sent; the reply comes back as success plus dataMsg.
     */
    data class CheckUserRequest(
        @Expose @SerializedName("email_id") val emailId: String?
    )
    data class CheckUserResponse(
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("data_msg") val dataMsg: String,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.getContext()
    )

    data class RegisterInactiveUserResponse (
        @Expose @SerializedName("data") val result: RegisterInactiveUserData? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("data_msg") val dataMsg : String,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.getContext()
    )

    /**
     * Every field has a default, so a missing user_id stays -1 and a missing status stays false.
     */
    data class RegisterInactiveUserData (
        @Expose @SerializedName("status") val status: Boolean = false,
        @Expose @SerializedName("user_id") val user_id: Int = -1
    )
}
