/*
 * Runs a multi-step ticket checkout inside a pager and places the order once all steps are filled
 * in. It builds the pager only after the server's checkout validation detail arrives, and that
 * response decides whether the attendee step is included. Step fragments hand clicks back through
 * ChangePageRequestListener's onContinue and onBack. Activity-scoped ViewModels carry the shared
 * state: buyer, attendee, ticket, card and discount data, the totals, and the cart timer. Placing
 * the order takes one of four routes: free order, Google Pay payment method id, a server payment
 * intent confirmed by 3DS through onActivityResult, or a card token. Every Rx request is added to
 * disposables, which onDestroyView clears.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail
import com.draralix.ps_wl.network.models.tickets.StripePayment
import com.draralix.ps_wl.network.models.tickets.TicketSelling
import com.draralix.ps_wl.ui.BuyingViewModel
import com.draralix.ps_wl.ui.buying.TimerViewModel
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.TicketCategory
import com.draralix.ps_wl.utils.getGenderMap
import com.draralix.ps_wl.utils.roundToDecimals
import com.draralix.ps_wl.utils.createMessageDialog
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.Token
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_sell_tickets_check_out.*
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.ArrayList

class BuyTicketsCheckOutFragment :
    BaseFragment(TAG),
    ChangePageRequestListener {

    companion object {
        /**
         * Passed to the BaseFragment constructor.
         */
        const val TAG = "BuyTikCheckOutFrag"
    }

    /**
     * Fetched from the activity's ViewModelProvider in initViewModels. Any fragment of the same
     * activity that asks for this type gets the same instance.
     */
    private lateinit var checkoutTicketViewModel: CheckoutViewModel
    /**
     * Lazy because requireActivity only works once the fragment is attached. It is first read in
     * onCreate, when the back callback is added.
     */
    private val dispatcher by lazy { requireActivity().onBackPressedDispatcher }
    private lateinit var feeDataViewModel: CheckoutTotalsViewModel
    private lateinit var timerViewModel: TimerViewModel
    private lateinit var preferenceHelper: PreferenceHelper
    /**
     * Created in onCreate. clear() disposes the requests in flight but still accepts new ones, so
     * the fragment can issue requests again if its view is recreated.
     */
    var disposables: CompositeDisposable? = null
    private lateinit var networkHelper: NetworkErrorHandler

    private lateinit var eventDataViewModel: BuyingViewModel

    private lateinit var pagerAdapter: CheckoutPagerAdapter
    private var pendingPaymentId: String? = null
    /**
     * Built in onCreate from the app-wide publishable key. It creates the Google Pay payment
     * method and the card token.
     */
    private lateinit var stripe: Stripe
    /**
     * Built in confirmPayment from the key the server returns with the payment intent.
     * onActivityResult reads the 3DS result through it. While it is null, onActivityResult does
     * nothing.
     */
    private var paymentStripe: Stripe? = null
    /**
     * Stays -1 unless BuyingViewModel already holds an event id when initViewModels runs. The
     * value in this field at the moment of each request is what gets sent.
     */
    private var eventId: Long = -1
    /**
     * Mirrors checkoutTicketViewModel.cartId through its observer. handleDeleteCartResponse sets
     * it back to -1 after a successful delete.
     */
    private var cartId: Int = -1
    /**
     * Set by setNavigationButtonsEnabled. While false, the system back press is swallowed by
     * backPressCallback and does nothing.
     */
    private var navigationEnabled = true
    private lateinit var backPressCallback: OnBackPressedCallback
    /**
     * Three titles in step order. The click handlers look them up by the pager's current position.
     */
    private lateinit var pagesHeaderList: List<String>
    /**
     * Becomes true once the server confirms the cart deletion. Later deleteCart calls then skip
     * the request and only stop the timer and leave.
     */
    private var cartDeleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceHelper = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        disposables = CompositeDisposable()
        // The publishable key is read from the app-wide PaymentConfiguration, so that
        // configuration must already be set up when this fragment is created.
        val publishableKey = PaymentConfiguration.getInstance(requireContext()).publishableKey
        stripe = Stripe(requireContext(), publishableKey)

        // Must run before onViewCreated, because checkoutValidation sends the eventId this sets.
        initViewModels()

        // Register a callback.
        backPressCallback = dispatcher.addCallback {
            // The callback is added without a lifecycle owner, so it stays active until
            // onDestroyView removes it. It consumes every back press, and only acts while
            // navigation is enabled.
            if (navigationEnabled) {
                previousStep()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPageHeaders()
        // The first title comes straight from a string resource, not from pagesHeaderList.
        showPageTitle(getString(R.string.head_title_your_info))
        setupButtons()
        loadGenderItems() // Load gender data
        // The pager and pagerAdapter do not exist until this request succeeds and
        // handleCheckoutDetail calls setupPager.
        checkoutValidation()
    }

    /**
     * Shows the loader and asks the server for the checkout detail of eventId. A successful
     * response goes to handleCheckoutDetail. A request error goes to handleError with finish =
     * true, which offers a go-back dialog. If the call cannot be built, or there is no network, it
     * falls through to showError with its go-back button.
     */
    private fun checkoutValidation() {
        showCheckoutLoader()
        val message: String
        if (networkHelper.isNetworkAvailable()) {
            try {
                val disposable =
                    RetrofitClient.api
                        .getCheckoutValidationDetail(
                            RequestHeaders.buildHeaders(requireContext()),
                            eventId,
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            handleCheckoutDetail(response)
                        }, { throwable ->
                            throwable.printStackTrace()
                            handleError(throwable, true)
                        })
                // The early return keeps a started request from also reaching the error dialog
                // below.
                disposables?.add(disposable)
                return
            } catch (e: Exception) {
                e.printStackTrace()
                // An empty message makes showError show the generic processing-error text.
                message = ""
            }
        } else {
            message = resources.getString(R.string.text_error_no_internet_connection)
        }
        showError(message, true)
        hideCheckoutLoader()
    }

    private fun initViewModels() {
        checkoutTicketViewModel = ViewModelProvider(requireActivity()).get(CheckoutViewModel::class.java)
        feeDataViewModel = ViewModelProvider(requireActivity()).get(CheckoutTotalsViewModel::class.java)
        timerViewModel = ViewModelProvider(requireActivity()).get(TimerViewModel::class.java)
        eventDataViewModel = ViewModelProvider(requireActivity()).get(BuyingViewModel::class.java)

        // The id is copied once. Later changes to BuyingViewModel.eventId do not reach this field.
        eventDataViewModel.eventId.value?.let { eventId = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sell_tickets_check_out, container, false)

    /**
     * Clearing disposables stops pending responses from running handlers against the view that is
     * going away. The back callback has no lifecycle owner, so it has to be removed here by hand.
     */
    override fun onDestroyView() {
        disposables?.clear()
        backPressCallback.remove()
        super.onDestroyView()
    }

    /**
     * Receives the 3DS result started by confirmPayment. A result with no failure message resends
     * the sale with isPaymentConfirmed = true, so sendCreateTicketSaleRequest takes the
     * paymentIntentId branch instead of creating another intent. A failure message or an error
     * re-enables navigation, which createStripePaymentIntent had disabled, and shows the message.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handle the result of Stripe 3DS challeng & pass the result to Stripe object.
        paymentStripe?.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                val errorMsg = result.failureMessage
                if (errorMsg.isNullOrEmpty()) {
                    // A missing intent id is sent as an empty paymentIntentId.
                    val id = result.intent.id ?: ""
                    sendCreateTicketSaleRequest(
                        isShowLoader = true,
                        paymentIntentId = id,
                        isPaymentConfirmed = true,
                    )
                } else {
                    setNavigationButtonsEnabled(true)
                    // The dialog and loader changes are posted to the UI thread, so they do not
                    // depend on which thread runs the callback.
                    requireActivity().runOnUiThread {
                        hideCheckoutLoader()
                        createMessageDialog(this@BuyTicketsCheckOutFragment, result.failureMessage.toString()).show()
                    }
                }
            }

            override fun onError(e: Exception) {
                setNavigationButtonsEnabled(true)
                requireActivity().runOnUiThread {
                    hideCheckoutLoader()
                    createMessageDialog(this@BuyTicketsCheckOutFragment, e.message.toString()).show()
                }
            }
        })
    }

    /**
     * Pages are always buyer questions, then attendee questions unless skipped, then payment. So
     * the count is 2 or 3, and the last index is always the payment page, which goNext and
     * updateNextButtonText rely on.
     */
    private fun setupPager(skipAttendee: Boolean) {
        val list = ArrayList<ViewPagerChildBaseFragment>()
        list.add(BuyTicketsCheckOutStepBuyerQuestionsFragment())
        if (!skipAttendee) {
            list.add(BuyTicketsCheckOutStepAttendeeQuestionsFragment())
        }
        list.add(BuyTicketsCheckOutStepPaymentFragment())
        // Stored so other users of the shared ViewModel can see whether the attendee page exists.
        checkoutTicketViewModel.skipAttendee.value = skipAttendee

        // childFragmentManager makes the step fragments children of this fragment.
        pagerAdapter = CheckoutPagerAdapter(childFragmentManager, list)
        val pager = ticketCheckoutViewPager
        pager.setPagingEnabled(false)
        pager.adapter = pagerAdapter
    }

    private fun setupButtons() {
        bindButtonClicks()
    }

    private fun showPageTitle(s: String) {
        setTitleAndToggle(s, false)
    }

    private fun initPageHeaders() {
        pagesHeaderList = listOf(
            getString(R.string.head_title_buyer_info),
            getString(R.string.head_title_ticket_info),
            getString(R.string.head_title_payment),
        )
    }

    private fun bindButtonClicks() {
        btnNext.setOnClickListener {
            // Next hands the click to the current step fragment. This fragment changes pages only
            // in goNext and goBack, which onContinue and onBack call. The title is then read from
            // pagesHeaderList at the pager's position at that moment.
            pagerAdapter.getItem(ticketCheckoutViewPager.currentItem).onNextClicked()
            showPageTitle(pagesHeaderList[ticketCheckoutViewPager.currentItem])
        }
        btnBack.setOnClickListener {
            previousStep()
            showPageTitle(pagesHeaderList[ticketCheckoutViewPager.currentItem])
        }
        ibClose.setOnClickListener {
            // Deletes the cart with the loader shown. After a successful delete,
            // handleDeleteCartResponse finishes the activity with RESULT_OK.
            deleteCart(closeScreen = true)
        }
    }

    private fun goNext() {
        // On the last page this places the order. For example, with three pages, currentItem 2
        // equals count - 1, so the sale request is sent with the loader on.
        if (ticketCheckoutViewPager.currentItem == pagerAdapter.count - 1) {
            sendCreateTicketSaleRequest(isShowLoader = true)
        } else {
            // On any earlier page, the pager only moves forward once the attendee list has
            // entries.
            if (checkoutTicketViewModel.attendeeList.value.isNullOrEmpty()) {
                return
            }
            ticketCheckoutViewPager.currentItem = ticketCheckoutViewPager.currentItem + 1
            updateNextButtonText()
        }
    }

    private fun updateNextButtonText() {
        if (ticketCheckoutViewPager.currentItem == pagerAdapter.count - 1) {
            // The last page relabels Next as the purchase button.
            btnNext.text = getString(R.string.complete_purchase)
        } else {
            btnNext.text = getString(R.string.text_btn_next)
        }
    }

    private fun previousStep() {
        // Past the first page, the back press goes to the current step fragment. On the first
        // page, the cart is deleted without the loader and without closing. After a successful
        // delete, withLoader = false means handleDeleteCartResponse neither closes nor posts
        // checkoutOpen. Only a later call, which takes the cartDeleted branch, stops the timer and
        // posts checkoutOpen false.
        if (ticketCheckoutViewPager.currentItem != 0) {
            val step = pagerAdapter.getItem(ticketCheckoutViewPager.currentItem)
            step.onBackClicked()
        } else {
            deleteCart(withLoader = false, closeScreen = false)
        }
    }

    private fun goBack() {
        // Unlike previousStep, this moves the pager itself and then refreshes the Next label. On
        // page 0 it deletes the cart in the same way as previousStep.
        if (ticketCheckoutViewPager.currentItem != 0) {
            ticketCheckoutViewPager.currentItem = ticketCheckoutViewPager.currentItem - 1
            updateNextButtonText()
        } else {
            deleteCart(withLoader = false, closeScreen = false)
        }
    }

    private fun onGoBack() {
        // Goes through the same dispatcher that backPressCallback is registered on. While that
        // callback is enabled, it is the one that handles this call.
        dispatcher.onBackPressed()
    }

    private fun loadGenderItems() {
        // Rebuilds the gender choices from getGenderMap, one GenderItem per entry, in the map's
        // iteration order. Setting a new list, rather than only clearing the old one, notifies
        // observers of genders.
        val gender = getGenderMap()
        checkoutTicketViewModel.genders.value?.clear()
        val genderList = ArrayList<Model.GenderItem>()
        for ((key, value) in gender) {
            genderList.add(Model.GenderItem(key, value))
        }
        checkoutTicketViewModel.genders.value = genderList
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All observers use viewLifecycleOwner, so they stop with the view. An empty or null code
        // does not trigger a request.
        checkoutTicketViewModel.discountCodeInput.observe(viewLifecycleOwner, Observer<String> {
            if (!it.isNullOrEmpty()) {
                applyDiscountCode(it)
            }
        })
        checkoutTicketViewModel.cartId.observe(viewLifecycleOwner, Observer { cartId = it })
        // Only positive limits start the timer. Null or zero seconds are ignored.
        checkoutTicketViewModel.timeLimit.observe(viewLifecycleOwner, Observer<Int> { seconds ->
            if (seconds != null && seconds > 0) {
                timerViewModel.startTimer(seconds)
            }
        })
        timerViewModel.timerLiveData.observe(viewLifecycleOwner, Observer { timerState ->
            if (timerState != null) {
                // A state whose second value is false is treated as expiry. The timer is stopped
                // and a dialog is shown, and its button deletes the cart with the loader and then
                // closes the screen. Any other state shows its first value as the countdown text.
                if (!timerState.second) {
                    timerViewModel.stopTimer()
                    createMessageDialog(
                        this,
                        "Your time limit has expired, please try ordering again.",
                        positiveBtnTitle = "Okay",
                        positiveBtnClickListener = DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            deleteCart(withLoader = true, closeScreen = true)
                        },
                    ).show()
                } else {
                    tvCountdownTimer?.text = timerState.first
                }
            }
        })
        checkoutTicketViewModel.nextButtonVisible.observe(viewLifecycleOwner, Observer<Boolean> {
            setNextButtonVisible(it)
        })
        // Google Pay hands over its payment data as a JSON string. Stripe turns it into a payment
        // method, and that id is passed as the token argument, which sendCreateTicketSaleRequest
        // sends as paymentMethodId. The loader is already shown here, so the sale call leaves
        // isShowLoader at false. showError hides the loader if creating the payment method fails.
        checkoutTicketViewModel.googlePayPaymentData.observe(viewLifecycleOwner, Observer<String> { paymentData ->
            if (!paymentData.isNullOrEmpty()) {
                showCheckoutLoader()
                val params = PaymentMethodCreateParams.createFromGooglePay(JSONObject(paymentData))
                stripe.createPaymentMethod(
                    params,
                    object : ApiResultCallback<PaymentMethod> {
                        override fun onSuccess(result: PaymentMethod) {
                            pendingPaymentId = result.id
                            sendCreateTicketSaleRequest(result.id)
                        }

                        override fun onError(e: Exception) {
                            showError(e.message)
                        }
                    },
                )
            }
        })
    }

    private fun showCheckoutLoader() {
        checkoutLoaderView.visibility = View.VISIBLE
    }

    fun hideCheckoutLoader() {
        // The safe call lets network callbacks hide the loader even after the view is gone.
        checkoutLoaderView?.visibility = View.GONE
    }

    fun setNextButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            btnNext.visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the button but keeps its space in the layout.
            btnNext.visibility = View.INVISIBLE
        }
    }

    /**
     * Enables or disables the navigation buttons to avoid conflicts with the current request.
     */
    private fun setNavigationButtonsEnabled(isEnable: Boolean) {
        // btnNext only loses clickability. navigationEnabled also decides whether the system back
        // press reaches previousStep.
        ibDrawer.isEnabled = isEnable
        ibDrawer.isClickable = isEnable
        btnNext.isClickable = isEnable
        btnBack.isClickable = isEnable
        btnBack.isEnabled = isEnable
        navigationEnabled = isEnable
    }

    private fun deleteCart(
        withLoader: Boolean = true,
        closeScreen: Boolean = false,
    ) {
        // Without network, it only shows a dialog, and only while the fragment is visible. Nothing
        // is deleted and the screen does not change.
        if (networkHelper.isNetworkAvailable()) {
            // Before a confirmed delete, this calls the server for this eventId and cartId, and
            // handleDeleteCartResponse decides what follows. After a confirmed delete, there is no
            // request: the timer stops, and either the activity finishes with RESULT_OK or
            // checkoutOpen is set to false.
            if (!cartDeleted) {
                if (withLoader) showCheckoutLoader()
                val disposable =
                    RetrofitClient.api
                        .deleteCart(
                            RequestHeaders.buildHeaders(requireContext()),
                            eventId,
                            cartId,
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            handleDeleteCartResponse(response, withLoader, closeScreen)
                        }, { throwable ->
                            throwable.printStackTrace()
                            // A failed delete shows a plain error dialog. The cart state and the
                            // screen stay as they are.
                            handleError(throwable)
                        })
                disposables?.add(disposable)
            } else {
                timerViewModel.stopTimer()
                if (closeScreen) closeWithResult() else checkoutTicketViewModel.checkoutOpen.postValue(false)
            }
        } else if (isVisible) {
            val message = resources.getString(R.string.text_error_no_internet_connection)
            createMessageDialog(this@BuyTicketsCheckOutFragment, message, isCancellable = true).show()
        }
    }

    private fun applyDiscountCode(code: String) {
        if (networkHelper.isNetworkAvailable()) {
            showCheckoutLoader()
            // Builds the ticket lines the server prices the code against. Only tickets with a
            // count above zero are included. For example, a regular ticket with count 2 becomes
            // TicketData(id, 2). An ADDON ticket also carries each selected variation with its
            // quantity, such as one selected variation with quantity 3.
            val ticketsData = ArrayList<TicketSelling.TicketData>()
            val selectedTickets = checkoutTicketViewModel.ticketList.value
            if (selectedTickets != null) {
                for (ticket in selectedTickets) {
                    if (ticket.ticketCount > 0) {
                        if (ticket.eventTicketCategory == TicketCategory.ADDON) {
                            val variations = ArrayList<TicketSelling.CreateTicketCartRequest.VariationCartItem>()
                            for (addon in ticket.addOnItems) {
                                if (addon.variationSelected) {
                                    variations.add(
                                        TicketSelling.CreateTicketCartRequest.VariationCartItem(
                                            addon.variationId,
                                            addon.variationSelectedQuantity,
                                        ),
                                    )
                                }
                            }
                            ticketsData.add(
                                TicketSelling.TicketData(ticket.ticketId, ticket.ticketCount, variations = variations),
                            )
                            // continue keeps an ADDON ticket from being added a second time
                            // without its variations.
                            continue
                        }
                        ticketsData.add(TicketSelling.TicketData(ticket.ticketId, ticket.ticketCount))
                    }
                }
            }
            val disposable =
                RetrofitClient.api
                    .applyDiscountCode(
                        RequestHeaders.buildHeaders(requireContext()),
                        TicketSelling.ApplyDiscountCodeRequest(eventId, cartId, code.trim(), ticketsData),
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        handleDiscountResponse(response, code)
                    }, { throwable ->
                        throwable.printStackTrace()
                        handleError(throwable)
                    })
            disposables?.add(disposable)
        } else if (isVisible) {
            val message = resources.getString(R.string.text_error_no_internet_connection)
            createMessageDialog(this@BuyTicketsCheckOutFragment, message, isCancellable = true).show()
        }
    }

    private fun showError(
        message: String?,
        showGoBackBtn: Boolean = false,
    ) {
        // A null or blank message becomes the generic processing-error text.
        val errorMsg = if (message.isNullOrBlank()) {
            getString(R.string.text_common_processing_error)
        } else {
            message
        }
        // The go-back variant cannot be dismissed, and its positive button triggers the back path
        // through onGoBack. Both variants hide the loader.
        if (showGoBackBtn) {
            createMessageDialog(
                this@BuyTicketsCheckOutFragment,
                errorMsg,
                positiveBtnClickListener = DialogInterface.OnClickListener { _, _ ->
                    onGoBack()
                },
                isCancellable = false,
            ).show()
        } else {
            createMessageDialog(this@BuyTicketsCheckOutFragment, errorMsg).show()
        }
        hideCheckoutLoader()
    }

    /**
     * Handles the response of the delete cart api call.
     */
    private fun handleDeleteCartResponse(
        response: TicketSelling.DeleteTicketCartResponse,
        withLoader: Boolean,
        closeScreen: Boolean,
    ) {
        // A successful delete sets cartDeleted, so later deleteCart calls skip the server. The
        // screen only moves when withLoader is true; with withLoader false, the timer keeps
        // running. The -1 written to the ViewModel comes back to cartId through its observer.
        if (response.success) {
            cartDeleted = true
            if (withLoader) {
                if (closeScreen) {
                    closeWithResult()
                } else {
                    timerViewModel.stopTimer()
                    checkoutTicketViewModel.checkoutOpen.postValue(false)
                }
            }
            cartId = -1
            checkoutTicketViewModel.cartId.value = cartId
        } else {
            // A failed delete still stops the timer and posts checkoutOpen false.
            timerViewModel.stopTimer()
            checkoutTicketViewModel.checkoutOpen.postValue(false)
        }
        hideCheckoutLoader()
    }

    /**
     * Shows the error of a failed api call.
     * @param finish whether the dialog offers a button to go back
     */
    private fun handleError(
        e: Throwable,
        finish: Boolean = false,
    ) {
        // toNetworkError may return null. In that case no dialog is shown, but the loader is still
        // hidden.
        val error = networkHelper.toNetworkError(e)
        if (error != null) {
            val message = error.message
            if (finish) {
                createMessageDialog(
                    this,
                    message,
                    positiveBtnTitle = getString(R.string.text_btn_go_back),
                    positiveBtnClickListener = DialogInterface.OnClickListener { _, _ ->
                        onGoBack()
                    },
                    isCancellable = false,
                ).show()
            } else {
                createMessageDialog(this, message).show()
            }
        }
        hideCheckoutLoader()
    }

    private fun setTicketSaleCreated() {
        // postValue can be called from any thread, and the value reaches observers on the main
        // thread.
        checkoutTicketViewModel.ticketSaleCreated.postValue(true)
    }

    /**
     * Places the order and picks the payment route. A total of zero skips payment. A non-empty
     * token is a Google Pay payment method id and goes out as paymentMethodId. isPaymentConfirmed
     * means 3DS has finished and paymentIntentId holds the payment intent id. Otherwise the order
     * goes through the payment-intent flow or a card token.
     */
    private fun sendCreateTicketSaleRequest(
        token: String? = null,
        isShowLoader: Boolean = false,
        paymentIntentId: String = "",
        isPaymentConfirmed: Boolean = false,
    ) {
        // The whole build is wrapped in try. Any exception thrown while reading the fields or
        // building the card ends in the generic error dialog.
        if (networkHelper.isNetworkAvailable()) {
            try {
                hideKeyboard()
                if (isShowLoader) {
                    showCheckoutLoader()
                }

                // Stays an empty string unless an applied discount exists, so the non-null check
                // below passes without a discount.
                var discountCode: String? = ""
                checkoutTicketViewModel.discountCode.value?.let {
                    if (it.applied) {
                        discountCode = it.discountCode
                    }
                }

                // The buyer phone is the phone code plus the number, for example "+44" and "123"
                // give "+44123". It is empty when the number is empty, and the check below then
                // rejects the order.
                val buyerPhone =
                    if (!checkoutTicketViewModel.attendee.value?.attendeePhoneNumber.isNullOrEmpty()) {
                        checkoutTicketViewModel.attendee.value?.attendeePhoneCode +
                            checkoutTicketViewModel.attendee.value?.attendeePhoneNumber
                    } else {
                        ""
                    }
                val subTotal = feeDataViewModel.subtotal.value
                val paymentOption = checkoutTicketViewModel.paymentOption.value
                val serviceFee = checkoutTicketViewModel.serviceFee.value
                val fName = checkoutTicketViewModel.attendee.value?.attendeeFirstName
                val lName = checkoutTicketViewModel.attendee.value?.attendeeLastName
                val eMail = checkoutTicketViewModel.attendee.value?.attendeeEmail
                val address = checkoutTicketViewModel.attendee.value?.attendeeAddress1
                val addressLine2 = checkoutTicketViewModel.attendee.value?.attendeeAddress2
                val city = checkoutTicketViewModel.attendee.value?.attendeeCity
                val state = checkoutTicketViewModel.attendee.value?.attendeeState
                val zipCode = checkoutTicketViewModel.attendee.value?.attendeeZipCode
                val countryId = checkoutTicketViewModel.attendee.value?.attendeeCountryName?.id
                val genderId = checkoutTicketViewModel.attendee.value?.gender?.id
                val birthDate = checkoutTicketViewModel.attendee.value?.dob
                var paymentType = checkoutTicketViewModel.paymentType.value
                val ccNumber = checkoutTicketViewModel.cardNumber.value
                val expiryDate = checkoutTicketViewModel.cardExpiry.value
                val cvcNumber = checkoutTicketViewModel.cvc.value
                val attendees = checkoutTicketViewModel.attendeeList.value
                val selectedTickets = checkoutTicketViewModel.ticketList.value
                // A missing total counts as 0.0, which the free-order test below sees as a free
                // order.
                val totalAmount = feeDataViewModel.total.value ?: 0.0

                val attendeeList = ArrayList<TicketSelling.CreateTicketSaleRequest.TicketOwnerDataItem>()
                val tickDetails = ArrayList<TicketSelling.CreateTicketSaleRequest.TicketDataItem>()
                // One owner entry per attendee. The phone is empty when the number is empty, and a
                // gender id of -1 is sent as an empty string.
                attendees?.forEach { attendee ->
                    val phone = if (attendee.attendeePhoneNumber.isEmpty()) {
                        ""
                    } else {
                        attendee.attendeePhoneCode + attendee.attendeePhoneNumber
                    }
                    val attendeeCountryId = attendee.attendeeCountryName?.id.toString()
                    val attendeeGender = if (attendee.gender.id == -1) "" else attendee.gender.id.toString()
                    attendeeList.add(
                        TicketSelling.CreateTicketSaleRequest.TicketOwnerDataItem(
                            attendee.attendeeEmail,
                            phone,
                            attendee.attendeeLastName,
                            attendee.attendeeFirstName,
                            attendee.attendeeAddress1,
                            attendee.attendeeAddress2,
                            attendee.ticketId,
                            attendee.attendeeCity,
                            attendee.attendeeState,
                            attendeeCountryId,
                            attendee.attendeeZipCode,
                            attendeeGender,
                            attendee.dob,
                        ),
                    )
                }

                // For each ticket, it counts the selected seats across all rows. With no seats
                // selected, the line carries ticketCount, and only when that is above zero.
                // Otherwise it carries the selected count and seat ids; for example, seats 7 and 9
                // selected give TicketDataItem(2, ticketId, [7, 9]).
                selectedTickets?.forEach { item ->
                    val seats = ArrayList<Int>()
                    var totalSeatsBought = 0
                    item.eventTicketRow.asSequence().forEach { rows ->
                        rows.seats.asSequence().forEach { seat ->
                            if (seat.isSelected) {
                                totalSeatsBought++
                                seats.add(seat.seatId)
                            }
                        }
                    }

                    if (seats.isEmpty()) {
                        // No seats are selected add directly with total count
                        if (item.ticketCount > 0) {
                            tickDetails.add(
                                TicketSelling.CreateTicketSaleRequest.TicketDataItem(item.ticketCount, item.ticketId),
                            )
                        }
                    } else {
                        // Seats are selected add only selected seats
                        if (totalSeatsBought > 0) {
                            tickDetails.add(
                                TicketSelling.CreateTicketSaleRequest.TicketDataItem(
                                    totalSeatsBought,
                                    item.ticketId,
                                    seats,
                                ),
                            )
                        }
                    }
                }

                // Required before anything is sent: a subtotal, a payment type, the buyer's first
                // name, last name, email and phone, at least one ticket line and at least one
                // attendee. If any is missing, the generic error is shown.
                if (discountCode != null && subTotal != null && paymentType != null &&
                    !fName.isNullOrEmpty() && !lName.isNullOrEmpty() && !eMail.isNullOrEmpty() &&
                    buyerPhone.isNotEmpty() && tickDetails.isNotEmpty() && attendeeList.isNotEmpty()
                ) {
                    lateinit var ticketListRequest: Disposable
                    // Uses an exact comparison, so only a total of exactly 0.0 skips payment.
                    val isFreeOrder = totalAmount == 0.0
                    val splitPaymentEnabled = checkoutTicketViewModel.splitPaymentEnabled.value
                    // When split payment is reported as disabled, type 1 is sent as type 5. Both
                    // values take the same card branches below.
                    if (paymentType == 1 && splitPaymentEnabled == false) {
                        paymentType = 5
                    }
                    // A free order is sent with no token, payment method id or payment intent id.
                    if (isFreeOrder) {
                        ticketListRequest = createTicketSale(
                            discountCode, subTotal, fName, lName, eMail, buyerPhone, address, addressLine2,
                            city, state, zipCode, countryId, genderId, birthDate, tickDetails, attendeeList,
                            paymentType, serviceFee, paymentOption,
                        )
                        disposables?.add(ticketListRequest)
                    } else if (paymentType == 1 || paymentType == 5) {
                        // A non-empty token comes from the Google Pay observer and is sent as
                        // paymentMethodId.
                        if (!token.isNullOrEmpty()) {
                            ticketListRequest = createTicketSale(
                                discountCode, subTotal, fName, lName, eMail, buyerPhone, address, addressLine2,
                                city, state, zipCode, countryId, genderId, birthDate, tickDetails, attendeeList,
                                paymentType, serviceFee, paymentOption,
                                paymentMethodId = token,
                            )
                            disposables?.add(ticketListRequest)
                        } else {
                            val cardHolderName = checkoutTicketViewModel.cardHolderName.value?.toString()?.trim()
                            // Reached from onActivityResult after 3DS. The sale carries the
                            // confirmed payment intent id and the trimmed card holder name.
                            if (isPaymentConfirmed) {
                                ticketListRequest = createTicketSale(
                                    discountCode, subTotal, fName, lName, eMail, buyerPhone, address, addressLine2,
                                    city, state, zipCode, countryId, genderId, birthDate, tickDetails, attendeeList,
                                    paymentType, serviceFee, paymentOption,
                                    cardHolderName = cardHolderName,
                                    paymentIntentId = paymentIntentId,
                                )
                                disposables?.add(ticketListRequest)
                            } else if (feeDataViewModel.cardElementRequired.value == true) {
                                setNavigationButtonsEnabled(false)
                                createStripePaymentIntent()
                            } else if (expiryDate != null && !expiryDate.isBlank()) {
                                // The expiry is split on "/", so "08/27" gives month 8 and year
                                // 27. If it does not split into at least two parts, both stay "0".
                                // A non-numeric part makes toIntOrNull return null, and the !!
                                // then throws into the outer catch.
                                val expiry: List<String> = expiryDate.split("/")
                                var expMonth = "0"
                                var expYear = "0"
                                if (expiry.size >= 2) {
                                    expMonth = expiry[0]
                                    expYear = expiry[1]
                                }
                                val card = CardParams(
                                    ccNumber.toString(),
                                    expMonth.toIntOrNull()!!,
                                    expYear.toIntOrNull()!!,
                                    cvcNumber,
                                )
                                val nameOnCard = checkoutTicketViewModel.cardHolderName.value?.toString()?.trim()
                                // A successful token sends the sale with the token id and the
                                // trimmed card holder name. A failure goes to showError, which
                                // also hides the loader.
                                lifecycleScope.launch {
                                    stripe.createCardToken(
                                        card,
                                        null,
                                        null,
                                        object : ApiResultCallback<Token> {
                                            override fun onSuccess(result: Token) {
                                                ticketListRequest = createTicketSale(
                                                    discountCode, subTotal, fName, lName, eMail, buyerPhone,
                                                    address, addressLine2, city, state, zipCode, countryId,
                                                    genderId, birthDate, tickDetails, attendeeList, paymentType,
                                                    serviceFee, paymentOption,
                                                    token = result.id,
                                                    cardHolderName = nameOnCard,
                                                )
                                                disposables?.add(ticketListRequest)
                                            }

                                            override fun onError(e: Exception) {
                                                showError(e.message)
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                } else {
                    hideKeyboard()
                    // The empty string makes showError fall back to the generic processing-error
                    // text.
                    showError("")
                    hideCheckoutLoader()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showError("")
                hideCheckoutLoader()
            }
        } else {
            val message = resources.getString(R.string.text_error_no_internet_connection)
            // Offline, it shows a cancellable no-internet dialog and hides the loader. Nothing is
            // sent.
            createMessageDialog(this@BuyTicketsCheckOutFragment, message, isCancellable = true).show()
            hideCheckoutLoader()
        }
    }

    private fun closeWithResult() {
        // Finishes the activity with RESULT_OK and an empty result intent.
        val intent = Intent()
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * Sends the sale and returns its Disposable, which the caller must add to disposables. eventId
     * and cartId are read from the fields when the call is made, and userId comes from the stored
     * user token. subTotal is cut to an Int by toInt, so 12.75 is sent as 12. A request error
     * re-enables navigation before showing the error.
     */
    fun createTicketSale(
        discountCode: String?,
        subTotal: Double?,
        buyerFName: String?,
        buyerLName: String?,
        buyerEmail: String?,
        buyerPhone: String?,
        address: String?,
        addressLine2: String?,
        city: String?,
        state: String?,
        zipCode: String?,
        countryId: Int?,
        genderId: Int?,
        birthDate: String?,
        ticketsData: List<TicketSelling.CreateTicketSaleRequest.TicketDataItem>,
        ticketOwners: List<TicketSelling.CreateTicketSaleRequest.TicketOwnerDataItem>,
        paymentType: Int?,
        serviceFee: Double?,
        paymentOption: Int?,
        token: String? = null,
        cardHolderName: String? = null,
        paymentMethodId: String? = null,
        paymentIntentId: String? = null,
    ): Disposable = RetrofitClient.api
        .createTicketSale(
            RequestHeaders.buildHeaders(requireContext()),
            TicketSelling.CreateTicketSaleRequest(
                emailId = buyerEmail,
                buyerFirstName = buyerFName,
                discount_code = discountCode,
                sub_total = subTotal?.toInt(),
                ticketOwnerData = ticketOwners,
                paymentType = paymentType,
                eventId = eventId,
                appId = 252,
                token = token,
                userId = preferenceHelper.getUserToken(),
                phone = buyerPhone,
                ticketData = ticketsData,
                buyerLastName = buyerLName,
                homeAddressLine1 = address,
                homeAddressLine2 = addressLine2,
                cityName = city,
                stateName = state,
                countryId = countryId,
                zipCode = zipCode,
                gender = genderId,
                dob = birthDate,
                cartId = cartId,
                paymentMethodId = paymentMethodId,
                paymentIntentId = paymentIntentId,
            ),
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ response ->
            handleCreateTicketSaleResponse(response)
        }, { throwable ->
            setNavigationButtonsEnabled(true)
            throwable.printStackTrace()
            handleError(throwable)
        })

    override fun onBack() {
        // ChangePageRequestListener callback. This is the path by which a step fragment moves the
        // pager back.
        goBack()
    }

    override fun onContinue() {
        // ChangePageRequestListener callback. This is the path by which a step fragment moves
        // forward or, on the last page, places the order.
        goNext()
    }

    private fun handleCreateTicketSaleResponse(response: TicketSelling.CreateTicketSaleResponse) {
        // On success, the timer stops and ticketSaleCreated is posted. A server-side failure
        // re-enables navigation and shows the mapped error.
        if (response.success) {
            timerViewModel.stopTimer()
            setTicketSaleCreated()
        } else {
            setNavigationButtonsEnabled(true)
            showError(NetworkErrorHandler.getErrorMessage(response.error))
        }
        hideCheckoutLoader()
    }

    private fun confirmPayment(
        clientSecret: String,
        stripeKey: String,
    ) {
        // Uses the card's PaymentMethodCreateParams from the shared ViewModel together with the
        // client secret from the payment intent. The Stripe instance uses the key the server
        // returned, and it is kept in paymentStripe so onActivityResult can read the result.
        // Passing this fragment makes the 3DS result arrive in its onActivityResult.
        val cardPaymentparams = checkoutTicketViewModel.paymentMethodCreateParams.value
        paymentStripe = Stripe(requireContext(), stripeKey)
        paymentStripe?.confirmPayment(
            this,
            ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(cardPaymentparams!!, clientSecret),
        )
    }

    private fun createStripePaymentIntent() {
        val discount = checkoutTicketViewModel.discountCode.value
        // The discount code is sent only when it has been applied; otherwise it is an empty
        // string.
        val discountCode = if (discount != null && discount.applied) discount.discountCode else ""
        val selectedTickets = checkoutTicketViewModel.ticketList.value
        val tickDetails = ArrayList<StripePayment.CreateStripePaymentIntent.TicketDataItem>()
        // Seat handling is the same as in sendCreateTicketSaleRequest, except that every ticket in
        // the list gets a line, whatever its count.
        if (selectedTickets != null) {
            for (item in selectedTickets) {
                val seats = ArrayList<Int>()
                var totalSeatsBought = 0
                for (rows in item.eventTicketRow) {
                    for (seat in rows.seats) {
                        if (seat.isSelected) {
                            totalSeatsBought++
                            seats.add(seat.seatId)
                        }
                    }
                }
                val ticketDataItem = if (seats.isEmpty()) {
                    StripePayment.CreateStripePaymentIntent.TicketDataItem(item.ticketCount, item.ticketId)
                } else {
                    StripePayment.CreateStripePaymentIntent.TicketDataItem(totalSeatsBought, item.ticketId, seats)
                }
                tickDetails.add(ticketDataItem)
            }
        }
        val fName = checkoutTicketViewModel.attendee.value?.attendeeFirstName
        val lName = checkoutTicketViewModel.attendee.value?.attendeeLastName
        val eMail = checkoutTicketViewModel.attendee.value?.attendeeEmail
        // The intent carries the user token, event, ticket lines, cart, discount and buyer name
        // and email.
        if (networkHelper.isNetworkAvailable()) {
            val disposable =
                RetrofitClient.api
                    .createStripePaymentIntent(
                        RequestHeaders.buildHeaders(requireContext()),
                        StripePayment.CreateStripePaymentIntent(
                            preferenceHelper.getUserToken(),
                            eventId,
                            tickDetails,
                            cartId,
                            discountCode,
                            fName,
                            lName,
                            eMail,
                            1,
                        ),
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        handleStripeIntentResponse(response)
                    }, { throwable ->
                        setNavigationButtonsEnabled(true)
                        throwable.printStackTrace()
                        // On a request error, or offline while visible, navigation is re-enabled
                        // and the cart is deleted with the loader but without closing. An error
                        // dialog is also shown.
                        deleteCart(true)
                        handleError(throwable)
                    })
            disposables?.add(disposable)
        } else if (isVisible) {
            setNavigationButtonsEnabled(true)
            deleteCart(true)
            val message = resources.getString(R.string.text_error_no_internet_connection)
            createMessageDialog(this@BuyTicketsCheckOutFragment, message, isCancellable = true).show()
        }
    }

    private fun handleStripeIntentResponse(response: StripePayment.CreateStripePaymentIntentResponse?) {
        // A success with a client secret goes on to confirmPayment. A failure shows the server's
        // error text as it is, re-enables navigation and hides the loader.
        if (response != null && response.success) {
            if (!response.result?.clientSecret.isNullOrEmpty()) {
                confirmPayment(
                    response.result!!.clientSecret!!,
                    response.result!!.stripePublishableKey!!,
                )
            }
        } else {
            createMessageDialog(this@BuyTicketsCheckOutFragment, response?.error?.message.toString()).show()
            setNavigationButtonsEnabled(true)
            hideCheckoutLoader()
        }
    }

    /**
     * Network Response for check out detail api call.
     */
    private fun handleCheckoutDetail(response: CheckoutDetail.CheckoutDetailResponse?) {
        // On success, survey questions are stored only when isSurveyQues is 1 and the list has
        // entries. Null entries are dropped. The pager is then built, and a missing skipAttendee
        // means the attendee step is shown. A failure shows a non-cancellable error whose button
        // goes back.
        if (response != null && response.success) {
            // Check if question of attendee exist or not.
            if (response.result?.isSurveyQues == 1) {
                // Set question of attendee.
                if (!response.result?.surveyQues.isNullOrEmpty()) {
                    val surveyQuestionsList = ArrayList<CheckoutDetail.SurveyQuestion>()
                    // map is used only to walk the list here, and its result is discarded.
                    response.result?.surveyQues?.map { question ->
                        question?.let { surveyQuestionsList.add(it) }
                    }
                    checkoutTicketViewModel.surveyQuestions.value = surveyQuestionsList
                }
            }
            val skipAttendee = response.result?.skipAttendee ?: false
            setupPager(skipAttendee)
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response?.error), true)
        }
        hideCheckoutLoader()
    }

    private fun handleDiscountResponse(
        response: TicketSelling.ApplyDiscountCodeResponse,
        discountCode: String,
    ) {
        // On success, the server's amounts are stored rounded with roundToDecimals(2), and a
        // missing amount becomes 0.0. The code is marked applied, which
        // sendCreateTicketSaleRequest and createStripePaymentIntent check before sending it, and
        // discountCodeValid is set to true.
        if (response.success) {
            response.result?.run {
                checkoutTicketViewModel.discountCode.value =
                    Model.DiscountCode(
                        discountCode = discountCode,
                        subTotal = this.subTotal?.roundToDecimals(2) ?: 0.0,
                        discount = this.discount?.roundToDecimals(2) ?: 0.0,
                        tax = this.tax?.roundToDecimals(2) ?: 0.0,
                        serviceFee = this.serviceFee?.roundToDecimals(2) ?: 0.0,
                        total = this.total?.roundToDecimals(2) ?: 0.0,
                        applied = true,
                        pricePerTicketList = this.pricePerTicketList,
                        discountApplyType = this.discountData?.discountApplyType ?: 0,
                    )
                checkoutTicketViewModel.discountCodeValid.value = true
            }
        } else {
            when (response.error.code) {
                // These error codes only set discountCodeValid to false and show no dialog. Any
                // other error code shows the mapped message.
                1012, 1015, 1023, 1017, 1018 -> {
                    checkoutTicketViewModel.discountCodeValid.value = false
                }

                else -> {
                    showError(NetworkErrorHandler.getErrorMessage(response.error))
                }
            }
        }
        hideCheckoutLoader()
    }
}
