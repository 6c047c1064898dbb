package com.draralix.ps_wl.ui.buying

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.ui.buying.checkout.CheckoutDetailAdapter
import com.draralix.ps_wl.ui.buying.checkout.CheckoutViewModel

/**
 * Screen BuyTicketsFragment shows to logged-in buyers: the selected ticket lines held by the
 * activity's CheckoutViewModel. Its button posts true to loadingEvent, which makes
 * BuyTicketsFragment switch to checkout; checkout posting false brings this screen back.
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
        val ticketLines = view.findViewById<RecyclerView>(R.id.rvBuyTicketsList)!!
        ticketLines.layoutManager = LinearLayoutManager(requireContext())
        ticketLines.adapter = CheckoutDetailAdapter(
            requireContext(), checkoutViewModel.checkoutItems.value ?: arrayListOf()
        )

        view.findViewById<MaterialButton>(R.id.btnBuyTicketsCheckout)!!.setOnClickListener {
            checkoutViewModel.loadingEvent.value = true
        }
    }
}
