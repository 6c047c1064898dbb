/*
 * Hosts the ticket-buying flow by swapping two child fragments, a ticket list and a checkout,
 * inside fragmentContainerView, and lays a success screen over them in fcvSuccessScreen.
 * onViewCreated picks the first screen from the login state. Later swaps come from the
 * activity-scoped CheckoutViewModel: checkoutOpen goes through onCheckoutStateChanged into
 * pendingFragment and then commitPendingFragment. currentFragment tracks the visible child so that
 * a repeated request for the same screen is skipped. The view models must be fetched in onCreate
 * before the observers are attached, and the shared timer is stopped whenever this view is
 * destroyed.
 */
package com.draralix.ps_wl.ui.buying

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.ui.buying.checkout.BuyTicketsCheckOutFragment
import com.draralix.ps_wl.ui.buying.checkout.CheckoutViewModel
import com.draralix.ps_wl.utils.PreferenceHelper

class BuyTicketsFragment : Fragment() {

    /**
     * Activity-scoped, so the countdown it holds is shared with other fragments of the same
     * activity.
     */
    private lateinit var timerViewModel: TimerViewModel
    private lateinit var checkoutViewModel: CheckoutViewModel
    private lateinit var preferenceHelper: PreferenceHelper

    /**
     * The child shown in fragmentContainerView; it is a plain field, so it starts as null again
     * when this fragment is recreated.
     */
    private var currentFragment: Fragment? = null
    /**
     * Screen requested by onCheckoutStateChanged; null means no swap is needed, and
     * commitPendingFragment clears it after committing.
     */
    private var pendingFragment: Fragment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_buy_tickets, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are attached again for the next view.
        checkoutViewModel.checkoutOpen.observe(viewLifecycleOwner) { showCheckout ->
            onCheckoutStateChanged(
                showCheckout
            )
        }
        checkoutViewModel.ticketSaleCreated.observe(viewLifecycleOwner) { success ->
            onPurchaseSuccessChanged(success)
        }
    }

    /**
     * A null state is ignored. True asks for checkout and false for the list, but a logged-out
     * user on false leaves the whole activity instead of seeing the list. Example: checkout is
     * current and false arrives while logged in, so pendingFragment becomes a new list fragment
     * and the commit removes the checkout.
     */
    private fun onCheckoutStateChanged(showCheckout: Boolean?) {
        if (showCheckout != null) {
            if (showCheckout) {
                if (currentFragment is BuyTicketsCheckOutFragment) {
                    pendingFragment = null
                } else {
                    pendingFragment = BuyTicketsCheckOutFragment()
                }
            } else {
                if (!preferenceHelper.isLoggedIn()) {
                    finishWithResult()
                    return
                }
                if (currentFragment is BuyTicketsListFragment) {
                    pendingFragment = null
                } else {
                    pendingFragment = BuyTicketsListFragment()
                }
            }
            commitPendingFragment()
        }
    }

    /**
     * Only true adds the success screen; false and null do nothing. It goes into its own container
     * on top of the flow, tagged with PurchaseSuccessfulFragment.FRAGMENT_TAG.
     */
    private fun onPurchaseSuccessChanged(success: Boolean?) {
        if (success == true) {
            childFragmentManager.commit {
                add(
                    R.id.fcvSuccessScreen,
                    PurchaseSuccessfulFragment(),
                    PurchaseSuccessfulFragment.FRAGMENT_TAG
                )
            }
        }
    }

    /**
     * Returns RESULT_OK with an empty intent to whatever started the activity, then finishes it.
     */
    private fun finishWithResult() {
        val intent = Intent()
        requireActivity().setResult(AppCompatActivity.RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timerViewModel = ViewModelProvider(requireActivity())[TimerViewModel::class.java]
        checkoutViewModel = ViewModelProvider(requireActivity())[CheckoutViewModel::class.java]
        preferenceHelper = PreferenceHelper(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only on a fresh start; after recreation the child fragment manager restores the
        // children it had, so adding them here would create duplicates.
        if (savedInstanceState == null) {
            if (preferenceHelper.isLoggedIn()) {
                //if user already registered
                showTicketListFragment()
            } else {
                //if user is not registered
                showCheckOutFragment()
            }
        }
    }

    private fun showCheckOutFragment() {
        if (currentFragment is BuyTicketsCheckOutFragment) {
            return
        }

        // Any checkout still registered under its tag is removed and replaced by a new instance in
        // the same transaction, so checkout never resumes old state.
        val transaction = childFragmentManager.beginTransaction()
        val alreadyCheckoutFragment = childFragmentManager.findFragmentByTag(
            BuyTicketsCheckOutFragment.TAG
        ) as BuyTicketsCheckOutFragment?
        var checkoutFragment: BuyTicketsCheckOutFragment? = null
        if (alreadyCheckoutFragment == null) {
            checkoutFragment = BuyTicketsCheckOutFragment()
        } else {
            transaction.remove(alreadyCheckoutFragment)
            checkoutFragment = BuyTicketsCheckOutFragment()
        }
        transaction.add(
            R.id.fragmentContainerView,
            checkoutFragment,
            BuyTicketsCheckOutFragment.TAG
        )

        // The previous child is hidden, not removed, so a list fragment keeps its state for later
        // reuse.
        currentFragment?.let {
            transaction.hide(it)
        }

        transaction.commit()
        currentFragment = checkoutFragment
    }

    private fun showTicketListFragment() {
        if (currentFragment is BuyTicketsListFragment) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()

        // The list is looked up by the literal tag it was added with; commitPendingFragment uses
        // the same string.
        val alreadyListFragment =
            childFragmentManager.findFragmentByTag("BuyTicketsListFrag") as BuyTicketsListFragment?
        val checkoutFragment =
            childFragmentManager.findFragmentByTag(BuyTicketsCheckOutFragment.TAG) as BuyTicketsCheckOutFragment?

        val listFragment: BuyTicketsListFragment
        if (alreadyListFragment == null) {
            listFragment = BuyTicketsListFragment()
            transaction.add(
                R.id.fragmentContainerView,
                listFragment,
                "BuyTicketsListFrag"
            )
        } else {
            listFragment = alreadyListFragment
            transaction.show(listFragment)
        }

        // Leaving checkout removes it, and the view model is reset after the commit so the next
        // checkout begins empty.
        if (checkoutFragment != null) {
            transaction.remove(checkoutFragment)
        }

        currentFragment?.let {
            transaction.hide(it)
        }

        transaction.commit()
        currentFragment = listFragment
        if (checkoutFragment != null) {
            checkoutViewModel.reset()
        }
    }

    /**
     * Uses the same tags as showCheckOutFragment and showTicketListFragment: the list is reused
     * when it exists, while checkout is always the new one and is removed, not hidden, on leaving
     * it, with its state reset, so each checkout starts from scratch.
     */
    private fun commitPendingFragment() {
        if (pendingFragment == null) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        // Only the list tag is searched for reuse; a checkout request always adds the new instance
        // held in pendingFragment.
        val tag = if (pendingFragment is BuyTicketsListFragment) "BuyTicketsListFrag" else BuyTicketsCheckOutFragment.TAG
        var fragment = if (pendingFragment is BuyTicketsListFragment) childFragmentManager.findFragmentByTag(tag) else null
        if (fragment == null) {
            fragment = pendingFragment!!
            transaction.add(R.id.fragmentContainerView, fragment, tag)
        } else {
            transaction.show(fragment)
        }

        currentFragment?.let {
            if (it is BuyTicketsCheckOutFragment) transaction.remove(it) else transaction.hide(it)
        }
        transaction.commit()
        // Checked before currentFragment is overwritten, because the reset depends on which child
        // was just left.
        if (currentFragment is BuyTicketsCheckOutFragment) checkoutViewModel.reset()
        currentFragment = fragment
        pendingFragment = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the activity-scoped countdown so it does not keep posting after this screen's view
        // is gone.
        timerViewModel.stopTimer()
    }

    companion object
}
