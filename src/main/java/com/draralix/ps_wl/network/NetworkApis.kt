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
import com.draralix.ps_wl.network.models.tickets.StripePaymentChipper
import com.draralix.ps_wl.network.models.tickets.TicketSelling

import o.a.h
import o.a.n_2

import u.x.a
import u.x.b
import u.x.e
import u.x.i
import u.x.m_2
import u.x.r_2

/**
 * Each method builds one request relative to the base URL set where the client is created. Every
 * method takes a header map that is sent as request headers, so callers supply any auth or app
 * headers per call.
 */
interface NetworkApis {
    /*---------------- LOGIN API -----------------*/
    @m_2("login")
    fun login(@i header: Map<String, String>, @a loginRequest: LoginModels.LoginRequest): n_2<LoginModels.LoginResponse>

    /*---------------- LOGIN WITH FB API -----------------*/
    @m_2("login")
    fun loginWithFB(@i header: Map<String, String>, @a loginWithFBRequest: LoginModels.LoginWithFBRequest): n_2<LoginModels.LoginResponse>

    /*---------------- RECOVER PASSWORD API -----------------*/
    @m_2("recover_password")
    fun recoverPassword(@i header: Map<String, String>, @r_2("email_id") emailId: String?): n_2<LoginModels.ForgetPasswordResponse>

    /*----------------- SIGN UP API -------------------------*/
    @m_2("register")
    fun registerUser(@i header: Map<String, String>, @a signUp: SignUpModel.SignUpRequest): n_2<SignUpModel.SignUpResponse>

    /*----------------- EMAIl VERIFICATION API -------------------------*/
    @m_2("verify_email")
    fun emailVerification(@i header: Map<String, String>, @a emailVerification: EmailVerificationModels.EmailVerificationRequest): n_2<EmailVerificationModels.EmailVerificationResponse>

    /*---------------- LOGOUT API -----------------*/
    @m_2("logout")
    fun logout(@i header: Map<String, String>, @a logoutRequest: Logout.LogoutRequest): n_2<Logout.LogoutResponse>

    /*------------------ UPDATE FIREBASE DEVICE TOKEN API ------------------- */
    @m_2("upsert_device_token")
    fun updateFirebaseDeviceToken(
        @i header: Map<String, String>,
        @a request: NotificationModel.NotificationTokenUpdateRequest
    ): n_2<NotificationModel.NotificationTokenUpdateResponse>

    /*------------------ COUNTRY LIST API ------------------- */
    @e("get_country")
    fun getCountryList(@i header: Map<String, String>): n_2<Address.CountryListResponse>

    /*------------------ STATE LIST API ------------------- */
    @e("get_state")
    fun getStateList(@i header: Map<String, String>, @r_2("country_id") countryId: Int): n_2<Address.StateListResponse>

    /*------------------ CITY LIST API ------------------- */
    @e("get_city")
    fun getCityList(@i header: Map<String, String>, @r_2("country_id") countryId: Int, @r_2("state_id") stateId: Int): n_2<Address.CityListResponse>

    /*------------------ GET APP STATUS API ------------------- */
    @e("get_app_status")
    fun getAppStatus(
        @i header: Map<String, String>,
        @r_2("app_id") appId: Int
    ): n_2<AppStatusResponse>

    /*------------------ GET APP CONFIG API ------------------- */
    @e("get_app_configuration")
    fun getAppConfiguration(
        @i header: Map<String, String>,
        @r_2("app_id") appId: Int = 252
    ): n_2<AppProfileModels.AppConfigResponse>

    /*------------------ APP CHECK APP PROFILE UPDATED API ------------------- */
    @e("check_app_config_update")
    fun checkAppProfile(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int = 252,
        @r_2("app_revision") appRevision: Int
    ): h<AppProfileModels.CheckAppProfileResponse>

    /*------------------ MOBILE FEEDS API ------------------- */
    @e("get_mobile_feeds")
    fun getMobileFeed(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int,
        @r_2("page_no") pageNo: Int
    ): n_2<SocialMedia.SocialFeedResponse>

    /*------------------ APP FORMS API ------------------- */
    @e("get_app_forms")
    fun getAppForms(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("default_template") defaultTemplate: Int = 0,
        @r_2("app_id") appId: Int = 252
    ): n_2<FormModel.AppFormsResponse>

    /*------------------ APP FORM TEMPLATE API ------------------- */
    @e("get_form_templates")
    fun getFormTemplates(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("template_id") templateId: Int? = null,
        @r_2("default_template") defaultTemplate: Int = 1,
        @r_2("app_id") appId: Int = 252
    ): n_2<FormModel.FormTemplateResponse>

    /*------------------ APP DYNAMIC FORM API ------------------- */
    @m_2("submit_dynamic_app_form")
    fun submitDynamicForm(
        @i header: Map<String, String>,
        @a request: FormModel.DynamicFormRequest
    ): n_2<FormModel.DynamicFormResponse>

    /*------------------ EVENT LIST API ------------------- */
    @e("get_events")
    fun getEventListForMobile(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int
    ): n_2<EventsModels.EventResponse>

    /*------------------ SCHEDULE EVENT LIST API ------------------- */
    @e("get_events")
    fun getScheduleEventListForMobile(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int,
        @r_2("get_saved") getSaved: Int
    ): n_2<EventsModels.EventResponse>

    /*------------------ SAVE EVENT API ------------------- */
    @m_2("save_event")
    fun saveEvent(
        @i header: Map<String, String>,
        @a request: EventsModels.SaveEventRequest
    ): n_2<EventsModels.SaveEventResponse>

    /*------------------ REMOVE EVENT API ------------------- */
    @b("remove_event")
    fun removeEvent(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int,
        @r_2("event_joinee_id") eventJoineeId: Int
    ): n_2<EventsModels.RemoveEventResponse>

    /*------------------ LINE UP EVENT LIST API ------------------- */
    @e("get_app_event_schedule")
    fun getAppEventList(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int
    ): n_2<LineUpModels.LineUpResponse>

    /*------------------ SAVE EVENT FROM LINE UP API ------------------- */
    @m_2("save_event_schedule")
    fun saveScheduleEvent(
        @i header: Map<String, String>,
        @a request: LineUpModels.SaveLineUpEventRequest
    ): n_2<LineUpModels.SaveLineUpEventResponse>

    /*------------------ REMOVE EVENT FROM LINE UP API ------------------- */
    @b("remove_event_schedule")
    fun removeScheduleEvent(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int,
        @r_2("schedule_joinee_id") scheduleJoineeId: Int
    ): n_2<LineUpModels.RemoveLineUpEventResponse>

    /*------------------ MY SCHEDULE EVENT LIST API ------------------- */
    @e("get_single_event_app_schedule")
    fun getMyScheduleEventList(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int
    ): n_2<MyScheduleModels.MyScheduleResponse>

    /*------------------ ALERT LIST API ------------------- */
    @e("get_offer_notification")
    fun getAlertList(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int
    ): n_2<AlertsModel.AlertResponse>


    /*------------------ ALERT OFFER DETAIL API ------------------- */
    @e("get_offer_detail")
    fun getOfferDetail(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int,
        @r_2("offer_id") offerId: Int
    ): n_2<AlertsModel.OfferDetailResponse>

    /*---------------------- REDEEM OFFER ALERT API --------------------------*/
    @m_2("redeem_offer")
    fun redeemOfferAlert(
        @i header: Map<String, String>,
        @a request: AlertsModel.RedeemOfferRequest
    ): n_2<AlertsModel.RedeemOfferResponse>

    /*------------------ REMOVE OFFER ALERT API ------------------- */
    @m_2("remove_offer_notification")
    fun removeOfferAlert(
        @i header: Map<String, String>,
        @a request: AlertsModel.RemoveAlertRequest
    ): n_2<AlertsModel.RemoveAlertResponse>

    /* ------------------------------- MOBILE EVENT ----------------------------*/
    /*---------------------EVENT TICKETS API---------------------- */
    @e("get_tickets")
    fun ticketList(
        @i header: Map<String, String>,
        @r_2("event_id") eventId: Long? = null,
        @r_2("app_id") appId: Int? = null,
        @r_2("user_id") userId: String? = null,
        @r_2("is_live") isLive: Int = 1
    ): h<TicketSelling.TicketsResponse>

    /**
     * Returns the same ticket list response as the ticket list call, so a correct password yields
     * tickets that are otherwise hidden from the caller.
     */
    @m_2("verify_event_tickets")
    fun verifyEventPassword(
        @i header: Map<String, String>,
        @a request: TicketSelling.VerifyTicketPassword
    ): h<TicketSelling.TicketsResponse>

    /**
     * Takes a request body; the response model carries the created sale for the later cart and
     * checkout calls.
     */
    @m_2("create_ticket_sale")
    fun createTicketSale(
        @i header: Map<String, String>,
        @a request: TicketSelling.CreateTicketSaleRequest
    ): n_2<TicketSelling.CreateTicketSaleResponse>

    /**
     * The cart created here is what the cart removal call later deletes by cart id.
     */
    @m_2("create_ticket_cart")
    fun createTicketCart(
        @i header: Map<String, String>,
        @a request: TicketSelling.CreateTicketCartRequest
    ): n_2<TicketSelling.CreateTicketCartResponse>

    /**
     * Sent as an HTTP DELETE with query parameters rather than a body. A null cart id leaves that
     * parameter out of the query.
     */
    @b("remove_cart")
    fun deleteCart(
        @i header: Map<String, String>,
        @r_2("event_id") eventId: Long,
        @r_2("cart_id") cartId: Int?
    ): n_2<TicketSelling.DeleteTicketCartResponse>

    /**
     * Seat count and ticket ids are passed as strings, so the caller formats any list of ids into
     * a single query value before the call.
     */
    @e("get_best_seats")
    fun getBestTickets(
        @i
        header: Map<String, String>,
        @r_2("event_id") eventId: Long,
        @r_2("number_of_best_seats") numberOfBestSeats: String,
        @r_2("ticket_ids") ticketIds: String
    ): n_2<TicketSelling.BestAvailableTicketsResponse>

    /**
     * Discount codes are sent in the body, so the code never appears in the URL.
     */
    @m_2("apply_discount_code")
    fun applyDiscountCode(
        @i
        header: Map<String, String>,
        @a request: TicketSelling.ApplyDiscountCodeRequest
    ): n_2<TicketSelling.ApplyDiscountCodeResponse>

    /**
     * A POST with only a query parameter and no body; it returns the other async type used by the
     * ticket list call.
     */
    @m_2("create_order_time")
    fun createOrderTime(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String
    ): h<CheckoutDetail.CreateOrderTime>

    /**
     * Checkout data is requested with a body even though it reads data, so it is declared as a
     * POST.
     */
    @m_2("get_checkout_data")
    fun getCheckoutData(
        @i
        header: Map<String, String>,
        @a request: CheckoutDetail.GetCheckoutDataRequest
    ): n_2<CheckoutDetail.CheckoutDataResponse>

    /**
     * Keyed only by event id; no user or app id is sent in the query.
     */
    @e("checkout_detail")
    fun getCheckoutValidationDetail(
        @i header: Map<String, String>,
        @r_2("event_id") eventId: Long
    ): n_2<CheckoutDetail.CheckoutDetailResponse>

    /**
     * The path string has a trailing space inside the quotes, and that space is part of the
     * relative URL that gets resolved against the base URL.
     */
    @m_2("create_stripe_payment_intent ")
    fun createStripePaymentIntent(
        @i header: Map<String, String>,
        @a request: StripePaymentChipper.CreateStripePaymentIntent
    ): n_2<StripePaymentChipper.CreateStripePaymentIntentResponse>

    /*---------------------MAP LIST API---------------------- */
    @e("get_app_maps")
    fun getMapList(
        @i header: Map<String, String>,
        @r_2("user_id") userId: String,
        @r_2("app_id") appId: Int
    ): n_2<MapModels.MapResponse>
}
