/*
 * Shows one offer fetched by id and lets the user redeem it. The id comes from the arguments
 * written by newInstance; setupViews reads it, starts the detail request and wires the redeem and
 * close buttons. Both requests run on the io scheduler, deliver to the main thread and are tracked
 * in a CompositeDisposable that onDestroyView clears, so their handlers touch the binding only
 * while the view exists. Each request shows the loader first, and every success, failure, error or
 * offline outcome hides it. The offer name saved from the detail response later titles the
 * redeemed layout.
 */
package com.draralix.ps_wl.ui.alerts

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.binding.RedeemOfferBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.alerts.AlertsModel
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ReedemOfferFragment : BaseFragment("RedeemOfferFragment") {
    private lateinit var preference: PreferenceHelper
    private lateinit var networkHelper: NetworkErrorHandler
    private var binding: RedeemOfferBinding? = null
    /**
     * Filled by the detail response and shown by handleRedeemResponse; if a redeem succeeds before
     * the details arrive, the redeemed title is left empty.
     */
    private var offerName: String = ""
    /**
     * Assigned in onCreate and never set back to null, so the ?. calls after that always add.
     */
    private var disposables: CompositeDisposable? = null
    companion object Factory {
        /**
         * Arguments go into a Bundle so they are restored when the system recreates the fragment;
         * the keys must match the ones read in setupViews.
         */
        fun newInstance(title: String, message: String, offerId: Int): ReedemOfferFragment {
            val fragment = ReedemOfferFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            bundle.putInt("offer_id", offerId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun handleOfferDetailResponse(response: AlertsModel.OfferDetailResponse) {
        // A null success counts as failure. Failure passes goBack true, so the dialog's negative
        // button closes the screen.
        if (response.success == true) {
            offerName = response.data?.offerDetail?.offerName ?: ""
            requireBinding().tvTitle.text = response.data?.offerDetail?.offerName ?: ""

            requireBinding().tvDescription.text =
                response.data?.offerDetail?.offerDescription ?: ""

        } else {
            showMessage(NetworkErrorHandler.getErrorMessage(response.error), true)
        }
        hideProgress()
    }

    private fun handleRedeemResponse(offerResponse: AlertsModel.RedeemOfferResponse) {
        // Success swaps the confirm layout for the redeemed one; failure keeps the confirm layout
        // and does not leave, so the redeem button can be pressed again.
        if(offerResponse.success == true) {
            requireBinding().clConfirmRedeemLayout.visibility = View.GONE
            requireBinding().clRedeemOfferLayout.visibility = View.VISIBLE
            requireBinding().tvTitle1.text = offerName
        } else {
            showMessage(NetworkErrorHandler.getErrorMessage(offerResponse.error))
        }
        hideProgress()
    }

    private fun handleError(error: Throwable?, goBack: Boolean) {
        // A null throwable, or one that toNetworkError maps to null, shows no dialog, but the
        // loader is still hidden below.
        error?.run {
            networkHelper.toNetworkError(this)?.also { networkError ->
                val message = networkError.message
                var negativeBtnMessage: String? = null
                var negativeBtnHandler: DialogInterface.OnClickListener? = null
                // Only the go-back case gets a negative button, whose handler closes the screen.
                if (goBack) {
                    negativeBtnMessage = getString(R.string.text_btn_go_back)
                    negativeBtnHandler = DialogInterface.OnClickListener { _, _ ->
                        closeScreen()
                    }
                }
                this@ReedemOfferFragment.createAlertDialog(message, null, negativeBtnMessage, null, negativeBtnHandler, null).show()
            }
        }

        hideProgress()
    }

    private fun showMessage(message: String?, goBack: Boolean = false) {
        // A null or blank message falls back to the generic processing error text, so the dialog
        // never opens empty.
        val literalMessage = message.takeIf { !it.isNullOrBlank() } ?: getString(R.string.text_common_processing_error)
        var negativeBtnHandler: DialogInterface.OnClickListener? = null
        if (goBack) {
            negativeBtnHandler = DialogInterface.OnClickListener { _, _ ->
                closeScreen()
            }
        }
        createAlertDialog(literalMessage, null, null, null, negativeBtnHandler, null).show()
        hideProgress()
    }

    private fun fetchOfferDetail(offerId: Int) {
        // The loader is shown before the connectivity check, so the offline branch must hide it
        // itself.
        showProgress()
        if(networkHelper.isNetworkAvailable()) {
            disposables?.add(RetrofitClient.api
                .getOfferDetail(
                    header = RequestHeaders.buildHeaders(requireContext()),
                    userId = preference.getSessionId(),
                    appId = 252,
                    offerId = offerId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleOfferDetailResponse) { throwable ->
                    throwable.printStackTrace()
                    // goBack true: a failed detail load offers a button that closes the screen.
                    handleError(throwable, true)
                })
        } else {
            val message = resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message, null, null, null, null, null, true).show()
            hideProgress()
        }
    }

    private fun redeemOffer(offerId: Int) {
        showProgress()
        if(networkHelper.isNetworkAvailable()) {
            disposables?.add(RetrofitClient.api
                .redeemOfferAlert(
                    header = RequestHeaders.buildHeaders(requireContext()),
                    request = AlertsModel.RedeemOfferRequest(
                        userId = preference.getSessionId(),
                        appId = 252,
                        offerId = offerId
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRedeemResponse) { throwable ->
                    throwable.printStackTrace()
                    // goBack false: a failed redeem leaves the user on the confirm layout.
                    handleError(throwable, false)
                })
        } else {
            val message = resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message, null, null, null, null, null, true).show()
            hideProgress()
        }
    }

    private fun requireBinding(): RedeemOfferBinding {
        // Throws outside the span between onCreateView and onDestroyView; response handlers reach
        // it only while subscribed, and their subscriptions are cleared in onDestroyView.
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both helpers are built here, before any view exists, because fetchOfferDetail, started
        // from onViewCreated, needs them.
        preference = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        disposables = CompositeDisposable()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RedeemOfferBinding.inflate(inflater ,container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Cleared before the view is destroyed so the fragment holds no reference to a dead view
        // hierarchy, and drops the requests still on their way.
        binding = null
        // clear, unlike dispose, leaves the container usable, so a view created again from the
        // back stack can still add new requests.
        disposables?.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resetState()
        setupViews()
    }
    private fun resetState() {

        setTitleAndToggle("", false)
    }

    private fun setupViews() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        val toolbarColor = context?.resources?.getColor(R.color.color_black)
        toolbar!!.setBackgroundColor(toolbarColor!!)
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        // getInt returns 0 for a missing key and missing arguments also give 0, so a request is
        // still sent, with id 0.
        val offerId = arguments?.getInt("offer_id") ?: 0
        // Runs on every view creation, so returning to this fragment loads the details again.
        fetchOfferDetail(offerId)
        // Redeem uses the same id as the detail request; each tap sends a new request and shows
        // the loader again.
        requireBinding().btnRedeem.setOnClickListener {
            redeemOffer(offerId)
        }
        requireBinding().btnClose.setOnClickListener {
            closeScreen()
        }
    }

    private fun showProgress() {
        requireBinding().loader.root.visibility = View.VISIBLE
    }

    private fun hideProgress() {

        // Every response and error path calls this to undo showProgress.
        requireBinding().loader.root.visibility = View.GONE
    }
}
