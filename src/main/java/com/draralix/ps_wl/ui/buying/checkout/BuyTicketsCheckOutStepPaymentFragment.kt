/*
 * Runs the payment step of a ticket checkout pager, reached from a parent fragment that moves
 * between pages. Three activity-scoped view models feed it: event name and date, fee totals, and
 * the checkout state with its discount code and line items. Observers turn their values into text
 * and visibility, while the terms toggle, the payment-type radios and the discount button write
 * user choices back. On "next", inputs are checked, then card fields are encoded into the checkout
 * model, or the Google Pay activity is launched and its token is stored when it returns. onCreate
 * must run before the view is built, because setupViews reads the list and view models it creates.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.ui.BuyingViewModel
import com.draralix.ps_wl.ui.widget.EditTextWidget
import com.draralix.ps_wl.utils.ExpandableTextView
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.TicketCategory
import com.draralix.ps_wl.utils.CardTokenEncoder
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.formatDecimal
import com.draralix.ps_wl.utils.roundToDecimals
import com.stripe.android.view.CardInputWidget
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the running total, terms flag and currency symbol locally, because validation and the
 * Google Pay launch read them without going back to the view models.
 */
class BuyTicketsCheckOutStepPaymentFragment : ViewPagerChildBaseFragment() {
    private lateinit var checkoutTicketViewModel: CheckoutViewModel
    private lateinit var preferenceHelper: PreferenceHelper
    private lateinit var checkOutDetailAdapter: CheckoutDetailAdapter
    private lateinit var eventDataViewModel: BuyingViewModel
    private lateinit var feeDataViewModel: CheckoutTotalsViewModel
    /**
     * The same list instance is handed to the adapter in setupViews, so items are added and
     * repriced in place and the adapter is only notified afterwards.
     */
    private lateinit var listOfCheckOutItems: ArrayList<CheckoutDetailModel>
    /**
     * Starts from the fee model in setupViews, then is overwritten by updateDiscountSummary. A
     * value of exactly 0.0 makes validation skip the card check.
     */
    private var totalAmount: Double = 0.0
    private var discountAmount: Double = 0.0
    /**
     * Stays empty until the checkout model's currency observer fires; every amount string is built
     * as this prefix plus the formatted number.
     */
    private var currencySymbol: String = ""
    /**
     * Flipped only by toggleTermsCheckbox. validatePaymentInputs refuses every path while it is
     * false.
     */
    private var termsAccepted = false


    /**
     * Used when launching GooglePayActivity and checked in onActivityResult, so results from any
     * other request code are ignored.
     */
    private val paymentRequestCode = 123
    private lateinit var paymentsClient: PaymentsClient

    private lateinit var pageChangeInteractor: ChangePageRequestListener



    /**
     * Shows the Google Pay radio only when the readiness task succeeded and returned true. A
     * failed task or a false result hides it, and isSuccessful is checked first so result is never
     * read from a failed task.
     */
    private fun checkGooglePayAvailability(task: Task<Boolean>) {
        try {
            requireView().findViewById<RadioButton>(ViewIds.rbGooglepay).visibility =
                if (task.isSuccessful && task.result == true) View.VISIBLE else View.GONE
        } catch (exception: ApiException) {
        }
    }

    /**
     * The first argument is the event terms text and the second the refund policy. Each of these
     * two sections is hidden when its text is empty, while the processing and platform terms
     * always come from string resources.
     */
    private fun showTermsDialog(eventTAndC: String, eventRefundPolicy: String) {
        try {
            val termConditionDialog = Dialog(requireContext())
            val view: View = View.inflate(context, R.layout.terms_and_conditions_dialog, null)
            termConditionDialog.setContentView(view)
            // Not cancelable, so back presses and outside taps are ignored and only the two close
            // controls dismiss it.
            termConditionDialog.setCancelable(false)
            val btnConditionClose = view.findViewById<AppCompatButton>(R.id.btnConditionClose)
            val llEventRefundPolicy = view.findViewById<LinearLayout>(R.id.llEventRefundPolicy)
            val llEventTAndC = view.findViewById<LinearLayout>(R.id.llEventTAndC)
            val tvEventTAndC = view.findViewById<ExpandableTextView>(R.id.tvEventTAndC)
            val tvEventRefundPolicy = view.findViewById<ExpandableTextView>(R.id.tvEventRefundPolicy)
            val tvProcessingTAndC = view.findViewById<ExpandableTextView>(R.id.tvProcessingTOC)
            val tvPlatformTAndC = view.findViewById<ExpandableTextView>(R.id.tvPlatformTOC)
            val btnConditionCloseIcon = view.findViewById<ImageView>(R.id.btnConditionCloseIcon)
            llEventRefundPolicy.visibility = if (eventRefundPolicy.isNotEmpty()) View.VISIBLE else View.GONE
            llEventTAndC.visibility = if (eventTAndC.isNotEmpty()) View.VISIBLE else View.GONE
            tvEventTAndC.setExpandableText(eventTAndC)
            tvEventRefundPolicy.setExpandableText(eventRefundPolicy)
            tvProcessingTAndC.setExpandableText(resources.getString(R.string.txt_processing_TOCs))
            tvPlatformTAndC.setExpandableText(resources.getString(R.string.txt_platform_toc))
            btnConditionClose.setOnClickListener { view: View? ->
                dismissTermsDialogOnClose(
                    termConditionDialog,
                    view
                )
            }
            btnConditionCloseIcon.setOnClickListener { view: View? ->
                dismissTermsDialogOnCloseIcon(
                    termConditionDialog,
                    view
                )
            }
            // The decor background is made transparent and the window is sized to fill the screen
            // once shown, so the layout's own background and bounds are what the user sees.
            val dialogBackground = termConditionDialog.window?.decorView?.background
            dialogBackground?.alpha = 0
            termConditionDialog.show()
            termConditionDialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } catch (e: Exception) {
            e.message.toString()
        }
    }



    private fun dismissTermsDialogOnCloseIcon(termConditionDialog: Dialog, view: View?) {
        termConditionDialog.dismiss()
    }

    /**
     * Flips the flag and swaps the checkbox drawable to match. The flag, not the drawable, is what
     * validation reads, so both must change together.
     */
    private fun toggleTermsCheckbox(view: View?) {
        if (termsAccepted) {
            termsAccepted = false
            requireView().findViewById<ImageView>(ViewIds.cbTermsAndCondition).background =
                context?.resources?.getDrawable(R.drawable.refund_ticket_card_corner_border)
        } else {
            termsAccepted = true
            requireView().findViewById<ImageView>(ViewIds.cbTermsAndCondition).background =
                context?.resources?.getDrawable(R.drawable.checkbox_active)
        }
    }






    private fun dismissTermsDialogOnClose(termConditionDialog: Dialog, view: View?) {
        termConditionDialog.dismiss()
    }



    /**
     * Builds a Google Pay readiness request (API version 2.0) allowing CARD payments with PAN_ONLY
     * and CRYPTOGRAM_3DS auth and the AMEX, DISCOVER, MASTERCARD and VISA networks.
     */
    private fun buildPaymentDataRequest(): IsReadyToPayRequest {
        return IsReadyToPayRequest.fromJson(
            JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put(
                    "allowedPaymentMethods", JSONArray()
                        .put(
                            JSONObject()
                                .put("type", "CARD")
                                .put(
                                    "parameters", JSONObject()
                                        .put(
                                            "allowedAuthMethods", JSONArray()
                                                .put("PAN_ONLY")
                                                .put("CRYPTOGRAM_3DS")
                                        )
                                        .put(
                                            "allowedCardNetworks", JSONArray()
                                                .put("AMEX")
                                                .put("DISCOVER")
                                                .put("MASTERCARD")
                                                .put("VISA")
                                        )
                                )
                        )
                )
                .toString()
        )
    }

    /**
     * Asynchronous: the radio visibility changes only when the client's task completes, through
     * checkGooglePayAvailability.
     */
    private fun queryGooglePayReadiness() {
        paymentsClient.isReadyToPay(buildPaymentDataRequest())
            .addOnCompleteListener { task: Task<Boolean> ->
                checkGooglePayAvailability(
                    task
                )
            }
    }

    /**
     * Reads number, expiry and CVC from the Stripe widget's params map and joins them as
     * number/month/year/cvc before encoding. Expects validatePaymentInputs to have passed, since
     * the month is parsed with toInt.
     */
    private fun saveCardDetails() {
        val cardNumber = requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).cardParams?.typeDataParams?.get("number")
            .toString()
        var cardExpiryMonth = requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).cardParams?.typeDataParams?.get("exp_month")
            .toString()
        val cardExpiryYear = requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).cardParams?.typeDataParams?.get("exp_year")
            .toString()
        val cvc = requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).cardParams?.typeDataParams?.get("cvc")
            .toString()
        // Pads single-digit months so the token and expiry always carry two digits: month 3
        // becomes "03/…", month 11 stays "11/…".
        if (cardExpiryMonth.toInt() < 10) {
            cardExpiryMonth = "0$cardExpiryMonth"
        }
        val tokenString = "$cardNumber/$cardExpiryMonth/$cardExpiryYear/$cvc"
        val encodedToken = CardTokenEncoder().encode(tokenString)

        // The encoded token, the raw fields and Stripe's own create params all go into the shared
        // checkout model, for later pages to read.
        checkoutTicketViewModel.paymentParams.value = encodedToken
        checkoutTicketViewModel.cardNumber.value = cardNumber
        checkoutTicketViewModel.cardExpiry.value = "$cardExpiryMonth/$cardExpiryYear"
        checkoutTicketViewModel.cvc.value = cvc
        checkoutTicketViewModel.paymentMethodCreateParams.value =
            requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).paymentMethodCreateParams
    }




    /**
     * Runs the checks in a fixed order. Terms must be accepted first, with an alert when they are
     * not. A zero total then passes without any card check. Only with the card radio checked must
     * the widget's params map be non-empty.
     */
    private fun validatePaymentInputs(): Boolean {
        if (!termsAccepted) {
            val termsError = getString(R.string.terms_and_condition_error)
            createAlertDialog(
                this,
                termsError,
                null,
                null,
                null,
                null,
                null,
                true
            ).show()
            return false
        }
        if (totalAmount == 0.0) {
            return true
        }
        if (requireView().findViewById<RadioGroup>(ViewIds.rgPaymentType).checkedRadioButtonId == R.id.rbCard) {
            if (totalAmount == 0.0) {
                return true
            }
            // A null cardParams makes values null, so an untouched widget counts as not filled and
            // shows the required-fields alert.
            val isCardFilled =
                requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).cardParams?.typeDataParams?.values != null &&
                    !requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).cardParams?.typeDataParams?.values.isNullOrEmpty()
            if (!isCardFilled) {
                val emptyFieldError = getString(R.string.text_error_fields_required)
                createAlertDialog(
                    this,
                    emptyFieldError,
                    null,
                    null,
                    null,
                    null,
                    null,
                    true
                ).show()
            }
            return isCardFilled
        }
        return true
    }


    /**
     * Parameters arrive refund-first but showTermsDialog takes terms-first, so they are swapped
     * here, and null becomes an empty string so the matching section is hidden.
     */
    private fun onTermsClicked(eventRefundPolicy: String?, eventTermsLink: String?) {
        showTermsDialog(eventTermsLink ?: "", eventRefundPolicy ?: "")
    }

    /**
     * Only the card and Google Pay radio ids are handled. The card choice shows the card fields
     * and hides the Google Pay button; Google Pay does the reverse. cardPaymentSelected is what
     * handleNext later branches on.
     */
    private fun onPaymentTypeChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbCard -> {
                checkoutTicketViewModel.paymentType.value = 1
                requireView().findViewById<Group>(ViewIds.groupCreditCard).visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.googlePayButton).visibility = View.GONE
                checkoutTicketViewModel.cardPaymentSelected.value = true
            }
            R.id.rbGooglepay -> {
                checkoutTicketViewModel.paymentType.value = 1
                requireView().findViewById<Group>(ViewIds.groupCreditCard).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.googlePayButton).visibility = View.VISIBLE
                checkoutTicketViewModel.cardPaymentSelected.value = false
            }
        }
    }

    /**
     * Launches GooglePayActivity only after validation passes. The outcome comes back through
     * onActivityResult under paymentRequestCode rather than as a return value.
     */
    private fun onGooglePayClicked(view: View?) {
        if (validatePaymentInputs()) {
            val intent = Intent(requireContext(), GooglePayActivity::class.java)
            intent.putExtra(GooglePayActivity.extraCurrency, totalAmount.toString())
            intent.putExtra(GooglePayActivity.extraTotalPriceStatus, checkoutTicketViewModel.ticketId.value)
            intent.putExtra(GooglePayActivity.extraMerchantName, checkoutTicketViewModel.addonNames.value)
            intent.putExtra(GooglePayActivity.extraMinCount, checkoutTicketViewModel.minCount.value)
            intent.putExtra(GooglePayActivity.extraMaxCount, checkoutTicketViewModel.maxCount.value)
            intent.putExtra(GooglePayActivity.extraGooglePayVisible, checkoutTicketViewModel.googlePayVisible.value)
            intent.putExtra(GooglePayActivity.extraAuthMethod, checkoutTicketViewModel.city.value)
            intent.putExtra(GooglePayActivity.extraCardNetwork, checkoutTicketViewModel.zipCode.value)
            intent.putExtra(GooglePayActivity.extraAddonNames, checkoutTicketViewModel.selectedAddons.value)
            intent.putExtra(GooglePayActivity.extraSelectedAddons, checkoutTicketViewModel.selectedAddons.value)
            startActivityForResult(intent, paymentRequestCode)
        }
    }

    /**
     * Only non-blank text is posted to the checkout model. Blank input leaves the previous code in
     * place and triggers nothing.
     */
    private fun onApplyDiscountClicked(view: View?) {
        if (!requireView().findViewById<EditTextWidget>(ViewIds.etDiscount).text.isBlank()) {
            checkoutTicketViewModel.discountCodeInput.value =
                requireView().findViewById<EditTextWidget>(ViewIds.etDiscount).text
        }
    }

    private fun setupTermsToggle() {
        requireView().findViewById<ImageView>(ViewIds.cbTermsAndCondition).setOnClickListener { view: View? ->
            toggleTermsCheckbox(
                view
            )
        }
    }



    /**
     * A null name leaves the text already shown unchanged.
     */
    private fun updateEventName(eventName: String?) {
        if (eventName != null) {
            requireView().findViewById<TextView>(ViewIds.tvEventName)?.text = eventName
        }
    }

    private fun updateEventDate(date: String?) {
        if (date != null) {
            requireView().findViewById<TextView>(ViewIds.tvEventDate)?.text = date
        }
    }

    /**
     * Only stores the symbol. Amounts already shown keep their old prefix until their own observer
     * fires again.
     */
    private fun updateCurrencySymbol(symbol: String) {
        currencySymbol = symbol
    }

    /**
     * A status of 1 starts the asynchronous readiness query. Any other value, null included, hides
     * the Google Pay radio at once.
     */
    private fun onGooglePayStatusChanged(googlePayStatus: Int?) {
        if (googlePayStatus == 1) {
            queryGooglePayReadiness()
        } else {
            requireView().findViewById<RadioButton>(ViewIds.rbGooglepay).visibility = View.GONE
        }
    }

    /**
     * Both the zero-dollar group and the card fields are hidden when the formatted total equals
     * "0.00", and shown otherwise.
     */
    private fun updateTotalAmount(amount: Double?) {
        requireView().findViewById<MaterialTextView>(ViewIds.tvTotal).text = currencySymbol + amount?.let { formatDecimal(it) }
        val visibility = if (amount?.let { formatDecimal(it) } == "0.00") View.GONE else View.VISIBLE
        requireView().findViewById<Group>(ViewIds.groupZeroDollarPayment).visibility = visibility
        requireView().findViewById<View>(ViewIds.groupCreditCard).visibility = visibility
    }

    private fun updateSubTotal(amount: Double?) {
        requireView().findViewById<MaterialTextView>(ViewIds.tvSubTotal).text = currencySymbol + amount?.let { formatDecimal(it) }
    }

    private fun updateTaxes(amount: Double?) {
        requireView().findViewById<MaterialTextView>(ViewIds.tvTaxes).text = currencySymbol + amount?.let { formatDecimal(it) }
    }

    private fun updateServiceFee(amount: Double?) {
        requireView().findViewById<MaterialTextView>(ViewIds.tvServiceFee).text = currencySymbol + amount?.let { formatDecimal(it) }
    }

    /**
     * When the message is null or empty, the old text is left in place but both the text and its
     * container are hidden.
     */
    private fun updateRefundPolicy(message: String?) {
        val visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!message.isNullOrEmpty()) {
            requireView().findViewById<MaterialTextView>(ViewIds.tvRefundPolicy).text = message
        }
        requireView().findViewById<TextView>(ViewIds.tvRefundPolicy).visibility = visibility
        requireView().findViewById<View>(ViewIds.llRefundPolicy).visibility = visibility
    }

    /**
     * Null leaves the field untouched. The discount row is shown only for a valid code whose apply
     * type is not 2, matching updateDiscountSummary, which hides that row for type 2.
     */
    private fun updateDiscountVisibility(isDiscountCodeValid: Boolean?) {
        if (isDiscountCodeValid != null) {
            requireView().findViewById<EditTextWidget>(ViewIds.etDiscount).setValid(isDiscountCodeValid)
            requireView().findViewById<LinearLayout>(ViewIds.llDiscountCode).visibility =
                if (isDiscountCodeValid && checkoutTicketViewModel.discountCode.value?.discountApplyType != 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Appends to the list the adapter already holds, so the adapter must be notified after addAll
     * for the rows to appear.
     */
    private fun addCheckOutItems(listOfCheckoutItems: ArrayList<CheckoutDetailModel>) {
        listOfCheckOutItems.addAll(listOfCheckoutItems)
        checkOutDetailAdapter.notifyDataSetChanged()
    }

    /**
     * Reprices line items and rewrites the summary according to the code's apply type. Type 2
     * rebuilds the subtotal from per-ticket prices and hides the discount row. Type 1 takes paid
     * prices and the model's subtotal and shows the row. A code that is not applied resets to the
     * fee model's totals, and any other type returns before the total is rewritten.
     */
    private fun updateDiscountSummary(modal: Model.DiscountCode?) {
        if (modal != null) {
            if (modal.applied) {
                requireView().findViewById<EditTextWidget>(ViewIds.etDiscount)
                    ?.apply {
                        setText(modal.discountCode)
                        setValid(true)
                    }
                // Items match addon variations by variationId and every other category by
                // ticketId. Unmatched items keep their price. Example: ticket 7 priced 40 with a
                // discount of 10 becomes 30, and with a count of 3 adds 90 to the subtotal.
                if (modal.discountApplyType != null && modal.discountApplyType == 2) {
                    var subTotal = 0.0
                    listOfCheckOutItems.forEach { checkOutItem ->
                        modal.pricePerTicketList.forEach { pricePerTicket ->
                            when (pricePerTicket.ticketCategory) {
                                TicketCategory.ADDON -> {
                                    val variations = pricePerTicket.variations ?: ArrayList()
                                    variations.forEach { variation ->
                                        if (checkOutItem.ticketId == variation.variationId) {
                                            checkOutItem.ticketPrice =
                                                variation.priceSingleTicket - variation.perTicketDiscount
                                        }
                                    }
                                }

                                else -> {
                                    if (checkOutItem.ticketId == pricePerTicket.ticketId) {
                                        checkOutItem.ticketPrice =
                                            (pricePerTicket.priceSingleTicket - pricePerTicket.perTicketDiscount).toDouble()
                                    }
                                }
                            }
                        }
                        // The subtotal is summed here on the client, so it reflects each item's
                        // price after the loop over every pricing entry.
                        subTotal += (checkOutItem.ticketPrice * checkOutItem.ticketCount)
                    }
                    requireView().findViewById<LinearLayout>(ViewIds.llDiscountCode).visibility =
                        View.GONE
                    requireView().findViewById<MaterialTextView>(ViewIds.tvSubTotal).text =
                        currencySymbol + formatDecimal(subTotal)
                    checkOutDetailAdapter.notifyDataSetChanged()
                    discountAmount = modal.discount
                    totalAmount = modal.total
                    // Writing the total back into the fee model also fires its observer, so
                    // updateTotalAmount reruns and refreshes the zero-payment visibility.
                    feeDataViewModel.total.value = totalAmount
                    requireView().findViewById<MaterialTextView>(ViewIds.tvServiceFee).text =
                        currencySymbol + formatDecimal(modal.serviceFee)
                    requireView().findViewById<MaterialTextView>(ViewIds.tvDiscount).text =
                        "($currencySymbol${formatDecimal(modal.discount)})"
                    requireView().findViewById<MaterialTextView>(ViewIds.tvTaxes).text =
                        currencySymbol + formatDecimal(modal.tax)
                } else if (modal.discountApplyType != null && modal.discountApplyType == 1) {
                    // Prices come from the paid field, with null paid treated as 0.0. The subtotal
                    // shown then comes from the model, not from these prices.
                    listOfCheckOutItems.forEach { checkOutItem ->
                        modal.pricePerTicketList.forEach { pricePerTicket ->
                            when (pricePerTicket.ticketCategory) {
                                TicketCategory.ADDON -> {
                                    val variations = pricePerTicket.variations ?: ArrayList()
                                    variations.forEach { variation ->
                                        if (checkOutItem.ticketId == variation.variationId) {
                                            checkOutItem.ticketPrice = variation.paid?.toDouble() ?: 0.0
                                        }
                                    }
                                }

                                else -> {
                                    if (checkOutItem.ticketId == pricePerTicket.ticketId) {
                                        checkOutItem.ticketPrice = pricePerTicket.paid?.toDouble() ?: 0.0
                                    }
                                }
                            }
                        }
                    }
                    checkOutDetailAdapter.notifyDataSetChanged()
                    requireView().findViewById<LinearLayout>(ViewIds.llDiscountCode).visibility =
                        View.VISIBLE
                    discountAmount = modal.discount
                    totalAmount = modal.total
                    feeDataViewModel.total.value = totalAmount
                    requireView().findViewById<MaterialTextView>(ViewIds.tvSubTotal).text =
                        currencySymbol + formatDecimal(modal.subTotal)
                    requireView().findViewById<MaterialTextView>(ViewIds.tvServiceFee).text =
                        currencySymbol + formatDecimal(modal.serviceFee)
                    requireView().findViewById<MaterialTextView>(ViewIds.tvDiscount).text =
                        "($currencySymbol${formatDecimal(modal.discount)})"
                    requireView().findViewById<MaterialTextView>(ViewIds.tvTaxes).text =
                        currencySymbol + formatDecimal(modal.tax)
                } else {
                    // Returns before the total text below is written, so the summary keeps its
                    // earlier values for an unrecognised apply type.
                    return
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llDiscountCode).visibility =
                    View.GONE
                discountAmount = 0.0
                // With no applied code, the total, subtotal and tax are re-read from the fee model
                // and rounded to two places, and the discount shows as zero.
                totalAmount = feeDataViewModel.total.value?.roundToDecimals(2) ?: 0.0
                val subTotal = feeDataViewModel.subtotal.value?.roundToDecimals(2) ?: 0.0
                val tax =
                    feeDataViewModel.tax.value?.roundToDecimals(2) ?: 0.0
                requireView().findViewById<MaterialTextView>(ViewIds.tvSubTotal).text =
                    currencySymbol + formatDecimal(subTotal)
                requireView().findViewById<MaterialTextView>(ViewIds.tvDiscount).text = "(" + currencySymbol + "0.00)"
                requireView().findViewById<MaterialTextView>(ViewIds.tvTaxes).text =
                    currencySymbol + formatDecimal(tax)
            }
            requireView().findViewById<MaterialTextView>(ViewIds.tvTotal).text =
                currencySymbol + formatDecimal(totalAmount)
        }
    }



    /**
     * All three are scoped to the activity, so the other checkout pages that use the same activity
     * share these instances and their values.
     */
    private fun initViewModels() {
        checkoutTicketViewModel = ViewModelProvider(requireActivity())[CheckoutViewModel::class.java]
        eventDataViewModel = ViewModelProvider(requireActivity())[BuyingViewModel::class.java]
        feeDataViewModel = ViewModelProvider(requireActivity())[CheckoutTotalsViewModel::class.java]
    }

    /**
     * Every observer is bound to the view's lifecycle, so updates stop when the view is destroyed
     * even though the fragment itself may remain.
     */
    private fun observeViewModels() {
        eventDataViewModel.eventName.observe(viewLifecycleOwner, Observer { eventName ->
            updateEventName(
                eventName
            )
        })
        eventDataViewModel.eventDate.observe(viewLifecycleOwner, Observer { date ->
            updateEventDate(
                date
            )
        })
        checkoutTicketViewModel.currencySymbol.observe(viewLifecycleOwner, Observer { symbol ->
            updateCurrencySymbol(
                symbol
            )
        })
        checkoutTicketViewModel.googlePayStatus.observe(viewLifecycleOwner, Observer { googlePayStatus ->
            onGooglePayStatusChanged(
                googlePayStatus
            )
        })
        feeDataViewModel.total.observe(viewLifecycleOwner, Observer { amount -> updateTotalAmount(amount) })
        feeDataViewModel.subtotal.observe(viewLifecycleOwner, Observer { amount -> updateSubTotal(amount) })
        feeDataViewModel.tax.observe(viewLifecycleOwner, Observer { amount -> updateTaxes(amount) })
        feeDataViewModel.addServiceFee.observe(viewLifecycleOwner, Observer { amount ->
            updateServiceFee(
                amount
            )
        })
        checkoutTicketViewModel.discountCodeValid.observe(viewLifecycleOwner, Observer { isDiscountCodeValid ->
            updateDiscountVisibility(
                isDiscountCodeValid
            )
        })
        checkoutTicketViewModel.refundPolicy.observe(viewLifecycleOwner, Observer { message ->
            updateRefundPolicy(
                message
            )
        })
        // Both values are read once, here, and the click listener keeps using them, so the dialog
        // shows the terms and refund policy as they were when observers were set up.
        val eventRefundPolicy = checkoutTicketViewModel.refundPolicy.value
        val eventTermsLink = checkoutTicketViewModel.termsAndConditions.value
        requireView().findViewById<MaterialTextView>(ViewIds.tvTermsCondition).setOnClickListener { view ->
            onTermsClicked(
                eventRefundPolicy,
                eventTermsLink
            )
        }
        checkoutTicketViewModel.discountCode.observe(viewLifecycleOwner, Observer { modal ->
            updateDiscountSummary(
                modal
            )
        })
        checkoutTicketViewModel.checkoutItems.observe(
            viewLifecycleOwner,
            Observer { listOfCheckoutItems -> addCheckOutItems(listOfCheckoutItems) }
        )
    }

    /**
     * After validation, a card payment with a non-zero total saves the card and continues. With
     * Google Pay and a non-zero total it launches the sheet and returns without continuing. A zero
     * total continues with nothing saved. A null total counts as non-zero here.
     */
    override fun handleNext() {
        if (validatePaymentInputs()) {
            if (checkoutTicketViewModel.cardPaymentSelected.value == true) {
                if (feeDataViewModel.total.value != 0.0) {
                    saveCardDetails()
                }
            } else if (feeDataViewModel.total.value != 0.0) {
                // With Google Pay chosen the order is placed with the token its sheet returns
                return onGooglePayClicked(null)
            }
            pageChangeInteractor.onContinue()
        }
    }

    /**
     * Must run after onCreate, because it uses the item list, the preference helper and the fee
     * model created there.
     */
    private fun setupViews() {
        checkOutDetailAdapter = CheckoutDetailAdapter(requireContext(), listOfCheckOutItems)
        requireView().findViewById<RecyclerView>(ViewIds.rvCheckOutPaymentList).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = checkOutDetailAdapter
        }
        setupTermsToggle()
        requireView().findViewById<CardInputWidget>(ViewIds.cardInputWidget).setPostalCodeEnabled(false)
        requireView().findViewById<View>(ViewIds.event_nav_header_centered)?.visibility =
            if (preferenceHelper.shouldShowHeader()) View.VISIBLE else View.GONE
        // Seeds the local total from the fee model, with 0.0 when it has no value yet.
        totalAmount = feeDataViewModel.total.value ?: 0.0

        requireView().findViewById<AppCompatButton>(ViewIds.btnDiscountCode)
            .setOnClickListener { view -> onApplyDiscountClicked(view) }
        requireView().findViewById<View>(ViewIds.googlePayButton)
            .setOnClickListener { view -> onGooglePayClicked(view) }
        requireView().findViewById<RadioGroup>(ViewIds.rgPaymentType).setOnCheckedChangeListener {
                group: RadioGroup?,
                checkedId: Int ->
            onPaymentTypeChanged(
                group,
                checkedId
            )
        }
        // Checked after the listener is attached, so onPaymentTypeChanged runs and sets the card
        // state in the checkout model as well as in the UI.
        requireView().findViewById<RadioButton>(ViewIds.rbCard).isChecked = true
    }

    /**
     * Resets the card radio before leaving, so the page shows card fields and marks card payment
     * when it is shown again.
     */
    override fun handleBack() {
        requireView().findViewById<RadioButton>(ViewIds.rbCard).isChecked = true
        pageChangeInteractor.onBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sell_tickets_check_out_step_payment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Observers are registered here, after onViewCreated, because their callbacks look up views
     * through requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModels()
    }

    /**
     * A successful result stores the returned token, or an empty string when the extra is missing,
     * and does nothing if no intent came back. A cancel shows an alert. Any other result code is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == paymentRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let { intent ->
                        val message = intent.getStringExtra(GooglePayActivity.EXTRA_PM_TOKEN)
                        checkoutTicketViewModel.googlePayPaymentData.value = message ?: ""
                    }
                }
                Activity.RESULT_CANCELED -> {
                    createAlertDialog(this, "Payment cancelled, please try again").show()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent fragment must implement ChangePageRequestListener; otherwise this cast throws
        // when the fragment is created.
        pageChangeInteractor = parentFragment as ChangePageRequestListener

        // Initialize the Google Pay client
        paymentsClient = Wallet.getPaymentsClient(
            requireActivity(),
            Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build()
        )
        preferenceHelper = PreferenceHelper(requireContext())

        // Created here rather than with the view, so the list outlives view recreation and the
        // adapter built in setupViews wraps this same instance.
        listOfCheckOutItems = ArrayList()
        initViewModels()

    }
}
