/*
 * Receives the result of a Stripe token request during checkout. On success it forwards the buyer,
 * ticket and pricing details held in its fields, together with the token id, to the fragment's
 * createTicketSale and tracks the returned request; on failure it shows a processing-error dialog
 * and hides the checkout loader. The event id, sale id and pending request are passed as
 * Ref.ObjectRef holders, so values the caller writes into them before the callback fires are seen
 * here, and the new request is written back where the caller can reach it.
 */
package com.draralix.ps_wl.ui.buying.checkout

import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.tickets.TicketSelling
import com.draralix.ps_wl.utils.createAlertDialog
import com.stripe.android.ApiResultCallback
import com.stripe.android.model.Token
import kotlin.jvm.internal.Ref
import io.reactivex.disposables.Disposable

class BuyTicketsCheckOutTokenCallback(
    private val ticketListRequest: Ref.ObjectRef<Disposable?>,
    private val fragment: BuyTicketsCheckOutFragment,
    private val eventIdRef: Ref.ObjectRef<String?>,
    private val fee: Double?,
    private val email: String?,
    private val firstName: String?,
    private val lastName: String?,
    private val phone: String?,
    private val address1: String?,
    private val address2: String?,
    private val city: String?,
    private val state: String?,
    private val zipCode: String?,
    private val phoneCode: Int?,
    private val countryId: Int?,
    private val paymentMethod: String?,
    private val ticketDataItems: List<TicketSelling.CreateTicketSaleRequest.TicketDataItem>,
    private val ticketOwnerDataItems: List<TicketSelling.CreateTicketSaleRequest.TicketOwnerDataItem>,
    private val saleIdRef: Ref.ObjectRef<Int?>,
    private val discount: Double?,
    private val quantity: Int?,
    private val couponCode: String?,
) : ApiResultCallback<Token> {

    /**
     * The sale is created only after the token succeeds, with the token id passed as token.
     */
    override fun onSuccess(result: Token) {
        // eventIdRef and saleIdRef are read when the token arrives, not when the callback was
        // built.
        ticketListRequest.element = fragment.createTicketSale(
            eventIdRef.element,
            fee,
            email,
            firstName,
            lastName,
            phone,
            address1,
            address2,
            city,
            state,
            zipCode,
            phoneCode,
            countryId,
            paymentMethod,
            ticketDataItems,
            ticketOwnerDataItems,
            saleIdRef.element,
            discount,
            quantity,
            result.id,
            couponCode
        )

        // The non-null assertion depends on createTicketSale having just returned a non-null
        // request. The request is added to the fragment's disposables only when disposables is
        // non-null.
        fragment.disposables?.add(ticketListRequest.element!!)
    }

    /**
     * No sale is created on failure and the exception is not inspected; the user sees only the
     * generic processing-error text.
     */
    override fun onError(exception: Exception) {
        fragment.createAlertDialog(fragment.getString(R.string.text_common_processing_error))
            .show()
        fragment.hideCheckoutLoader()
    }

}
