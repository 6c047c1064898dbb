/*
 * Full-screen success page shown after a ticket sale; its only action is to finish the hosting
 * activity with RESULT_OK. onViewCreated restyles the toolbar. The close button, the
 * back-to-tickets row and the system back press all lead to finishWithResult. The back callback is
 * registered in onCreate without a lifecycle owner, so it stays active until onDestroyView removes
 * it.
 */
package com.draralix.ps_wl.ui.buying

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.ui.buying.checkout.CheckoutViewModel

class PurchaseSuccessfulFragment : BaseFragment(FRAGMENT_TAG) {

    private lateinit var backPressCallback: OnBackPressedCallback
    /**
     * Lazy because the activity is not attached when the fragment is constructed, and
     * requireActivity would throw then.
     */
    private val backPressDispatcher by lazy { requireActivity().onBackPressedDispatcher }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_purchase_successful, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // Both listeners use safe calls, so a layout without these views simply gets no click
        // handling.
        requireView().findViewById<ImageButton>(ViewIds.ibDrawer)?.setOnClickListener {
            onDrawerClicked(
            it
        )
        }
        requireView().findViewById<LinearLayout>(ViewIds.llBackToBuyTickets)?.setOnClickListener {
            onBackToBuyTicketsClicked(
            it
        )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        // Added without a lifecycle owner, so it stays enabled whatever the started state. As the
        // most recently added callback, it takes the back press ahead of earlier ones until it is
        // removed.
        backPressCallback = backPressDispatcher.addCallback {
            onBackPressed()
        }
    }

    override fun onDestroyView() {
        // Removed before the view goes away, so later back presses fall through to the other
        // handlers.
        backPressCallback.remove()
        super.onDestroyView()
    }

    private fun initViewModel() {
        ViewModelProviders.of(requireActivity())[CheckoutViewModel::class.java]
    }

    /**
     * Switches the toolbar into its success form. The app icon and success title are shown and the
     * other two titles hidden. The drawer button is reused as a close button with its own icon,
     * while the separate close button is hidden. These lookups use !!, so the layout must contain
     * every one of these ids.
     */
    private fun setupToolbar() {
        requireView().findViewById<ImageView>(ViewIds.ivAppIcon)!!.visibility = View.VISIBLE
        requireView().findViewById<MaterialTextView>(ViewIds.tvToolbarTitleSuccess)!!.text =
            resources.getString(R.string.success)
        requireView().findViewById<MaterialTextView>(ViewIds.tvToolbarTitle)!!.visibility = View.GONE
        requireView().findViewById<MaterialTextView>(ViewIds.tvToolbarTitleSuccess)!!.visibility =
            View.VISIBLE
        requireView().findViewById<MaterialTextView>(ViewIds.tvToolbarTitle2)!!.visibility =
            View.GONE
        requireView().findViewById<ImageButton>(
            ViewIds.ibDrawer
        )!!.setImageDrawable(resources.getDrawable(R.drawable.ic_close_purchase_succesfull))
        requireView().findViewById<ImageButton>(ViewIds.ibDrawer)!!.visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(ViewIds.ibClose)!!.visibility = View.GONE
    }

    /**
     * Every exit path of this screen ends the same way.
     */
    private fun onDrawerClicked(view: View) {
        finishWithResult()
    }

    private fun onBackToBuyTicketsClicked(view: View) {
        finishWithResult()
    }

    private fun onBackPressed() {
        finishWithResult()
    }

    /**
     * Sets RESULT_OK with an empty intent and finishes the hosting activity.
     */
    private fun finishWithResult() {
        val intent = Intent()
        requireActivity().setResult(AppCompatActivity.RESULT_OK, intent)
        requireActivity().finish()
    }

    companion object {
        const val FRAGMENT_TAG = "PurchaseSuccessfulFrag"
    }
}
