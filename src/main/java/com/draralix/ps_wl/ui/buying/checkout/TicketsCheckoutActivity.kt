/*
 * Opens the ticket checkout screen. It fills three activity-scoped ViewModels from the launching
 * intent, then adds the first checkout fragment into the container. The event name, event id and
 * state list are set on every creation. The rest of the intent data, the priced checkout lines and
 * the attendee rows are set only when setup is not skipped and no ticket list is held yet.
 * buildCheckoutItems turns the reserved tickets into checkoutItems lines for pricing and one
 * attendeeList row per ticket unit, seat or addon unit. The ViewModels must be obtained before
 * loadStates and buildCheckoutItems run, because both write into them.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.draralix.ps_wl.common.BaseActivity
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.ui.BuyingViewModel
import com.draralix.ps_wl.ui.buying.BuyTicketsFragment
import com.draralix.ps_wl.ui.buying.ReserveTicketModel
import com.draralix.ps_wl.utils.CurrencyUtils
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.TicketCategory

/**
 * ViewModelProvider(this) scopes the ViewModels to this activity, so a fragment that requests them
 * with this activity as owner gets the same instances.
 */
class TicketsCheckoutActivity : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Holds the ticket list, the checkout lines, the attendee rows and the payment options read
     * from the intent.
     */
    private lateinit var checkoutTicketViewModel: CheckoutViewModel
    private lateinit var eventDataViewModel: BuyingViewModel
    /**
     * Holds the money amounts, each of which defaults to 0.0 when its extra is absent.
     */
    private lateinit var feeDataViewModel: CheckoutTotalsViewModel
    private lateinit var preferenceHelper: PreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tickets_checkout)

        // Created before loadCheckoutData because that method asks it whether checkout setup
        // should be skipped.
        preferenceHelper = PreferenceHelper(this)
        // Runs before the fragment transaction is committed, so the ViewModels already hold their
        // data when that transaction is scheduled.
        loadCheckoutData()   // set up input data into viewmodel
        // On recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) addBuyTicketsFragment() // open next fragment initially
    }

    private fun loadCheckoutData() {
        // The provider returns instances retained across configuration changes, and the emptiness
        // check below relies on that.
        eventDataViewModel = ViewModelProvider(this).get(BuyingViewModel::class.java)
        checkoutTicketViewModel = ViewModelProvider(this).get(CheckoutViewModel::class.java)
        feeDataViewModel = ViewModelProvider(this).get(CheckoutTotalsViewModel::class.java)

        eventDataViewModel.eventName.value = intent.getStringExtra("ARG_EVENT_NAME") //event name
        // A missing id becomes -1L.
        eventDataViewModel.eventId.value = intent.getLongExtra("ARG_EVENT_ID", -1L) // event id

        // Runs outside the skip check, so the state list is reloaded on every creation, including
        // recreations.
        loadStates()

        // When setup is skipped, none of the checkout or fee values are read from the intent, and
        // only the event name, event id and states are set. A ViewModel that survived a
        // recreation already holds the checkout and the answers entered, so it is not refilled.
        if(!preferenceHelper.shouldSkipCheckoutSetup() && checkoutTicketViewModel.ticketList.value.isNullOrEmpty()) {
            // A missing extra yields an empty list, so buildCheckoutItems then produces no
            // checkout lines and no attendees.
            checkoutTicketViewModel.ticketList.value = intent.getParcelableArrayListExtra("ARG_SELECTED_TICKETS") ?: arrayListOf()
            // Runs on the list just stored and before the other extras are read, and writes
            // checkoutItems and attendeeList.
            buildCheckoutItems(checkoutTicketViewModel.ticketList.value ?: arrayListOf())
            checkoutTicketViewModel.termsAndConditions.value = intent.getStringExtra("TERMS_AND_CONDITIONS")
            checkoutTicketViewModel.refundPolicy.value = intent.getStringExtra("REFUND_POLICY")
            checkoutTicketViewModel.surveyQuestions.value = intent.getParcelableArrayListExtra("SURVEY_QUESTION_LIST") ?: arrayListOf()
            checkoutTicketViewModel.countries.value = intent.getParcelableArrayListExtra("COUNTRY_NAME_LIST") ?: arrayListOf()
            // Missing int extras default to 0, so a zero cart id or time limit cannot be told
            // apart from an absent extra.
            checkoutTicketViewModel.cartId.value = intent.getIntExtra("CART_ID", 0)
            checkoutTicketViewModel.timeLimit.value = intent.getIntExtra("ARG_TIME_LIMIT", 0)
            checkoutTicketViewModel.currencySymbol.value = intent.getStringExtra("CURRENCY_SYMBOL")
            checkoutTicketViewModel.apiMinorVersion.value = intent.getStringExtra(GooglePayActivity.extraApiMinorVersion)
            checkoutTicketViewModel.discountMessage.value = intent.getStringExtra(GooglePayActivity.extraDiscountMessage)
            checkoutTicketViewModel.minCount.value = intent.getIntExtra(GooglePayActivity.extraMinCount, 0)
            checkoutTicketViewModel.maxCount.value = intent.getIntExtra(GooglePayActivity.extraMaxCount, 0)
            checkoutTicketViewModel.googlePayVisible.value = intent.getStringExtra(GooglePayActivity.extraGooglePayVisible)
            checkoutTicketViewModel.authMethod.value = intent.getStringExtra(GooglePayActivity.extraAuthMethod)
            checkoutTicketViewModel.cardNetwork.value = intent.getStringExtra(GooglePayActivity.extraCardNetwork)
            checkoutTicketViewModel.addonNames.value = intent.getStringArrayListExtra(GooglePayActivity.extraAddonNames)
            checkoutTicketViewModel.selectedAddons.value = intent.getStringArrayListExtra(GooglePayActivity.extraSelectedAddons)
            // Unlike the other int extras, this one defaults to 1 when absent.
            checkoutTicketViewModel.googlePayStatus.value = intent.getIntExtra(GooglePayActivity.extraGooglePayFlowType, 1)
            checkoutTicketViewModel.paymentGatewayTypeStripe.value = intent.getBooleanExtra("PAYMENT_GATEWAY_TYPE_STRIPE", false)
            checkoutTicketViewModel.defaultCountryCode.value = intent.getStringExtra("DEFAULT_COUNTRY_CODE")
            // set up input data into Fee viewmodel
            feeDataViewModel.total.value = intent.getDoubleExtra("ARG_TOTAL", 0.0)
            feeDataViewModel.tax.value = intent.getDoubleExtra("ARG_TAX", 0.0)
            feeDataViewModel.subtotal.value = intent.getDoubleExtra("ARG_SUBTOTAL", 0.0)
            feeDataViewModel.totalServiceFee.value = intent.getDoubleExtra("ARG_TOTAL_SERVICE_FEE", 0.0)
            feeDataViewModel.serviceFee.value = intent.getDoubleExtra("ARG_SERVICE_FEE", 0.0)
            feeDataViewModel.addServiceFee.value = intent.getDoubleExtra("ARG_ADD_SERVICE_FEE", 0.0)
            feeDataViewModel.serviceFeeAdded.value = intent.getBooleanExtra("ARG_IS_SERVICE_FEE_ADDED", false)
            // The card element is taken as required when this extra is absent, while the service
            // fee flag above defaults to false.
            feeDataViewModel.cardElementRequired.value = intent.getBooleanExtra("ARG_CARD_ELEMENT_REQUIRED", true)
        }

    }

    private fun addBuyTicketsFragment() {
        // commit() schedules the transaction instead of running it at once, so the fragment is
        // attached after this call returns.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(
            R.id.checkoutFragmentContainer,
            BuyTicketsFragment(), "BuyTicketsFrag"
        )
        transaction.commit()
    }

    private fun loadStates() {
        val stateList = CurrencyUtils.getStateList()

        // Empties the list the LiveData held before the new list is assigned, and the safe call
        // skips the clear when the value is null.
        checkoutTicketViewModel.states.value?.clear()
        checkoutTicketViewModel.states.value = stateList
    }

    /**
     * Produces two outputs from the reservation: priced lines in checkoutItems and one
     * TicketAttendeeModel per attendee in attendeeList. Seat ids and addon quantities are
     * collected first, because the attendee loop in step 3 uses them up as it goes.
     */
    private fun buildCheckoutItems(ticketList: ArrayList<ReserveTicketModel>) {

        // Step 1: Collect all selected seatIds from normal and other ticket types
        val selectedSeats = ArrayList<Int>()
        ticketList.forEach { ticket ->
            ticket.eventTicketRow.forEach { row ->
                row.seats.forEach { seat ->
                    if (seat.isSelected) {
                        // Seat ids from every ticket share one list, so step 3 matches seats by id
                        // across all tickets.
                        selectedSeats.add(seat.seatId)
                    }
                }
            }
        }

        // Step 2: Create a map of addon-selected variations and quantities
        val addonGroupedItems = HashMap<Int, Int>() // variationId -> quantity
        ticketList.forEach { ticket ->
            ticket.addOnItems.forEach { item ->
                if (item.variationSelected) {
                    val quantity = item.variationSelectedQuantity
                    // The quantity is assigned, not added, so when one variationId appears in two
                    // tickets the later quantity replaces the earlier one. For example, quantities
                    // 2 and then 3 for id 7 leave 3.
                    addonGroupedItems[item.variationId] = quantity
                }
            }
        }

        // Step 3: Build the checkout item list using correct quantities
        val checkoutList = ArrayList<TicketAttendeeModel>()

        // The list is cleared and then appended to in place, so earlier lines are not kept. When
        // the value is null, the safe calls skip every add below. These in-place changes do not
        // notify LiveData observers.
        checkoutTicketViewModel.checkoutItems.value?.clear()
        ticketList?.forEach { ticket ->
            if (ticket.ticketCount != 0) {
                if (ticket.eventTicketCategory == TicketCategory.ADDON) {
                    ticket.addOnItems.forEach {
                        // A named variation is priced with its own selected quantity, and an
                        // unnamed one with the ticket's count. For example, with ticketCount 4, a
                        // named variation with quantity 2 gives a line of 2, while an unnamed one
                        // gives 4.
                        if (it.variationSelected && it.variationName != null) {

                            checkoutTicketViewModel.checkoutItems.value?.add(
                                CheckoutDetailModel(
                                    it.variationId,
                                    "${ticket.ticketName} - ${it.variationName}",
                                    it.variationPrice,
                                    it.variationSelectedQuantity,
                                    ticket.ticketCurrency
                                )
                            )
                        }
                        else if (it.variationSelected && it.variationName == null) {
                            checkoutTicketViewModel.checkoutItems.value?.add(
                                CheckoutDetailModel(
                                    it.variationId,
                                    "${ticket.ticketName}",
                                    it.variationPrice,
                                    ticket.ticketCount,
                                    ticket.ticketCurrency
                                )
                            )
                        }
                    }
                }
                else {
                    checkoutTicketViewModel.checkoutItems.value?.add(
                        CheckoutDetailModel(
                            ticket.ticketId,
                            ticket.ticketName,
                            ticket.ticketPrice,
                            ticket.ticketCount,
                            ticket.ticketCurrency
                        )
                    )
                }
            }
            // Runs one pass per ticket unit, with index from 0 up to ticketCount, and runs no
            // passes for a count of zero or below.
            repeat(ticket.ticketCount) { index ->
                // attendee numbers start at 1
                val attendeeNumber = index + 1
                when (ticket.eventTicketCategory) {
                    // Each unit of a normal ticket gets one row, with a variation id of -1 and
                    // empty answer fields.
                    TicketCategory.NORMAL -> checkoutList.add(
                        TicketAttendeeModel(
                            ticket.ticketName, ticket.ticketDesc, attendeeNumber,
                            "", "", "", "", "", "", "", "", "", "", "",
                            ticket.eventTicketType,
                            null, null, null, null, null, null, null, null, // defaults (mask bits 15-22)
                            false,
                            ticket.ticketId,
                            -1,
                            0, ticket.isCheckedIn, // ownerId takes its default (mask bit 26)
                            "", 75464704, null
                        )
                    )
                    TicketCategory.ADDON -> {
                        // Add an entry for every selected addon that still has quantity left
                        ticket.addOnItems.forEach { addon ->
                            if (addon.variationSelected && addonGroupedItems.containsKey(addon.variationId)) {
                                // addonGroupedItems holds the remaining selected quantity per
                                // variationId, so an addon yields at most that many attendee rows
                                // across all repeats. For example, a quantity of 2 with
                                // ticketCount 3 gives rows for the first two repeats only.
                                if (addonGroupedItems[addon.variationId]!! > 0) {
                                    // The decrement happens only after the check above, so the
                                    // remaining quantity never drops below zero.
                                    addonGroupedItems[addon.variationId] = addonGroupedItems[addon.variationId]!! - 1

                                    // An addon without a variation name is labelled with the
                                    // ticket name alone, in the same way as its checkout line.
                                    val displayName =
                                        if (addon.variationName == null) ticket.ticketName
                                        else "${ticket.ticketName} - ${addon.variationName}"

                                    checkoutList.add(
                                        TicketAttendeeModel(
                                            displayName, ticket.ticketDesc, attendeeNumber,
                                            "", "", "", "", "", "", "", "", "", "", "",
                                            ticket.eventTicketType,
                                            null, null, null, null, null, null, null, null, // defaults (mask bits 15-22)
                                            false,
                                            ticket.ticketId,
                                            addon.variationId,
                                            0, ticket.isCheckedIn, // ownerId takes its default (mask bit 26)
                                            "", 75464704, null
                                        )
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Reset on each pass so that each pass can take one seat; once it is set,
                        // the check below skips the remaining seats in that pass. For example,
                        // with ticketCount 2 and selected seats 10 then 11, pass one takes 10 and
                        // pass two takes 11. If only one seat is selected, the second pass adds no
                        // row.
                        var seatTaken = false
                        ticket.eventTicketRow.forEach { row ->
                            row.seats.forEach { seat ->
                                if (!seatTaken && selectedSeats.contains(seat.seatId)) {
                                    // Removing the seat id means a seat matched on one repeat is
                                    // not matched again. Each pass of repeat therefore takes the
                                    // next still-selected seat, and the same seat never gets two
                                    // attendees.
                                    seatTaken = true
                                    selectedSeats.remove(seat.seatId) // prevent repeated mapping
                                    checkoutList.add(
                                        TicketAttendeeModel(
                                            "${ticket.ticketName} - ${row.rowName} - Seat ${seat.seatNo}",
                                            ticket.ticketDesc, attendeeNumber,
                                            "", "", "", "", "", "", "", "", "", "", "",
                                            ticket.eventTicketType,
                                            null, null, null, null, null, null, null, null, // defaults (mask bits 15-22)
                                            false,
                                            ticket.ticketId,
                                            -1,
                                            0, ticket.isCheckedIn, // ownerId takes its default (mask bit 26)
                                            "", 75464704, null
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Assigned as a new list, unlike checkoutItems, so observers of attendeeList are notified.
        checkoutTicketViewModel.attendeeList.value = checkoutList
    }

    companion object {

    }

}
