/*
 * Lists each checkout line from a CheckoutDetailModel as a count-and-name label with the line's
 * total price beside it.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.utils.formatDecimal

class CheckoutDetailAdapter(
    private val context: Context,
    listOfCheckOutItems: ArrayList<CheckoutDetailModel>
) : RecyclerView.Adapter<CheckoutDetailAdapter.CheckoutDetailViewHolder>() {

    /**
     * Holds the list passed in, not a copy, so changes made to that list appear once the adapter
     * is notified.
     */
    private var checkOutItems: ArrayList<CheckoutDetailModel>

    init {
        this.checkOutItems = listOfCheckOutItems
    }

    class CheckoutDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ticketNameView: MaterialTextView = itemView.findViewById(R.id.checkoutTicketName)
        val ticketValueView: MaterialTextView = itemView.findViewById(R.id.checkoutTicketValue)
    }

    override fun onBindViewHolder(holder: CheckoutDetailViewHolder, position: Int) {
        val checkoutItem = checkOutItems[position]

        // Reads as, for example, 3 x General for three tickets of one type.
        holder.ticketNameView.text =
            "${checkoutItem.ticketCount} x ${checkoutItem.ticketName}"

        // Shows the line total, not the unit price: ticketPrice 12.5 with ticketCount 2 gives the
        // currency followed by formatDecimal(25.0).
        holder.ticketValueView.text =
            checkoutItem.ticketCurrency + formatDecimal(checkoutItem.ticketPrice * checkoutItem.ticketCount)
    }

    override fun getItemCount(): Int {
        return checkOutItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutDetailViewHolder {
        return CheckoutDetailViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_checkout_detail, parent, false)
        )

    }
}
