/*
 * Declares the backend's HTTP endpoints as a Retrofit service. RetrofitClient turns this interface
 * into a working implementation at runtime, and each method describes one request by its verb,
 * relative path, query parameters and JSON body. Every call takes a header map that is sent as
 * request headers alongside whatever the client's interceptor adds. Each call returns an RxJava 2
 * stream that performs the request when subscribed, so subscribing twice sends it twice. A
 * non-success HTTP status reaches the subscriber as an HttpException, which NetworkErrorHandler
 * turns into a NetworkError or a jump to the login or lockout screen.
 */
package com.draralix.ps_wl.network

import com.draralix.ps_wl.network.models.address.Address
import com.draralix.ps_wl.network.models.alerts.AlertsModel
import com.draralix.ps_wl.network.models.app_profile.AppProfileModels
import com.draralix.ps_wl.network.models.app_status.AppStatusResponse
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail
import com.draralix.ps_wl.network.models.events.EventsModels
import com.draralix.ps_wl.network.models.forms.FormModel
import com.draralix.ps_wl.network.models.lineup.LineUpModels
import com.draralix.ps_wl.network.models.login.EmailVerificationModels
import com.draralix.ps_wl.network.models.login.LoginModels
import com.draralix.ps_wl.network.models.login.Logout
import com.draralix.ps_wl.network.models.login.SignUpModel
import com.draralix.ps_wl.network.models.map.MapModels
import com.draralix.ps_wl.network.models.my_schedule.MyScheduleModels
import com.draralix.ps_wl.network.models.notifications.NotificationModel
import com.draralix.ps_wl.network.models.social.SocialMedia
import com.draralix.ps_wl.network.models.tickets.StripePayment
import com.draralix.ps_wl.network.models.tickets.TicketSelling

import io.reactivex.Flowable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface NetworkApis {
    /*---------------- LOGIN API -----------------*/
    @POST("login")
    fun login(@HeaderMap header: Map<String, String>, @Body loginRequest: LoginModels.LoginRequest): Observable<LoginModels.LoginResponse>

    /*---------------- LOGIN WITH FB API -----------------*/
    @POST("login")
    fun loginWithFB(@HeaderMap header: Map<String, String>, @Body loginWithFBRequest: LoginModels.LoginWithFBRequest): Observable<LoginModels.LoginResponse>

    /*---------------- RECOVER PASSWORD API -----------------*/
    @POST("recover_password")
    fun recoverPassword(@HeaderMap header: Map<String, String>, @Query("email_id") emailId: String?): Observable<LoginModels.ForgetPasswordResponse>

    /*----------------- SIGN UP API -------------------------*/
    @POST("register")
    fun registerUser(@HeaderMap header: Map<String, String>, @Body signUp: SignUpModel.SignUpRequest): Observable<SignUpModel.SignUpResponse>

    /*----------------- EMAIl VERIFICATION API -------------------------*/
    @POST("verify_email")
    fun emailVerification(@HeaderMap header: Map<String, String>, @Body emailVerification: EmailVerificationModels.EmailVerificationRequest): Observable<EmailVerificationModels.EmailVerificationResponse>

    /*---------------- LOGOUT API -----------------*/
    @POST("logout")
    fun logout(@HeaderMap header: Map<String, String>, @Body logoutRequest: Logout.LogoutRequest): Observable<Logout.LogoutResponse>

    /*------------------ UPDATE FIREBASE DEVICE TOKEN API ------------------- */
    @POST("upsert_device_token")
    fun updateFirebaseDeviceToken(
        @HeaderMap header: Map<String, String>,
        @Body request: NotificationModel.NotificationTokenUpdateRequest
    ): Observable<NotificationModel.NotificationTokenUpdateResponse>

    /*------------------ COUNTRY LIST API ------------------- */
    @GET("get_country")
    fun getCountryList(@HeaderMap header: Map<String, String>): Observable<Address.CountryListResponse>

    /*------------------ STATE LIST API ------------------- */
    @GET("get_state")
    fun getStateList(@HeaderMap header: Map<String, String>, @Query("country_id") countryId: Int): Observable<Address.StateListResponse>

    /*------------------ CITY LIST API ------------------- */
    @GET("get_city")
    fun getCityList(@HeaderMap header: Map<String, String>, @Query("country_id") countryId: Int, @Query("state_id") stateId: Int): Observable<Address.CityListResponse>

    /*------------------ GET APP STATUS API ------------------- */
    @GET("get_app_status")
    fun getAppStatus(
        @HeaderMap header: Map<String, String>,
        @Query("app_id") appId: Int
    ): Observable<AppStatusResponse>

    /*------------------ GET APP CONFIG API ------------------- */
    @GET("get_app_configuration")
    fun getAppConfiguration(
        @HeaderMap header: Map<String, String>,
        @Query("app_id") appId: Int = 252
    ): Observable<AppProfileModels.AppConfigResponse>

    /*------------------ APP CHECK APP PROFILE UPDATED API ------------------- */
    @GET("check_app_config_update")
    fun checkAppProfile(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String?,
        @Query("app_id") appId: Int = 252,
        @Query("app_revision") appRevision: Int
    ): Flowable<AppProfileModels.CheckAppProfileResponse>

    /*------------------ MOBILE FEEDS API ------------------- */
    @GET("get_mobile_feeds")
    fun getMobileFeed(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String?,
        @Query("app_id") appId: Int,
        @Query("page_no") pageNo: Int
    ): Observable<SocialMedia.SocialFeedResponse>

    /*------------------ APP FORMS API ------------------- */
    @GET("get_app_forms")
    fun getAppForms(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String?,
        @Query("default_template") defaultTemplate: Int = 0,
        @Query("app_id") appId: Int = 252
    ): Observable<FormModel.AppFormsResponse>

    /*------------------ APP FORM TEMPLATE API ------------------- */
    @GET("get_form_templates")
    fun getFormTemplates(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String,
        @Query("template_id") templateId: Int? = null,
        @Query("default_template") defaultTemplate: Int = 1,
        @Query("app_id") appId: Int = 252
    ): Observable<FormModel.FormTemplateResponse>

    /*------------------ APP DYNAMIC FORM API ------------------- */
    @POST("submit_dynamic_app_form")
    fun submitDynamicForm(
        @HeaderMap header: Map<String, String>,
        @Body request: FormModel.DynamicFormRequest
    ): Observable<FormModel.DynamicFormResponse>

    /*------------------ EVENT LIST API ------------------- */
    @GET("get_events")
    fun getEventListForMobile(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String?,
        @Query("app_id") appId: Int
    ): Observable<EventsModels.EventResponse>

    /*------------------ SCHEDULE EVENT LIST API ------------------- */
    @GET("get_events")
    fun getScheduleEventListForMobile(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String,
        @Query("app_id") appId: Int,
        @Query("get_saved") getSaved: Int
    ): Observable<EventsModels.EventResponse>

    /*------------------ SAVE EVENT API ------------------- */
    @POST("save_event")
    fun saveEvent(
        @HeaderMap header: Map<String, String>,
        @Body request: EventsModels.SaveEventRequest
    ): Observable<EventsModels.SaveEventResponse>

    /*------------------ REMOVE EVENT API ------------------- */
    @DELETE("remove_event")
    fun removeEvent(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String,
        @Query("app_id") appId: Int,
        @Query("event_joinee_id") eventJoineeId: Int
    ): Observable<EventsModels.RemoveEventResponse>

    /*------------------ LINE UP EVENT LIST API ------------------- */
    @GET("get_app_event_schedule")
    fun getAppEventList(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String?,
        @Query("app_id") appId: Int
    ): Observable<LineUpModels.LineUpResponse>

    /*------------------ SAVE EVENT FROM LINE UP API ------------------- */
    @POST("save_event_schedule")
    fun saveScheduleEvent(
        @HeaderMap header: Map<String, String>,
        @Body request: LineUpModels.SaveLineUpEventRequest
    ): Observable<LineUpModels.SaveLineUpEventResponse>

    /*------------------ REMOVE EVENT FROM LINE UP API ------------------- */
    @DELETE("remove_event_schedule")
    fun removeScheduleEvent(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String,
        @Query("app_id") appId: Int,
        @Query("schedule_joinee_id") scheduleJoineeId: Int
    ): Observable<LineUpModels.RemoveLineUpEventResponse>

    /*------------------ MY SCHEDULE EVENT LIST API ------------------- */
    @GET("get_single_event_app_schedule")
    fun getMyScheduleEventList(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String,
        @Query("app_id") appId: Int
    ): Observable<MyScheduleModels.MyScheduleResponse>

    /*------------------ ALERT LIST API ------------------- */
    @GET("get_offer_notification")
    fun getAlertList(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String,
        @Query("app_id") appId: Int
    ): Observable<AlertsModel.AlertResponse>


    /*------------------ ALERT OFFER DETAIL API ------------------- */
    @GET("get_offer_detail")
    fun getOfferDetail(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String,
        @Query("app_id") appId: Int,
        @Query("offer_id") offerId: Int
    ): Observable<AlertsModel.OfferDetailResponse>

    /*---------------------- REDEEM OFFER ALERT API --------------------------*/
    @POST("redeem_offer")
    fun redeemOfferAlert(
        @HeaderMap header: Map<String, String>,
        @Body request: AlertsModel.RedeemOfferRequest
    ): Observable<AlertsModel.RedeemOfferResponse>

    /*------------------ REMOVE OFFER ALERT API ------------------- */
    @POST("remove_offer_notification")
    fun removeOfferAlert(
        @HeaderMap header: Map<String, String>,
        @Body request: AlertsModel.RemoveAlertRequest
    ): Observable<AlertsModel.RemoveAlertResponse>

    /* ------------------------------- MOBILE EVENT ----------------------------*/
    /*---------------------EVENT TICKETS API---------------------- */
    @GET("get_tickets")
    fun ticketList(
        @HeaderMap header: Map<String, String>,
        @Query("event_id") eventId: Long? = null,
        @Query("app_id") appId: Int? = null,
        @Query("user_id") userId: String? = null,
        @Query("is_live") isLive: Int = 1
    ): Flowable<TicketSelling.TicketsResponse>

    /**
     * Posts the password check as a JSON body and decodes the reply into the same TicketsResponse
     * type that ticketList uses, so the result can feed the same ticket-list handling. Like
     * ticketList it is a Flowable, which for one HTTP response emits a single item and then
     * completes.
     */
    @POST("verify_event_tickets")
    fun verifyEventPassword(
        @HeaderMap header: Map<String, String>,
        @Body request: TicketSelling.VerifyTicketPassword
    ): Flowable<TicketSelling.TicketsResponse>

    /**
     * The sale request is serialized to JSON by the Gson converter and the reply is decoded the
     * same way, so the field names in both model classes must match the server's JSON.
     */
    @POST("create_ticket_sale")
    fun createTicketSale(
        @HeaderMap header: Map<String, String>,
        @Body request: TicketSelling.CreateTicketSaleRequest
    ): Observable<TicketSelling.CreateTicketSaleResponse>

    /**
     * Creates a cart from the JSON body; deleteCart below removes a cart by event_id and cart_id.
     */
    @POST("create_ticket_cart")
    fun createTicketCart(
        @HeaderMap header: Map<String, String>,
        @Body request: TicketSelling.CreateTicketCartRequest
    ): Observable<TicketSelling.CreateTicketCartResponse>

    /**
     * A DELETE that carries no body and sends its values as query parameters. event_id is always
     * sent, but a null cartId drops cart_id from the URL, leaving only event_id.
     */
    @DELETE("remove_cart")
    fun deleteCart(
        @HeaderMap header: Map<String, String>,
        @Query("event_id") eventId: Long,
        @Query("cart_id") cartId: Int?
    ): Observable<TicketSelling.DeleteTicketCartResponse>

    /**
     * numberOfBestSeats is a String and is sent verbatim, so the caller formats the count. A null
     * ticketIds leaves ticket_ids out of the query.
     */
    @GET("get_best_seats")
    fun getBestTickets(
        @HeaderMap
        header: Map<String, String>,
        @Query("event_id") eventId: Long,
        @Query("number_of_best_seats") numberOfBestSeats: String,
        @Query("ticket_ids") ticketIds: String?
    ): Observable<TicketSelling.BestAvailableTicketsResponse>

    /**
     * The discount code and its context travel in the JSON body, and the reply is decoded into
     * ApplyDiscountCodeResponse.
     */
    @POST("apply_discount_code")
    fun applyDiscountCode(
        @HeaderMap
        header: Map<String, String>,
        @Body request: TicketSelling.ApplyDiscountCodeRequest
    ): Observable<TicketSelling.ApplyDiscountCodeResponse>

    @POST("create_order_time")
    fun createOrderTime(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String
    ): Flowable<CheckoutDetail.CreateOrderTime>

    /**
     * Although it fetches data, the request uses POST, so its parameters travel as a JSON body
     * instead of query parameters.
     */
    @POST("get_checkout_data")
    fun getCheckoutData(
        @HeaderMap
        header: Map<String, String>,
        @Body request: CheckoutDetail.GetCheckoutDataRequest
    ): Observable<CheckoutDetail.CheckoutDataResponse>

    /**
     * Only event_id goes in the query; any per-user context has to travel in the header map.
     */
    @GET("checkout_detail")
    fun getCheckoutValidationDetail(
        @HeaderMap header: Map<String, String>,
        @Query("event_id") eventId: Long
    ): Observable<CheckoutDetail.CheckoutDetailResponse>

    /**
     * Sends the Stripe payment-intent request as a JSON body and decodes the reply into
     * CreateStripePaymentIntentResponse for the checkout screen.
     */
    @POST("create_stripe_payment_intent ")
    fun createStripePaymentIntent(
        @HeaderMap header: Map<String, String>,
        @Body request: StripePayment.CreateStripePaymentIntent
    ): Observable<StripePayment.CreateStripePaymentIntentResponse>

    /*---------------------MAP LIST API---------------------- */
    @GET("get_app_maps")
    fun getMapList(
        @HeaderMap header: Map<String, String>,
        @Query("user_id") userId: String?,
        @Query("app_id") appId: Int
    ): Observable<MapModels.MapResponse>
}
