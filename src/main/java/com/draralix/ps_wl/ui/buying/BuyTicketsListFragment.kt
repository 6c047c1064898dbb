package com.draralix.ps_wl.ui.buying

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.ui.BuyingViewModel
import com.draralix.ps_wl.ui.buying.checkout.CheckoutDetailAdapter
import com.draralix.ps_wl.ui.buying.checkout.CheckoutViewModel

/**
 * Screen BuyTicketsFragment shows to logged-in buyers: the selected ticket lines held by the
 * activity's CheckoutViewModel. Its button posts true to checkoutOpen, which makes
 * BuyTicketsFragment switch to checkout; checkout posting false brings this screen back.
 * Opened for an event with no lines (Events and Schedule tabs), it shows that event's tickets in
 * the Tickets tab's TicketsFragment, whose Next opens the checkout with the chosen lines.
 */
class BuyTicketsListFragment : Fragment() {

    private lateinit var checkoutViewModel: CheckoutViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkoutViewModel = ViewModelProvider(requireActivity())[CheckoutViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_buy_tickets_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (checkoutViewModel.checkoutItems.value.isNullOrEmpty()) {
            view.findViewById<View>(R.id.llTicketLines)!!.visibility = View.GONE
            val eventId = ViewModelProvider(requireActivity())[BuyingViewModel::class.java].eventId.value
            if (savedInstanceState == null) childFragmentManager.commit {
                add(R.id.flEventTickets, TicketsFragment().apply { arguments = bundleOf("ARG_EVENT_ID" to eventId) })
            }
            return
        }
        val ticketLines = view.findViewById<RecyclerView>(R.id.rvBuyTicketsList)!!
        ticketLines.layoutManager = LinearLayoutManager(requireContext())
        ticketLines.adapter = CheckoutDetailAdapter(
            requireContext(), checkoutViewModel.checkoutItems.value ?: arrayListOf()
        )

        view.findViewById<MaterialButton>(R.id.btnBuyTicketsCheckout)!!.setOnClickListener {
            checkoutViewModel.checkoutOpen.value = true
        }
    }
}
