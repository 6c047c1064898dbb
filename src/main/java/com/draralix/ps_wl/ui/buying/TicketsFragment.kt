/*
 * Drives a ticket-selection screen. It loads an event's tickets into a list, lets the user filter
 * them by name, pick counts, seats and add-on variations or ask the server for best-available
 * picks, then runs a chain of requests that ends by starting the checkout activity. Every request
 * runs on the io scheduler, is observed on the main thread and is held in one CompositeDisposable,
 * and its handler updates shared fields before hiding the loader. fullListOfTickets holds every
 * loaded ticket, while listOfTickets is the filtered view the adapter draws; both hold the same
 * ReserveTicketModel objects, so a count set through one list shows in the other. Checkout runs
 * cart creation, checkout totals, validation detail and country list, then openCheckout, and each
 * step is started from the previous handler's success branch.
 */
package com.draralix.ps_wl.ui.buying

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.draralix.ps_wl.binding.TicketsBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.address.Address.CountryListResponse
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail.CheckoutDataResponse
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail.CheckoutDetailResponse
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail.GetCheckoutDataRequest
import com.draralix.ps_wl.network.models.tickets.TicketSelling.BestAvailableTicketsResponse
import com.draralix.ps_wl.network.models.tickets.TicketSelling.CreateTicketCartRequest
import com.draralix.ps_wl.network.models.tickets.TicketSelling.CreateTicketCartRequest.VariationCartItem
import com.draralix.ps_wl.network.models.tickets.TicketSelling.CreateTicketCartResponse
import com.draralix.ps_wl.network.models.tickets.TicketSelling.TicketsResponse
import com.draralix.ps_wl.network.models.tickets.TicketSelling.VerifyTicketPassword
import com.draralix.ps_wl.ui.buying.checkout.GooglePayActivity
import com.draralix.ps_wl.ui.buying.checkout.TicketsCheckoutActivity
import com.draralix.ps_wl.utils.CurrencyUtils
import com.draralix.ps_wl.utils.DensityUtils
import com.draralix.ps_wl.utils.EventTicketType
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.TicketCategory
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.openUrlInBrowser
import com.draralix.ps_wl.utils.roundToDecimals
import com.draralix.ps_wl.utils.showToast
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The fragment is handed to TicketsAdapter three times as its listener, so selection, amount and
 * count callbacks from rows all come back to the overrides below, while button and link taps
 * arrive through onClick.
 */
class TicketsFragment : BaseFragment("TicketsFragment"), View.OnClickListener, PositionListener,
    ReserveTicketSellingWidget.UpdateAmountCallback, QuantityListener {

    /**
     * Null before onCreateView and after onDestroyView; requireBinding throws in that window, so
     * any handler that touches views needs the view to exist.
     */
    private var binding: TicketsBinding? = null
    private lateinit var networkHelper: NetworkErrorHandler
    private lateinit var ticketListAdapter: TicketsAdapter
    /**
     * Created once in onCreate and only cleared in onDestroyView; clear disposes the held
     * subscriptions but keeps the container usable, so requests from the next view can be added to
     * it.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private lateinit var preferenceHelper: PreferenceHelper
    /**
     * The list the adapter renders. It is refilled in place and never replaced, because
     * setupRecyclerView gave the adapter this same list instance.
     */
    private lateinit var listOfTickets: ArrayList<ReserveTicketModel>
    /**
     * Every loaded ticket, unfiltered. The search filter, cart building, quantity validation, the
     * next-button check and openCheckout all read this list, not the filtered one.
     */
    private lateinit var fullListOfTickets: ArrayList<ReserveTicketModel>
    /**
     * Copied from the ticket response's timeLimit and forwarded to checkout as ARG_TIME_LIMIT.
     */
    private var timeLimit: Int = 0
    /**
     * Running sum of selected prices. onAmountChanged, onTicketsUpdated and onTicketsReset adjust
     * it, and it is set back to 0 on each ticket load and each best-available result.
     */
    private var selectedTotal: Double = 0.0
    /**
     * -1 until a ticket response arrives. fetchTickets reads the event id from the fragment
     * arguments, while every later request sends this field.
     */
    private var eventId: Long = -1
    /**
     * Set only by a password-verified load through handleTickets; fetchBestTickets sends the
     * listed ticket ids only when this is true.
     */
    private var ticketsLoaded = false
    private var merchantId = ""
    private var merchantName = ""

    /**
     * populateTickets fills these from the ticket response, and openCheckout only forwards them as
     * GooglePayActivity extras.
     */
    private var apiVersion = 0
    private var apiMinorVersion = 0
    private var currency = ""
    private var countryCode = ""
    private var totalPriceStatus = ""
    private var googlePayFlowType = 0
    private var allowedAuthMethods = arrayListOf<String>()
    private var allowedCardNetworks = arrayListOf<String>()

    /**
     * Rebuilt on each country-list response, always with a placeholder entry of id 0 first.
     */
    private var countryNameList = arrayListOf<CheckoutDetail.CountryNameList>()
    private var surveyQuestions = arrayListOf<CheckoutDetail.SurveyQuestion>()
    private var defaultCountryCode: String? = null

    /**
     * Amounts and flags copied from the checkout data response. They stay null until that response
     * succeeds and are forwarded unchanged to the checkout activity.
     */
    private var total: Double? = null
    private var tax: Double? = null
    private var subtotal: Double? = null
    private var totalServiceFee: Double? = null
    private var serviceFee: Double? = null
    private var addServiceFee: Double? = null
    private var serviceFeeAdded: Boolean? = null
    private var cardElementRequired: Boolean? = null
    /**
     * True when any payment gateway in the last ticket response has type 1.
     */
    private var paymentGatewayTypeStripe = false
    private var refundPolicy: String = ""
    private var termsAndConditions: String = ""
    /**
     * Cart id from createTicketCart, 0 when the response has none; forwarded as CART_ID.
     */
    private var cartId = 0
    /**
     * Matched in onActivityResult so that only the checkout started by openCheckout triggers a
     * refresh.
     */
    private val checkoutRequestCode = 1001
    private var currencySymbol: String = ""

    private fun updateTotalDisplay() {
        selectedTotal.roundToDecimals(2)
    }

    /**
     * Adds the signed change from the row widget and floors the sum at zero. For example, a total
     * of 10.0 with an amount of -15.0 becomes 0.0, not -5.0.
     */
    override fun onAmountChanged(amount: Double) {
        selectedTotal += amount
        if (selectedTotal < 0) {
            selectedTotal = 0.0
        }
        updateTotalDisplay()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the checkout resets the screen. The quantity box is emptied and
        // made unfocusable, and tickets are loaded again with the full-screen overlay so that
        // counts and stock match the server after the purchase.
        if (requestCode == checkoutRequestCode && resultCode == Activity.RESULT_OK) {
            requireBinding().etTicketQuantity.setText("")
            requireBinding().etTicketQuantity.isFocusable = false
            fetchTickets(false)
        }
    }

    /**
     * Helpers and lists are created here, before any view exists, so they survive view recreation;
     * onViewCreated then loads tickets again, which clears and refills both lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listOfTickets = arrayListOf()
        fullListOfTickets = arrayListOf()
        preferenceHelper = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        compositeDisposable = CompositeDisposable()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = TicketsBinding.inflate(inflater, container, false)
        return requireBinding()
            .root
    }

    /**
     * The binding is dropped with the view; any call to requireBinding after this throws. The
     * requests and the search subscription are disposed first, while the search box can still
     * drop its watcher; onViewCreated subscribes again.
     */
    override fun onDestroyView() {
        compositeDisposable?.clear()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecyclerView creates ticketListAdapter, which every response handler notifies, so
        // it has to run before fetchTickets starts a request. fetchTickets(false) shows the
        // full-screen overlay.
        showTitle()
        setupRecyclerView()
        fetchTickets(false)


        // For provider 2 the screen swaps to the groupEventBrite views and wires btnBuyTickets;
        // the ticket request above runs in either case.
        if (preferenceHelper.eventProvider == 2) {
            requireBinding().run {
                btnBuyTickets.setOnClickListener(this@TicketsFragment)
                groupEventBrite.visibility = View.VISIBLE
                groupPromoSuite.visibility = View.GONE
            }
        }
    }

    /**
     * The view is made visible before the load starts. DiskCacheStrategy.ALL keeps both the source
     * and the transformed image on disk, so showing the same section image again needs no
     * download.
     */
    private fun loadSectionImage(ivTicket: ImageView, imageUrl: String) {
        ivTicket.visibility = View.VISIBLE
        val requestBuilder =
            Glide
                .with(requireContext())
                .load(imageUrl)
                .diskCacheStrategy(
                    DiskCacheStrategy.ALL,
                )
        requestBuilder.into(ivTicket)
    }

    /**
     * Last step of the checkout chain. The placeholder of id 0 is always added first, so even a
     * failed response leaves one entry. Only a successful, non-empty list opens checkout, and the
     * loader is hidden in every branch.
     */
    private fun handleCountryList(response: CountryListResponse?) {
        countryNameList.clear()
        countryNameList.add(
            CheckoutDetail.CountryNameList(
                id = 0,
                countryName = "Select Country"
            )
        )
        if (response != null && response.success) {
            val list = response.data
            if (!list.isNullOrEmpty()) {
                for (item in list) {
                    countryNameList.add(
                        CheckoutDetail.CountryNameList(
                            id = item?.id!!,
                            countryName = item?.countryName!!
                        )
                    )
                }
                openCheckout()
            } else {
                showError(NetworkErrorHandler.getErrorMessage(response.error), true)
            }
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response?.error), true)
        }
        hideLoading()
    }

    private fun handleCheckoutData(response: CheckoutDataResponse) {
        // Second handler of the chain. A success stores the amounts and moves on to
        // fetchCheckoutValidation; a failure ends the chain with a dialog.
        if (response.success) {
            total = response.result?.total
            tax = response.result?.tax
            subtotal = response.result?.subtotal
            totalServiceFee = response.result?.totalServiceFee
            serviceFee = response.result?.serviceFee
            addServiceFee = response.result?.addServiceFee
            serviceFeeAdded = response.result?.isServiceFeeAdded
            cardElementRequired = response.result?.cardElementRequired
            fetchCheckoutValidation()
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response.error), true)
        }
        hideLoading()
    }

    /**
     * The chain moves on to the country list with the survey questions the response has, if any.
     */
    private fun handleCheckoutDetail(response: CheckoutDetailResponse?) {
        if (response != null && response.success) {
            // Cleared first so a repeated checkout does not keep questions from the earlier one;
            // null entries in the response are skipped.
            surveyQuestions.clear()
            if (!response.result?.surveyQues.isNullOrEmpty()) {
                response.result?.surveyQues.let {
                    if (it != null) {
                        for (item in it) {
                            item?.let { it1 -> surveyQuestions.add(it1) }
                        }
                    }
                }
            }
            // May stay null; it is forwarded as DEFAULT_COUNTRY_CODE.
            defaultCountryCode = response.result?.defaultCountryCode
            fetchCountryList()
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response?.error), true)
        }
        hideLoading()
    }

    private fun handleBestAvailableTickets(response: BestAvailableTicketsResponse) {
        if (response.success) {
            // Every listed ticket's count and seat picks are cleared first, so the server's picks
            // replace any manual choice, and selectedTotal is zeroed with them. Only tickets in
            // listOfTickets are reset, so tickets hidden by the search filter keep their counts.
            for (obj in listOfTickets) {
                obj.ticketCount = 0
                for (it in obj.eventTicketRow) {
                    for (it in it.seats) {
                        it.isSelected = false
                    }
                }
            }
            selectedTotal = 0.0
            updateTotalDisplay()
            // Each returned ticket is matched by id against the listed tickets. A match gets the
            // returned quantity, is marked selected and isBestAvailable so that onTicketsUpdated
            // will add its price, and shows its section image if it has one.
            response.data?.tickets?.let {
                for (item in it) {
                    for (obj in listOfTickets) {
                        val ticketId = item?.ticketId
                        if (item != null && ticketId != null && obj.ticketId == ticketId) {
                            if (obj.ticketImage.isNotEmpty()) {
                                loadSectionImage(
                                    requireBinding().ivSectionImage,
                                    obj.ticketImage,
                                )
                            } else {
                                requireBinding().ivSectionImage.visibility = View.GONE
                            }
                            obj.ticketCount = item.quantity ?: 0
                            obj.isSelected = true
                            obj.isBestAvailable = true
                            val seats = item.seats
                            if (!seats.isNullOrEmpty()) {
                                for (it1 in obj.eventTicketRow) {
                                    for (it in it1.seats) {
                                        // Each matched seat id is removed from the response's seat
                                        // list, so an id is marked at most once. For example,
                                        // returned seats [5, 7] with rows holding 5 and 7 select
                                        // both seats and leave the list empty.
                                        if (seats.contains(it.seatId)) {
                                            seats.remove(it.seatId)
                                            it.isSelected = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A full refresh, because any row's count or seats may have changed.
            ticketListAdapter.notifyDataSetChanged()
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response.error), true)
        }
        hideLoading()
    }

    private fun handleCreateTicketCart(
        response: CreateTicketCartResponse,
        list: ArrayList<CreateTicketCartRequest.TicketCartItem>,
    ) {
        // On success the cart id is stored and the same item list is reused for the checkout data
        // request. The loader stays up because the next request follows; on failure the chain ends
        // here.
        if (response.success) {
            cartId = response.result?.cartId ?: 0
            requestCheckoutData(list, response.result?.cartId ?: 0)
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response.error), true)
            hideLoading()
        }
    }

    /**
     * Handles only the password-verify response. It marks tickets as loaded, which later makes
     * fetchBestTickets send ticket ids, and populates without clearing the full list.
     */
    private fun handleTickets(response: TicketsResponse) {
        if (response.success) {
            ticketsLoaded = true
            populateTickets(response, false)
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response.error), true)
        }
        hideLoading()
    }

    // resetFullList is true for the initial ticket load and false after a password was verified
    private fun populateTickets(
        response: TicketsResponse,
        resetFullList: Boolean,
    ) {
        if (response.success) {
            // A value of 2 hides the best-available section. No other value shows it again here,
            // so it stays hidden until the view is recreated.
            if (response.data?.taxInfo?.isShowBestAvailable == 2) {
                requireBinding().showBestAvailable.visibility = View.GONE
            }

            response.data?.paymentGateways?.let{

                // The loop stops at the first gateway of type 1, so the flag is true when any
                // gateway has type 1. An empty gateway list leaves the previous value.
                for (gateways in it){
                    if (gateways.paymentGatewayType == 1) {
                        paymentGatewayTypeStripe = true
                        break
                    } else {
                        paymentGatewayTypeStripe = false
                    }
                }
            // googlePayFlowType follows the same pattern: 1 when any gateway's googlePayStatus is
            // 1, otherwise 2. For example, statuses [0, 1] set 2 and then 1 and stop; an empty
            // list leaves the previous value.
            for (gateways in it){
                if (gateways.googlePayStatus?.toInt() == 1) {
                    googlePayFlowType = 1
                    break
                } else {
                    googlePayFlowType = 2
                }
            }
            }
            // Everything below runs only when the response carries a tickets list, even an empty
            // one. A null list leaves the screen and all stored values as they were.
            response.data?.tickets?.let {
                response.data?.timeLimit?.let { limit ->
                    timeLimit = limit.toInt()
                }
                selectedTotal = 0.0
                listOfTickets.clear()
                // On the initial load the full list is rebuilt and the password link and policy
                // texts are read. After a password check the full list is kept, so the unlocked
                // tickets are appended to those already loaded, and the no-ticket password prompt
                // is hidden.
                if (resetFullList) {
                    fullListOfTickets.clear()
                    requireBinding().tvPasswordTicket.visibility =
                        if ((response.data?.show_password_hyperlink == true)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    refundPolicy = response.data?.taxInfo?.refundPolicy.orEmpty()
                    termsAndConditions = response.data?.taxInfo?.termsCondition.orEmpty()
                } else {
                    requireBinding().tvPasswordNoTicket.visibility = View.GONE
                }
                // eventId is first taken from the response and then overwritten by each ticket that
                // has one, so the last such ticket's event id wins, else the response's.
                eventId = response.data?.event_id ?: -1
                for (item in it) {
                    eventId = item?.eventId ?: eventId
                    // Missing fields fall back to defaults: id -1, price 0.0, quantity 0,
                    // visibility and per-order-limit types 1, an in-person type and the normal
                    // category. maxTickets uses the ticket's quantity when no maximum is sent, and
                    // ticketCount always starts at 0.
                    fullListOfTickets.add(
                        ReserveTicketModel(
                            ticketId = item?.ticketId ?: -1,
                            ticketName = item?.ticketTitle.orEmpty(),
                            ticketDesc = item?.ticketDesc.orEmpty(),
                            ticketCurrency = CurrencyUtils.requireSymbol(item?.currencySymbol ?: "&#36;"),
                            ticketPrice = item?.price ?: 0.0,
                            ticketCount = 0,
                            totalTickets = item?.quantity ?: 0,
                            ticketCountVisible = item?.quantityVisiblityType ?: 1,
                            ticketDescriptionVisible = item?.descriptionType ?: 1,
                            validateTicketsLimit = item?.limitTicketsPerOrder ?: 1,
                            minTickets = item?.minTickets ?: 0,
                            maxTickets = item?.maxTickets ?: item?.quantity ?: 0,
                            isBestAvailable = false,
                            isSelected = false,
                            ticketImage = item?.sectionImage.orEmpty(),
                            eventTicketRow = item?.rows ?: arrayListOf(),
                            eventTicketType = item?.eventTicketType ?: EventTicketType.IN_PERSON,
                            eventTicketCategory = item?.ticketCategory ?: TicketCategory.NORMAL,
                            addOnItems = item?.variations ?: arrayListOf(),
                            inActiveVariation = item?.isInactiveVariation ?: 0
                        ),
                    )
                }
                // The screen-wide symbol sent to checkout comes from the first ticket only.
                if (it.isNotEmpty()) {
                    currencySymbol = CurrencyUtils.requireSymbol(it[0]?.currencySymbol)
                }
                // listOfTickets gets every ticket, and the current search text is not applied
                // again here. The list stays unfiltered until the search text changes to a
                // different value, because distinctUntilChanged drops a repeat.
                listOfTickets.addAll(fullListOfTickets)
                // Shows the image of the first RESERVE ticket that has one and stops; a RESERVE
                // ticket without an image that comes before it hides the view first. With no
                // RESERVE tickets the image view is left unchanged.
                for (obj in listOfTickets) {
                    if (obj.eventTicketCategory == TicketCategory.RESERVE) {
                        if (obj.ticketImage.isNotEmpty()) {
                            obj.let { it1 ->
                                loadSectionImage(
                                    requireBinding().ivSectionImage,
                                    it1.ticketImage,
                                )
                            }
                            break
                        } else {
                            requireBinding().ivSectionImage.visibility = View.GONE
                        }
                    }
                }
                currency = response.data?.currency.orEmpty()
                countryCode = response.data?.countryCode.orEmpty()
                apiVersion = response.data?.apiVersion ?: 0
                apiMinorVersion = response.data?.apiMinorVersion ?: 0
                totalPriceStatus = response.data?.totalPriceStatus.orEmpty()
                merchantId = response.data?.merchantId.orEmpty()
                merchantName = response.data?.merchantName.orEmpty()
                // These defaults are used when the response sends no lists.
                allowedAuthMethods = response.data?.allowedAuthMethods ?: arrayListOf("PAN_ONLY","CRYPTOGRAM_3DS")
                allowedCardNetworks = response.data?.allowedCardNetworks ?: arrayListOf("VISA","MASTERCARD","DISCOVER","AMEX")
                ticketListAdapter.notifyDataSetChanged()
                // The password flag and the custom no-ticket message come from this response; the
                // message becomes visible only when the list is empty.
                updateEmptyState(
                    listOfTickets.isEmpty(),
                    response.data?.show_password_hyperlink == true,
                    response.data?.taxInfo?.customizedNoTicketMessage,
                )
            }
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response.error), true)
        }
        hideLoading()
    }

    private fun verifyPassword(
        password: String,
        mDialog: Dialog,
    ) {
        // The dialog is dismissed before the network check, so a failure needs a new dialog. The
        // request sends eventId, the password and the ids of the tickets listed now, so tickets
        // hidden by the search filter are left out; the answer goes to handleTickets.
        mDialog.dismiss()
        if (networkHelper.isNetworkAvailable()) {
            showLoading(false)
            val ticketList = mutableListOf<Int>()
            for (ticket in listOfTickets) {
                ticketList.add(ticket.ticketId)
            }
            compositeDisposable?.add(
                RetrofitClient.instance.getApi()
                    .verifyEventPassword(
                        RequestHeaders.buildHeaders(requireContext()),
                        VerifyTicketPassword(eventId, password, ticketList),
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        handleTickets(response)
                    }, { e -> e.printStackTrace()
                        handleError(e, true)
                    }),
            )
        } else {
            if (isVisible) {
                createAlertDialog(
                    resources.getString(R.string.text_error_no_internet_connection),
                    cancelable = true,
                ).show()
            }
            hideLoading()
        }
    }

    private fun handleError(
        e: Throwable,
        showError: Boolean,
    ) {
        // toNetworkError may return null, and then nothing is shown, but the loader is hidden
        // either way. With showError true a dialog is shown, only while the fragment is visible;
        // with false a toast is shown.
        val networkError = networkHelper.toNetworkError(e)
        networkError?.let { err ->
            if (showError) {
                if (isVisible) {
                    createAlertDialog(err.message).show()
                }
            } else {
                showToast(err.message)
            }
        }
        hideLoading()
    }

    private fun requestCheckoutData(
        list: ArrayList<CreateTicketCartRequest.TicketCartItem>,
        cartId: Int,
    ) {
        // Sends the access token, eventId, the cart items and the cart id, and passes the response
        // to handleCheckoutData. The offline branch also refreshes the empty state.
        if (networkHelper.isNetworkAvailable()) {
            showLoading(false)
            compositeDisposable?.add(
                RetrofitClient.instance.getApi()
                    .getCheckoutData(
                        RequestHeaders.buildHeaders(requireContext()),
                        GetCheckoutDataRequest(
                            preferenceHelper.accessToken,
                            eventId,
                            list,
                            null,
                            cartId,
                        ),
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        handleCheckoutData(response)
                    }, { e -> e.printStackTrace()
                        handleError(e, true)
                    }),
            )
        } else {
            if (isVisible) {
                createAlertDialog(
                    resources.getString(R.string.text_error_no_internet_connection),
                    cancelable = true,
                ).show()
            }
            updateEmptyState(
                listOfTickets.isEmpty(),
                false,
                getString(R.string.text_no_tickets_found),
            )
            hideLoading()
        }
    }

    private fun fetchTickets(showLoading: Boolean) {
        if (networkHelper.isNetworkAvailable()) {
            // showLoading(true) only disables the list, while false shows the overlay. The event
            // id comes from the fragment arguments rather than the eventId field, appId is the
            // fixed EVENT_TICKETING_TYPE, and every result is populated with resetFullList true,
            // leaving ticketsLoaded false.
            showLoading(showLoading)
            compositeDisposable?.add(
                RetrofitClient.instance.getApi()
                    .ticketList(
                        RequestHeaders.buildHeaders(requireContext()),
                        eventId = arguments?.getLong("ARG_EVENT_ID"),
                        appId = EVENT_TICKETING_TYPE,
                        userId = preferenceHelper.accessToken,
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        populateTickets(response, true)
                    }, { e -> e.printStackTrace()
                        handleError(e, true)
                    }),
            )
        } else {
            if (isVisible) {
                createAlertDialog(
                    resources.getString(R.string.text_error_no_internet_connection),
                    cancelable = true,
                ).show()
            }
            updateEmptyState(
                listOfTickets.isEmpty(),
                false,
                getString(R.string.text_no_tickets_found),
            )
            hideLoading()
        }
    }

    private fun updateEmptyState(
        emptyState: Boolean,
        isPasswordProtected: Boolean,
        soldOutMessage: String?,
    ) {
        // The password-protected empty case wins: tvPasswordNoTicket is shown and the generic
        // empty view is hidden again at the end, so only the password prompt is visible. When
        // isPasswordProtected is false, tvPasswordNoTicket is left as it was.
        if (isPasswordProtected) {
            requireBinding().tvPasswordNoTicket.visibility =
                if (emptyState) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        requireBinding().tvEmptyStateView.visibility =
            if (emptyState) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The text is set even while the view is hidden; a null message leaves it blank.
        requireBinding().tvEmptyStateView.text = soldOutMessage

        // An empty list hides the scroll view and both next buttons; a non-empty list shows all
        // three.
        requireBinding().nSVTickets.visibility =
            if (!emptyState) {
                View.VISIBLE
            } else {
                View.GONE
            }


        requireBinding().btnNext.visibility =
            if (!emptyState) {
                View.VISIBLE
            } else {
                View.GONE
            }
        requireBinding().btnNextBlack.visibility =
            if (emptyState) {
                View.GONE
            } else {
                View.VISIBLE
            }
        if (isPasswordProtected) {
            if (emptyState) {
                requireBinding().tvEmptyStateView.visibility = View.GONE
            }
        }
    }

    private fun showError(
        message: String?,
        isFromTicket: Boolean,
    ) {
        // A blank or null message is replaced by the generic processing error. With isFromTicket
        // true the dialog is shown only while the fragment is visible, so a message that arrives
        // while it is hidden is dropped.
        val messageToShow =
            if (message.isNullOrBlank()) {
                getString(R.string.text_common_processing_error)
            } else {
                message
            }
        if (isFromTicket) {
            if (isVisible) {
                createAlertDialog(messageToShow).show()
            }
        } else {
            showToast(messageToShow)
        }
    }

    private fun validateTicketQuantities(ticketList: ArrayList<ReserveTicketModel>): Boolean {
        val errorMessage = StringBuilder()
        // Only tickets with a count above zero are checked, and checking stops at the first broken
        // rule with the minimum tested before the maximum, so at most one message appears. For
        // example, min 2 with count 1 fails the minimum, and min 0, max 4 with count 5 fails the
        // maximum.
        val allowQuantity = ticketList.filter { it.ticketCount > 0 }
        var shouldProceed = true
        for (item in allowQuantity) {
            if (shouldProceed) {
                if (item.ticketCount < item.minTickets) {
                    errorMessage.append("There should be atleast " + item.minTickets + " ${item.ticketName} tickets in an order.")
                        .appendLine()
                    shouldProceed = false
                }
                if (shouldProceed) {
                    // A ticket the server sends no maximum for has its stock as maximum.
                    if (item.ticketCount > item.maxTickets) {
                        errorMessage.append("There can be atmost " + item.maxTickets + " ${item.ticketName} tickets in an order.")
                            .appendLine()
                        shouldProceed = false
                    }
                }
            }
        }
        if (!shouldProceed) {
            if (errorMessage.toString().isNotBlank()) {
                createAlertDialog(errorMessage.toString(), cancelable = false).show()
            }
        }
        return shouldProceed
    }

    private fun showLoading(isFromTicket: Boolean) {
        // The two modes do different things: true only disables the ticket list, and false only
        // shows the overlay. hideLoading undoes both.
        if (isFromTicket) {
            requireBinding().rvTickets.isEnabled = false
        } else {
            requireBinding().loaderView.root.visibility = View.VISIBLE
        }
    }

    private fun fetchBestTickets(quantity: String) {
        // Ticket ids, joined from listOfTickets, are sent only after a password-verified load;
        // before that the parameter is null. The quantity goes out as the typed text.
        val ticketIds: String? = if (ticketsLoaded) {
            joinTicketIds()
        } else {
            null
        }
        if (networkHelper.isNetworkAvailable()) {
            showLoading(false)
            compositeDisposable?.add(
                RetrofitClient.instance.getApi()
                    .getBestTickets(
                        RequestHeaders.buildHeaders(requireContext()),
                        eventId,
                        quantity,
                        ticketIds,
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        handleBestAvailableTickets(response)
                    }, { e -> e.printStackTrace()
                        handleError(e, true)
                    }),
            )
        } else {
            if (isVisible) {
                createAlertDialog(
                    resources.getString(R.string.text_error_no_internet_connection),
                    cancelable = true,
                ).show()
            }
            updateEmptyState(
                listOfTickets.isEmpty(),
                false,
                getString(R.string.text_no_tickets_found),
            )
            hideLoading()
        }
    }

    /**
     * Passes any text with a non-space character and also the empty string; only whitespace-only
     * text such as "  " is dropped. Clearing the box therefore restores the full list, while
     * typing only spaces does nothing.
     */
    private fun isValidQuery(query: String) = query.isNotBlank() || query.isEmpty()

    private fun filterTickets(query: String) {

        val newList = arrayListOf<ReserveTicketModel>()
        fullListOfTickets.forEach {
            // A case-insensitive substring match on ticketName over the full list, so the empty
            // query keeps every ticket. For example, "vip" keeps "VIP Pass" and "Early Vip".
            if (it.ticketName.lowercase().contains(query.lowercase())) {
                newList.add(it)
            }
        }
        // The contents are replaced in place so the adapter, which holds this list, sees the
        // change.
        listOfTickets.clear()
        listOfTickets.addAll(newList)
        ticketListAdapter.notifyDataSetChanged()

    }

    /**
     * Wraps the search box in a cold Observable. Each subscription adds its own TextWatcher, and
     * disposing that subscription removes the watcher through the cancellable set in
     * subscribeSearchQuery.
     */
    private fun searchQueryChanges(): Observable<String> =
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            subscribeSearchQuery(
                this,
                emitter,
            )
        })

    private fun subscribeSearchQuery(
        pTicketsFragment: TicketsFragment,
        pObservableEmitter: ObservableEmitter<String>,
    ) {
        val lSearchTextChangeListener =
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Emits the whole current text, not just the changed part; a null sequence
                    // emits nothing.
                    s?.let { pObservableEmitter.onNext(it.toString()) }
                }
            }
        pTicketsFragment.requireBinding().etSearch.addTextChangedListener(lSearchTextChangeListener)
        pObservableEmitter.setCancellable {
            pTicketsFragment.requireBinding().etSearch.removeTextChangedListener(lSearchTextChangeListener)
        }
    }

    private fun fetchCheckoutValidation() {
        // Third step of the chain. After a successful subscribe the method returns early, so the
        // loader stays up until the response arrives. The offline path and a synchronous exception
        // show an error and hide the loader, and the empty string passed to showError becomes the
        // generic processing message.
        if (!networkHelper.isNetworkAvailable()) {
            showError(
                resources.getString(R.string.text_error_no_internet_connection),
                true,
            )
        } else {
            try {
                compositeDisposable?.add(
                    RetrofitClient.instance
                        .getApi().getCheckoutValidationDetail(
                            RequestHeaders.buildHeaders(requireContext()),
                            eventId,
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            handleCheckoutDetail(response)
                        }, { e -> e.printStackTrace()
                            handleError(e, true)
                        }),
                )
                return
            } catch (e: Exception) {
                e.printStackTrace()
                showError("", true)
            }
        }

        hideLoading()
    }

    /**
     * For example, ticket ids 10, 12 and 15 give "10,12,15", and an empty list gives an empty
     * string.
     */
    private fun joinTicketIds(): String {
        val ticketIds = listOfTickets.map { it.ticketId }
        return ticketIds.joinToString(",")
    }

    /**
     * Undoes both showLoading modes at once, whichever one was used.
     */
    private fun hideLoading() {
        requireBinding().loaderView.root.visibility = View.GONE
        requireBinding().rvTickets.isEnabled = true
    }

    private fun submitTicketCart() {
        if (networkHelper.isNetworkAvailable()) {
            showLoading(false)
            val list = arrayListOf<CreateTicketCartRequest.TicketCartItem>()
            // Builds cart items from the full list. Selected seats make one item with the seat
            // count and seat ids, selected variations make one item whose quantity is the sum of
            // theirs, and the plain ticketCount is sent only when the ticket has neither. For
            // example, count 2 with variations A×1 and B×3 gives one item of quantity 4 with two
            // variation entries, and the count 2 is not sent.
            for (ticket in fullListOfTickets) {
                val selectedSeats = arrayListOf<Int>()
                var selectedSeatCount = 0
                ticket.eventTicketRow.forEach {
                    it.seats.forEach {
                        if (it.isSelected) {
                            selectedSeatCount++
                            selectedSeats.add(it.seatId)
                        }
                    }
                }
                val ticketVariations = arrayListOf<VariationCartItem>()
                var variationQuantity = 0
                for (it in ticket.addOnItems){
                    if (it.variationSelected && it.variationSelectedQuantity > 0){
                        val selectedQuantity = it.variationSelectedQuantity
                        variationQuantity += selectedQuantity
                        ticketVariations.add(VariationCartItem(it.variationId,it.variationSelectedQuantity))
                    }
                }
                if (selectedSeats.isEmpty() && ticketVariations.isEmpty() && ticket.ticketCount>0) {
                    list.add(CreateTicketCartRequest.TicketCartItem(ticket.ticketCount, ticket.ticketId))
                }
                if (ticketVariations.isNotEmpty()) {
                    list.add(CreateTicketCartRequest.TicketCartItem(variationQuantity, ticket.ticketId, null, ticketVariations))
                }
                if (selectedSeats.isNotEmpty()) {
                    list.add(CreateTicketCartRequest.TicketCartItem(selectedSeatCount, ticket.ticketId, selectedSeats))
                }
            }

            // The same list object goes to handleCreateTicketCart, so the checkout data request
            // sends exactly these items.
            compositeDisposable?.add(
                RetrofitClient.instance.getApi()
                    .createTicketCart(
                        RequestHeaders.buildHeaders(requireContext()),
                        CreateTicketCartRequest(preferenceHelper.accessToken, eventId, list),
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        handleCreateTicketCart(response, list)
                    }, { e -> e.printStackTrace()
                        handleError(e, true)
                    }),
            )
        } else {
            if (isVisible) {
                createAlertDialog(
                    resources.getString(R.string.text_error_no_internet_connection),
                    cancelable = true,
                ).show()
            }
            updateEmptyState(
                listOfTickets.isEmpty(),
                false,
                getString(R.string.text_no_tickets_found),
            )
            hideLoading()
        }
    }

    private fun fetchCountryList() {
        // Fourth step of the chain, with the same early-return shape as fetchCheckoutValidation;
        // its response goes to handleCountryList, which opens checkout.
        if (!networkHelper.isNetworkAvailable()) {
            showError(
                resources.getString(R.string.text_error_no_internet_connection),
                true,
            )
        } else {
            try {
                compositeDisposable?.add(
                    RetrofitClient.instance
                        .getApi().getCountryList(
                            RequestHeaders.buildHeaders(requireContext()),
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            handleCountryList(response)
                        }, { e ->
                            e.printStackTrace()
                            handleError(e, true)
                        }),
                )
                return
            } catch (e: Exception) {
                e.printStackTrace()
                showError("", true)
            }
        }

        hideLoading()
    }

    private fun showTitle() {
        setTitleAndToggle(getString(R.string.text_title_select_tickets), true)
    }

    private fun setupRecyclerView() {
        // The adapter gets half the screen height as a maximum, converted with
        // DensityUtils.pxToDp; for example, a 2000 px tall display gives 1000 px before
        // conversion. With no activity attached the metrics are not filled and stay zero.
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val maxHeightInPixels = (metrics.heightPixels * 0.5).roundToInt()
        val maxHeightInDp = DensityUtils.pxToDp(resources, maxHeightInPixels)
        // The submit button starts grey and disabled-looking; the quantity watcher below recolours
        // and enables it.
        requireBinding().btnSubmit.setBackgroundColor(requireContext().resources.getColor(R.color.color_app_grey_15))
        ticketListAdapter =
            TicketsAdapter(
                requireContext(),
                listOfTickets,
                this,
                this,
                this,
                maxHeightInDp,
            )
        requireBinding().run {
            rvTickets.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            rvTickets.adapter = ticketListAdapter
            btnNext.setOnClickListener(this@TicketsFragment)
            btnNextBlack.setOnClickListener(this@TicketsFragment)
            btnSubmit.setOnClickListener(this@TicketsFragment)
            tvPasswordTicket.setOnClickListener(this@TicketsFragment)
            tvPasswordNoTicket.setOnClickListener(this@TicketsFragment)
        }

        try {
            // Search text is taken after 300 ms of quiet, whitespace-only text is dropped and a
            // repeat of the last value is skipped. Results come back to the main thread because
            // debounce emits on its own scheduler, then the keyboard is hidden and the list
            // filtered. Errors go to handleError with false, so they appear as a toast.
            compositeDisposable?.add(
                searchQueryChanges()
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .filter(Predicate<String> { isValidQuery(it) })
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ text ->
                        hideKeyboard()
                        filterTickets(text)
                    }, { e ->
                        e.printStackTrace()
                        handleError(e, false)
                    }),
            )
        } catch (e: java.lang.Exception) {
            print(e.message)
        }

        requireBinding().etTicketQuantity.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // The submit button is enabled only for a whole number above zero. Text that toInt
                // cannot parse, such as "abc" or "99999999999", which is past the Int range,
                // counts as 0 and keeps it disabled, as does empty text.
                if (s.toString().isNotEmpty()) {
                    val value = try {
                        s.toString().toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    if (value > 0) {
                        requireBinding().btnSubmit.isEnabled = true
                        requireBinding().btnSubmit.setBackgroundColor(requireContext().resources.getColor(R.color.color_selected_seat_status))
                    } else {
                        requireBinding().btnSubmit.isEnabled = false
                        requireBinding().btnSubmit.setBackgroundColor(requireContext().resources.getColor(R.color.color_app_grey_15))
                    }
                } else {
                    requireBinding().btnSubmit.isEnabled = false
                    requireBinding().btnSubmit.setBackgroundColor(requireContext().resources.getColor(R.color.color_app_grey_15))

                }

            }
        })
    }

    private fun openCheckout() {
        val intent = Intent(requireActivity(), TicketsCheckoutActivity::class.java)
        val ticketList = arrayListOf<ReserveTicketModel>()
        // Tickets with a count above zero are taken from the full list, so selections hidden by
        // the search filter are included. The activity is started for a result so that
        // onActivityResult can refresh the screen after a purchase.
        ticketList.addAll(fullListOfTickets.filter { it.ticketCount > 0 })
        intent.putParcelableArrayListExtra("ARG_SELECTED_TICKETS", ticketList)
        intent.putParcelableArrayListExtra("SURVEY_QUESTION_LIST", surveyQuestions)
        intent.putParcelableArrayListExtra("COUNTRY_NAME_LIST", countryNameList)
        intent.putExtra("ARG_EVENT_NAME", "Event Name")
        intent.putExtra("ARG_EVENT_ID", eventId)
        intent.putExtra("ARG_TIME_LIMIT", timeLimit)
        intent.putExtra("CURRENCY_SYMBOL", currencySymbol)
        intent.putExtra("CART_ID", cartId)
        intent.putExtra(GooglePayActivity.extraCurrency, currency)
        intent.putExtra(GooglePayActivity.extraCountry, countryCode)
        intent.putExtra(GooglePayActivity.extraVersion, apiVersion)
        intent.putExtra(GooglePayActivity.extraMinorVersion, apiMinorVersion)
        intent.putExtra(GooglePayActivity.extraTotalPriceStatus, totalPriceStatus)
        intent.putExtra(GooglePayActivity.extraMerchantId, merchantId)
        intent.putExtra(GooglePayActivity.extraMerchantName, merchantName)
        intent.putExtra(GooglePayActivity.extraAuthMethods,allowedAuthMethods)
        intent.putExtra(GooglePayActivity.extraCardNetworks,allowedCardNetworks)
        intent.putExtra(GooglePayActivity.extraGooglePayFlowType,googlePayFlowType)
        intent.putExtra("REFUND_POLICY", refundPolicy)
        intent.putExtra("TERMS_AND_CONDITIONS", termsAndConditions)
        intent.putExtra("DEFAULT_COUNTRY_CODE", defaultCountryCode)
        intent.putExtra("ARG_TOTAL", total)
        intent.putExtra("ARG_TAX", tax)
        intent.putExtra("ARG_SUBTOTAL", subtotal)
        intent.putExtra("ARG_TOTAL_SERVICE_FEE", totalServiceFee)
        intent.putExtra("ARG_SERVICE_FEE", serviceFee)
        intent.putExtra("ARG_ADD_SERVICE_FEE", addServiceFee)
        intent.putExtra("ARG_IS_SERVICE_FEE_ADDED", serviceFeeAdded)
        intent.putExtra("ARG_CARD_ELEMENT_REQUIRED", cardElementRequired)
        intent.putExtra("PAYMENT_GATEWAY_TYPE_STRIPE", paymentGatewayTypeStripe)
        startActivityForResult(intent, checkoutRequestCode)
    }

    private fun showPasswordDialog() {
        // The dialog is not cancelable, so only its cancel and close buttons close it. An empty
        // password shows a toast and keeps the dialog open; otherwise verifyPassword takes the
        // text and dismisses it.
        val dialogView: View =
            View.inflate(context, R.layout.password_ticket_dialog, null)
        val mDialog = Dialog(requireContext())
        mDialog.setContentView(dialogView)
        mDialog.setCancelable(false)
        val editTextPassword = dialogView.findViewById<TextInputEditText>(R.id.etPasswordDialog)
        val cancel = dialogView.findViewById<MaterialButton>(R.id.btnCancel)
        val submit = dialogView.findViewById<AppCompatButton>(R.id.btnTicketSubmit)
        val close = dialogView.findViewById<ImageView>(R.id.ibToolBarClose)
        cancel.setOnClickListener {
            mDialog.dismiss()
        }
        close.setOnClickListener {
            mDialog.dismiss()
        }
        submit.setOnClickListener {
            if (editTextPassword.text.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "Enter A Password", Toast.LENGTH_SHORT).show()
            } else {
                verifyPassword(
                    editTextPassword.text.toString(),
                    mDialog,
                )
            }
        }
        mDialog.show()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.btnNext, R.id.btnNextBlack -> {
                    // Both next buttons proceed only if some ticket in the full list has a count
                    // above zero and validation passes; otherwise a toast asks the user to add
                    // tickets.
                    val item = fullListOfTickets.firstOrNull { it.ticketCount > 0 }
                    if (item != null) {
                        val isValidQuantity = validateTicketQuantities(fullListOfTickets)
                        if (isValidQuantity) {
                            submitTicketCart()
                        }
                    } else {
                        showToast(
                            getString(R.string.text_error_please_add_tickets_to_continue))
                    }
                }

                R.id.tvPasswordTicket, R.id.tvPasswordNoTicket -> {
                    showPasswordDialog()
                }

                R.id.btnBuyTickets -> {
                    // Nothing happens when no buy-tickets URL is stored.
                    preferenceHelper.buyTicketsUrl?.let {
                        openUrlInBrowser(it, requireContext())
                    }
                }

                R.id.btnSubmit -> {
                    // Requests best-available picks only when the quantity box has text, and hides
                    // the keyboard first.
                    if (requireBinding().etTicketQuantity.text.isNotEmpty()) {
                        CurrencyUtils.hideKeyboard(v)
                        fetchBestTickets(requireBinding().etTicketQuantity.text)
                    }
                }
            }
        }
    }

    override fun onItemSelected(position: Int) {
        // Toggles selection against the first selected row found. For example, with row 1
        // selected, tapping 3 turns 1 off and 3 on, and tapping 3 again leaves none selected. The
        // tapped row's section image is shown or hidden either way, and position indexes the
        // filtered list.
        val selectedIndex = listOfTickets.indexOfFirst { it.isSelected }
        if (selectedIndex != -1) {
            if (selectedIndex != position) {
                listOfTickets[selectedIndex].isSelected = false
                listOfTickets[position].isSelected = true
                ticketListAdapter.notifyItemChanged(position)
                ticketListAdapter.notifyItemChanged(selectedIndex)
            } else {
                listOfTickets[position].isSelected = false
                ticketListAdapter.notifyItemChanged(position)
            }
        } else {
            listOfTickets[position].isSelected = true
            ticketListAdapter.notifyItemChanged(position)
        }
        if (listOfTickets[position].ticketImage.isNotEmpty()) {
            loadSectionImage(requireBinding().ivSectionImage, listOfTickets[position].ticketImage)
        } else {
            requireBinding().ivSectionImage.visibility = View.GONE
        }
    }

    override fun onTicketsUpdated(ticketModel: ReserveTicketModel) {
        // Only a ticket flagged isBestAvailable by handleBestAvailableTickets adds to the total
        // here, adding price times count; for example, count 3 at 25.0 adds 75.0. The flag is then
        // cleared so a later update of the same row is not counted twice, and with a count of 0 it
        // stays set.
        if (ticketModel.isBestAvailable) {
            val numberOfTicketsSelected = ticketModel.ticketCount
            for (i in 0 until numberOfTicketsSelected) {
                selectedTotal += ticketModel.ticketPrice
                if (selectedTotal < 0) {
                    selectedTotal = 0.0
                }
            }
            if (numberOfTicketsSelected>0){
                ticketModel.isBestAvailable=false
            }
            updateTotalDisplay()
        }
    }

    override fun onTicketClicked(position: Int) {
        // Only updates the section image; the selection is left as it is.
        if (listOfTickets[position].ticketImage.isNotEmpty()) {
            loadSectionImage(requireBinding().ivSectionImage, listOfTickets[position].ticketImage)
        } else {
            requireBinding().ivSectionImage.visibility = View.GONE
        }
    }

    override fun onTicketsReset(ticketModel: ReserveTicketModel) {
        // Removes price times count from the total; for example, count 2 at 30.0 subtracts 60.0.
        // Unlike onAmountChanged, this does not floor the total at zero.
        val numberOfTicketsSelected = ticketModel.ticketCount
        for (i in 0 until numberOfTicketsSelected) {
            selectedTotal -= ticketModel.ticketPrice
        }
        updateTotalDisplay()
    }

    companion object {
        /**
         * Sent as appId in fetchTickets.
         */
        private const val EVENT_TICKETING_TYPE = 252
    }

    private fun requireBinding(): TicketsBinding {
        // Throws a NullPointerException when no view exists, that is, before onCreateView or after
        // onDestroyView.
        return binding!!
    }
}
