/*
 * Defines the JSON shapes used during sign-in: request bodies for email/password and Facebook
 * login, the response tree that login returns, and a forgot-password reply. Gson maps each
 * property through its @SerializedName key, so a Kotlin property can be renamed freely, but
 * changing a key string changes what is sent or read. Both request classes fill app_id and
 * device_type from defaults, so callers pass only the email, the credential and the FCM token. A
 * LoginResponse wraps LoginData, which holds User, Constants (General and Tags) and an
 * AppProfileModels.AppConfig.
 */
package com.draralix.ps_wl.network.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.network.models.app_profile.AppProfileModels

/**
 * Groups the models under one name and holds no state or behaviour of its own. LoginResponse and
 * ForgetPasswordResponse give every property a default, so Kotlin emits a no-argument constructor
 * that Gson calls. A reply that lacks success therefore reads false, and a reply that lacks error
 * gets whatever NetworkErrorHandler.getContext() returns at parse time.
 */
object LoginModels {

    /***********************************************************************************************
     * Login request
     **********************************************************************************************/
    data class LoginRequest (
            @SerializedName("email_id")
            @Expose
            val email : String,
            @SerializedName("password")
            @Expose
            val password : String,
            @SerializedName("app_id")
            @Expose
            val mobileAppId : Int = 252,
            @SerializedName("device_type")
            @Expose
            val deviceType : String = "android",
            @SerializedName("fcm_device_token")
            @Expose
            val fcmDeviceToken : String)


    /***********************************************************************************************
     * Login With FB request
     **********************************************************************************************/
    data class LoginWithFBRequest (
            @SerializedName("email_id")
            @Expose
            val email : String,
            @SerializedName("facebook_auth_id")
            @Expose
            val facebookAuthId : String,
            @SerializedName("app_id")
            @Expose
            val mobileAppId : Int = 252,
            @SerializedName("device_type")
            @Expose
            val deviceType : String = "android",
            @SerializedName("fcm_device_token")
            @Expose
            val fcmDeviceToken : String)


    /***********************************************************************************************
     * Login response
     **********************************************************************************************/
    data class LoginResponse(

            @SerializedName("data")
            @Expose
            val data: LoginData? = null,

            @SerializedName("success")
            @Expose
            val success: Boolean = false,

            @SerializedName("error")
            @Expose
            val error: Model.Error = NetworkErrorHandler.getContext()
    )

    /**
     * Every property is nullable with a null default, so any key the server omits stays null, and
     * readers must null-check each one. is_event_created and is_event_published arrive as Int,
     * while redirect_to_dashboard is a Boolean. Compare the Int fields against numbers rather than
     * true or false.
     */
    data class LoginData(

            @SerializedName("is_event_created")
            @Expose
            val isEventCreated: Int? = null,

            @SerializedName("event_id")
            @Expose
            val eventId : Int? = null,

            @SerializedName("app_config")
            @Expose
            val appConfig: AppProfileModels.AppConfig? = null,

            @SerializedName("user_access")
            @Expose
            val userAccess: List<Int>? = null,

            @SerializedName("completed_steps")
            @Expose
            val completedSteps: Int? = null,

            @SerializedName("redirect_to_dashboard")
            @Expose
            val redirectToDashboard: Boolean? = null,

            @SerializedName("is_event_published")
            @Expose
            val isEventPublished: Int? = null,

            @SerializedName("constants")
            @Expose
            val constants: Constants? = null,

            @SerializedName("user")
            @Expose
            val user: User? = null,

            @SerializedName("token")
            @Expose
            val token: String? = null
    )

    /**
     * Holds the profile of the signed-in account. Properties typed Any? accept any JSON value:
     * Gson turns a number into a Double, an object into a map and a string into a String, while
     * null stays null. A cast on one of them therefore needs a type check first. Integer fields
     * such as is_email_verified and email_verification_status pass through here without
     * interpretation.
     */
    data class User(

            @SerializedName("email_id")
            @Expose
            val emailId: String? = null,

            @SerializedName("facebook_auth_id")
            @Expose
            val facebookAuthId: Any? = null,

            @SerializedName("gender")
            @Expose
            val gender: Int? = null,

            @SerializedName("eb_access_token")
            @Expose
            val ebAccessToken: Any? = null,

            @SerializedName("is_email_verified")
            @Expose
            val isEmailVerified: Int? = null,

            @SerializedName("created_at")
            @Expose
            val createdAt: String? = null,

            @SerializedName("reset_link_status")
            @Expose
            val resetLinkStatus: Int? = null,

            @SerializedName("signup_from_fb")
            @Expose
            val signupFromFb: Int? = null,

            @SerializedName("stripe_customer_id")
            @Expose
            val stripeCustomerId: Any? = null,

            @SerializedName("user_type")
            @Expose
            val userType: Int? = null,

            @SerializedName("updated_at")
            @Expose
            val updatedAt: String? = null,

            @SerializedName("eb_organisation_id")
            @Expose
            val ebOrganisationId: Any? = null,

            @SerializedName("id")
            @Expose
            val id: Int? = null,

            @SerializedName("state_id")
            @Expose
            val stateId: Int? = null,

            @SerializedName("first_name")
            @Expose
            val firstName: String? = null,

            @SerializedName("facebook_auth_token")
            @Expose
            val facebookAuthToken: Any? = null,

            @SerializedName("last_name")
            @Expose
            val lastName: String? = null,

            @SerializedName("created_by")
            @Expose
            val createdBy: Int? = null,

            @SerializedName("deleted_at")
            @Expose
            val deletedAt: Any? = null,

            @SerializedName("phone")
            @Expose
            val phone: String? = null,

            @SerializedName("dob")
            @Expose
            val dob: String? = null,

            @SerializedName("updated_by")
            @Expose
            val updatedBy: Int? = null,

            @SerializedName("country_id")
            @Expose
            val countryId: Int? = null,

            @SerializedName("email_verification_status")
            @Expose
            val emailVerificationStatus: Int? = null,

            @SerializedName("city_id")
            @Expose
            val cityId: Int? = null,

            @SerializedName("status")
            @Expose
            val status: Int? = null
    )

    /**
     * Unlike the response classes above, general has no default, so Kotlin creates no no-argument
     * constructor. Gson then builds the object without running the constructor. The null default
     * of tags is not applied, and general reads null when its key is missing even though its
     * declared type is non-null.
     */
    data class Constants(

            @SerializedName("general")
            @Expose
            val general: General,

            @SerializedName("tags")
            @Expose
            val tags: Tags? = null
    )

    /**
     * The same construction rule as Constants applies here. guestListTitle is a constructor
     * parameter without a default, so a missing key leaves it at 0 rather than raising an error,
     * and description and eventTitle read null. All three values are integers whose meaning comes
     * from the server.
     */
    data class General(

            @SerializedName("guest_list_title")
            @Expose
            val guestListTitle: Int,

            @SerializedName("description")
            @Expose
            val description: Int? = null,

            @SerializedName("event_title")
            @Expose
            val eventTitle: Int? = null
    )

    /**
     * Every field has a default, so a no-argument constructor exists and a missing key reads null.
     * When the tags object is absent from constants, Constants.tags is null rather than an empty
     * Tags.
     */
    data class Tags(

            @SerializedName("performer")
            @Expose
            val performer: Int? = null,

            @SerializedName("visibility")
            @Expose
            val visibility: Int? = null,

            @SerializedName("organizer")
            @Expose
            val organizer: Int? = null
    )


     /***********************************************************************************************
     * Forget Password response
     **********************************************************************************************/

    data class ForgetPasswordResponse(

            @SerializedName("success")
            @Expose
            val success: Boolean = false,

            @SerializedName("error")
            @Expose
            val error: Model.Error = NetworkErrorHandler.getContext()
    )
}
