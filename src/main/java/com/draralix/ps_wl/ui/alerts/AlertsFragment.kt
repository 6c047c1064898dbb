/*
 * Shows the user's offer alerts in a pull-to-refresh list, opens the redeem screen for a tapped
 * live offer and removes an alert through its action. Each resume and each pull fetches the list
 * on an io thread and handles the reply on the main thread, refilling in place the alertsList that
 * setupRecycler gave the adapter. A removal carries the tapped position through to its handler,
 * which deletes that row. Every request joins one CompositeDisposable cleared with the view, and
 * each outcome path ends the loading state through hideLoader.
 */
package com.draralix.ps_wl.ui.alerts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.draralix.ps_wl.binding.FragmentAlertsBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.alerts.AlertsModel
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AlertsFragment : BaseFragment("AlertsFragment"), PageCallbacks {
    /**
     * Null outside the onCreateView to onDestroyView window; requireBinding throws there, so only
     * view-lifetime code may use it.
     */
    private var binding: FragmentAlertsBinding? = null
    private val requireBinding get() = binding!!

    private lateinit var preference: PreferenceHelper
    private lateinit var networkHelper: NetworkErrorHandler
    /**
     * Assigned in setupRecycler and shared with the adapter, so handlers must change it in place
     * and then notify the adapter rather than replace it.
     */
    private lateinit var alertsList: MutableList<AlertsModel.OffersItem>
    /**
     * Created once in onCreate; onDestroyView calls clear, not dispose, so the same container
     * still accepts subscriptions for the next view.
     */
    private var disposables: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        disposables = CompositeDisposable()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentAlertsBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Releasing the binding lets the view hierarchy be collected while the fragment instance
        // lives on. Requests still on their way are dropped with it.
        binding = null
        disposables?.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume uses the full-screen loader; onResume follows onViewCreated, so
        // binding and alertsList are ready by then.
        fetchAlerts(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecycler()

        requireBinding.refreshLayout.setOnRefreshListener {
            // A pull uses the swipe spinner instead of the full-screen loader and disables the
            // list until hideLoader runs.
            fetchAlerts(true)
        }
    }

    private fun fetchAlerts(isRefreshing: Boolean) {
        // Loading starts before the connectivity check, so the offline branch below must end it
        // with hideLoader.
        setLoading(isRefreshing)

        if (networkHelper.isNetworkAvailable()) {
            disposables?.add(RetrofitClient.getApi()
                .getAlertList(
                    RequestHeaders.buildHeaders(requireContext()),
                    preference.getToken(),
                    252
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleAlertResponse(response) },
                    { e ->
                        e.printStackTrace()
                        showNetworkError(e)
                    }
                ))
        } else {
            // The current list is left untouched here; the empty-state text is shown together with
            // a no-connection dialog.
            requireBinding.noAlertText.visibility = View.VISIBLE
            val dialog = this@AlertsFragment.createAlertDialog(
                resources.getString(R.string.text_error_no_internet_connection),
                cancelable = true
            )
            dialog.show()
            hideLoader()
        }
    }

    private fun handleAlertResponse(response: AlertsModel.AlertResponse) {
        alertsList.clear()

        if (response.success) {
            // Any null link in data, offers or an individual item is skipped: offers [a, null, b]
            // adds two items, and null offers adds none.
            response.data?.offers?.filterNotNull()?.let { alertsList.addAll(it) }
            requireBinding.alertList.adapter?.notifyDataSetChanged()

            if (alertsList.size > 0) {
                requireBinding.noAlertText.visibility = View.GONE
            } else {
                requireBinding.noAlertText.visibility = View.VISIBLE
            }
        } else {
            requireBinding.noAlertText.visibility = View.VISIBLE
            // showMessage substitutes a generic text when the server message is null or blank and
            // hides the loader itself.
            showMessage(NetworkErrorHandler.getErrorMessage(response.error))

        }

        hideLoader()
    }

    /**
     * A pull shows the spinner and blocks the list; any other call shows the loader overlay
     * instead, and hideLoader resets both.
     */
    private fun setLoading(isRefreshing: Boolean) {
        if (isRefreshing) {
            requireBinding.refreshLayout.isRefreshing = true
            requireBinding.alertList.isEnabled = false
        } else {
            requireBinding.alertLoader.root.visibility = View.VISIBLE
        }
    }

    /**
     * position is the adapter index captured at tap time and used unchanged when the reply
     * arrives.
     */
    private fun removeOffer(offerId: Int, position: Int) {
        setLoading(false)
        if (networkHelper.isNetworkAvailable()) {
            disposables?.add(RetrofitClient.getApi().removeOfferAlert(
                RequestHeaders.buildHeaders(requireContext()),
                AlertsModel.RemoveAlertRequest(preference.getToken(), 252, offerId)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleRemoveAlertResponse(response, position) },
                    { e ->
                        e.printStackTrace()
                        showNetworkError(e)
                    }
                ))
        } else {
            val dialog = this@AlertsFragment.createAlertDialog(
                resources.getString(R.string.text_error_no_internet_connection),
                cancelable = true
            )
            dialog.show()
            hideLoader()
        }
    }

    private fun handleRemoveAlertResponse(
        response: AlertsModel.RemoveAlertResponse,
        position: Int
    ) {
        if (response.success) {
            // notifyItemRemoved updates only the removed row, and later rows shift up by one.
            alertsList.removeAt(position)
            requireBinding.alertList.adapter?.notifyItemRemoved(position)
        } else {
            if(response.error.code != 1316)
                // For any other failure code the list is unchanged and the server's message is
                // shown.
                showMessage(NetworkErrorHandler.getErrorMessage(response.error))
            else {
                // Error code 1316 removes the item locally as well
                alertsList.removeAt(position)
                requireBinding.alertList.adapter?.notifyItemRemoved(position)
            }
        }

        hideLoader()
    }

    private fun hideLoader() {
        requireBinding.alertLoader.root.visibility = View.GONE
        requireBinding.refreshLayout.isRefreshing = false
        requireBinding.alertList.isEnabled = true
    }

    /**
     * When toNetworkError yields null no dialog appears, but the loader is still hidden.
     */
    private fun showNetworkError(e: Throwable) {
        val error = networkHelper.toNetworkError(e)
        if (error != null) {
            val message = error.message
            val dialog = this@AlertsFragment.createAlertDialog(
                message
            )
            dialog.show()
        }
        hideLoader()
    }

    private fun showMessage(msg: String?) {
        // Null, empty or whitespace-only text falls back to the generic processing-error string.
        val message = if (msg.isNullOrBlank())
            getString(R.string.text_common_processing_error)
        else
            msg

        val dialog = this@AlertsFragment.createAlertDialog(
            message
        )
        dialog.show()
        hideLoader()
    }

    private fun setupToolbar() {
        val title = getString(R.string.text_title_alerts)
        setTitleAndToggle(title, false)
    }

    private fun setupRecycler() {
        // A fresh list and adapter are created on each view creation, since a recreated view
        // brings a new RecyclerView.
        alertsList = mutableListOf()
        requireBinding.alertList.apply {
            val context = requireContext()
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = AlertsAdapter(
                context,
                alertsList,
                this@AlertsFragment
            )
        }
    }

    // Page callbacks
    override fun onItemSelected(position: Int) {
        // Only type 1 alerts with isOfferExpired equal to 0 open the redeem screen; a type 1 alert
        // with isOfferExpired 1, or any other type, does nothing on tap.
        if (alertsList[position].notificationType == 1) {
            // Navigate to redeem page if type is 1
            if (alertsList[position].isOfferExpired == 0) {
                activity?.let {
                    // The extra keys must match the ones RedeemOfferActivity.init reads: title,
                    // message and offer_id.
                    val intent = Intent(it, RedeemOfferActivity::class.java);
                    intent.putExtra("title", alertsList[position].offerName)
                    intent.putExtra("message", alertsList[position].offerDescription)
                    intent.putExtra("offer_id", alertsList[position].offerId)
                    it.startActivity(intent);
                }
            }
        }
    }

    override fun onItemActionClicked(position: Int) {
        // Without a token the user is sent to ContinueAsGuest and no removal request is made.
        if (preference.getToken() == null) {
            startActivity(Intent(activity, ContinueAsGuest::class.java))
        } else {
            removeOffer(
                alertsList[position].offerId,
                position
            )
        }
    }

}
