/*
 * Shows the user's schedule of events. When the view is created it fetches the list through
 * Retrofit and RxJava, fills one list that ScheduleAdapter also reads, and shows an empty-state
 * text when nothing is left. Tapping a row opens TicketsCheckoutActivity with that event's title
 * and id. Tapping the action button sends users without an auth token to ContinueAsGuest; for
 * others it asks the server to remove the event and, on success, drops the row and publishes the
 * event id through the activity-scoped EventViewModel. The fragment also drops rows whose ids
 * arrive from that view model, and each request starts with setLoading and ends in hideLoading.
 */
package com.draralix.ps_wl.ui.schedule_multi_event

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.FragmentEventsBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.GlideHelper
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.events.EventsModels
import com.draralix.ps_wl.ui.EventViewModel
import com.draralix.ps_wl.ui.buying.checkout.TicketsCheckoutActivity
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ScheduleFragment : BaseFragment("ScheduleFragment"), PageCallbacks {

    /* ─────────────────────────────────────────────
     *  Private variables
     * ───────────────────────────────────────────── */
    private var binding: FragmentEventsBinding? = null
    /**
     * Throws when read outside the span between onCreateView and onDestroyView, when binding is
     * null.
     */
    private val requireBinding get() = binding!!

    private lateinit var preference: PreferenceHelper
    /**
     * This same instance is handed to ScheduleAdapter, so every change here must be followed by an
     * adapter notify call and updateEmptyView.
     */
    private val events = ArrayList<EventsModels.EventsItem>()

    /**
     * Scoped to the activity, so other fragments in the same activity see the same instance and
     * its live data.
     */
    private lateinit var homeSharedViewModel: EventViewModel
    private lateinit var networkHelper: NetworkErrorHandler
    /**
     * Cleared rather than disposed in onDestroyView, so it still accepts new requests if the view
     * is created again.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private const val ARG_EVENT_NAME = "ARG_EVENT_NAME"
        private const val ARG_EVENT_ID = "ARG_EVENT_ID"
    }

    /* ─────────────────────────────────────────────
     *  Override methods
     * ───────────────────────────────────────────── */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        initViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so viewLifecycleOwner is available here and
        // the observer stops with the view.
        observeHomeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEventsBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        setupToolbar()

        setupRecyclerView()
        // Pull-to-refresh reloads with the refresh spinner instead of the full-screen loader.
        requireBinding.refreshLayout.setOnRefreshListener { loadEvents(true) }
    }

    override fun onDestroyView() {
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment;
        // requests still running are dropped with it.
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    /* ─────────────────────────────────────────────
     *  Setups
     * ───────────────────────────────────────────── */

    private fun setupToolbar() {
        setTitleAndToggle(getString(R.string.text_title_schedule), true)
        GlideHelper.with(requireContext()).load(ContextCompat.getDrawable(requireContext(), R.drawable.toolbar_bg)).centerCrop().into(requireBinding.appBarBackground)
    }

    private fun initViewModel() {
        homeSharedViewModel = ViewModelProvider(requireActivity())[EventViewModel::class.java]
    }

    private fun setupRecyclerView() {
        requireBinding.noEventText.text = getString(R.string.text_no_schedule_found)
        requireBinding.eventList.apply {
            layoutManager =
                LinearLayoutManager(this@ScheduleFragment.requireContext(), RecyclerView.VERTICAL, false)
            // Passing the events instance itself means every later change to events is what the
            // adapter reads.
            adapter = ScheduleAdapter(requireContext(), events, this@ScheduleFragment)
            // Runs after the adapter is attached, so the notifyDataSetChanged in showEvents
            // reaches it.
            loadEvents(false)
        }
    }

    /* ─────────────────────────────────────────────
     *  Observers
     * ───────────────────────────────────────────── */

    private fun observeHomeViewModel() {
        // A null id, -1, or an id with no matching row leaves the list untouched.
        homeSharedViewModel.eventRemovedFromEvents.observe(viewLifecycleOwner) { id ->
            if (id != null && id != -1L) {
                val index = events.indexOfFirst { it.eventId == id }
                if (index != -1) {
                    events.removeAt(index)
                    // The row is removed from events even when the fragment is not added; only the
                    // view updates are skipped.
                    if (isAdded) {
                        requireBinding.eventList.adapter?.notifyItemRemoved(index)
                        updateEmptyView()
                    }
                }
            }
        }
    }
    /* ─────────────────────────────────────────────
     *  Overridden callback methods
     * ───────────────────────────────────────────── */

    override fun onItemSelected(position: Int) {
        // position indexes events directly because the adapter reads the same list.
        val intent = Intent(requireActivity(), TicketsCheckoutActivity::class.java).apply {
            putExtra(ARG_EVENT_NAME, events[position].eventTitle)
            putExtra(ARG_EVENT_ID, events[position].eventId)
        }
        startActivity(intent)
    }

    override fun onItemActionClicked(position: Int) {
        // A null auth token sends the user to ContinueAsGuest instead of making the remove
        // request.
        if (preference.getAuthToken() == null) {
            startActivity(Intent(activity, ContinueAsGuest::class.java))
        } else {
            // The joinee id identifies the entry to the server, while the position is kept to
            // remove the local row once the server succeeds.
            removeEvent(events[position].eventJoineeId, position)
        }
    }


    /* ─────────────────────────────────────────────
     *  Private methods
     * ───────────────────────────────────────────── */

    private fun loadEvents(isPullToRefresh: Boolean) {
        setLoading(isPullToRefresh)
        if (networkHelper.isNetworkAvailable()) {
            val headers = RequestHeaders.buildHeaders(requireContext())
            // The request runs on the io scheduler and delivers on the main thread, where events
            // and the views may be changed; 252 and 1 are passed as fixed arguments.
            disposables.add(RetrofitClient.api.getScheduleEventListForMobile(headers, preference.getAuthToken(), 252, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    showEvents(response)
                }, { error ->
                    error.printStackTrace()
                    showError(error)
                }))
        } else {
            // With no network, the empty text is shown even if rows are still listed.
            requireBinding.noEventText.visibility = View.VISIBLE
            val errorMessage: String = getString(R.string.text_error_no_internet_connection)
            createAlertDialog(errorMessage, cancelable = true).show()
            hideLoading()
        }
    }

    /**
     * currentPosition is taken at click time and used only after the server replies.
     */
    private fun removeEvent(eventJoineeId: Int, currentPosition: Int) {
        setLoading(false)
        if (networkHelper.isNetworkAvailable()) {
            val headers = RequestHeaders.buildHeaders(requireContext())
            disposables.add(RetrofitClient.api.removeEvent(headers, preference.getAuthToken(), 252, eventJoineeId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    onEventRemoved(response, currentPosition)
                }, { error ->
                    error.printStackTrace()
                    showError(error)
                }))
        } else {
            val errorMessage = getString(R.string.text_error_no_internet_connection)
            createAlertDialog(errorMessage, cancelable = true).show()
            hideLoading()
        }
    }

    // Shared callbacks
    private fun showEvents(response: EventsModels.EventResponse) {
        if (response.success) {
            // Any successful response clears the list before new events are read; a missing list
            // leaves it empty.
            events.clear()

            // A null data or events value yields an empty list, so the empty text shows instead of
            // failing.
            response.data?.events.orEmpty().let {
                events.addAll(it.toList())
                requireBinding.eventList.adapter?.notifyDataSetChanged()
                updateEmptyView()
                // A successful response with error code 1911 still lists its events and then also
                // shows the error message in a dialog.
                if(response.error.code == 1911) {
                    createAlertDialog(response.error.message).show()
                }
            }
        } else {
            // An unsuccessful response keeps the current rows but still shows the empty text and a
            // message.
            requireBinding.noEventText.visibility = View.VISIBLE
            showMessage(NetworkErrorHandler.getErrorMessage(response.error))
        }
        hideLoading()
    }

    private fun onEventRemoved(response: EventsModels.RemoveEventResponse, position: Int) {
        if (response.success) {
            // The id is read before removeAt because the row must still be at that index; for
            // position 2, events[2].eventId is published, then row 2 is removed.
            homeSharedViewModel.eventRemovedFromSchedule.value = events[position].eventId
            events.removeAt(position)
            requireBinding.eventList.adapter?.notifyItemRemoved(position)
            updateEmptyView()
        } else {
            showMessage(NetworkErrorHandler.getErrorMessage(response.error))
        }
        hideLoading()
    }

    private fun showError(throwable: Throwable) {
        // When toNetworkError returns null no dialog is shown, but the loader is still hidden.
        networkHelper.toNetworkError(throwable)?.let {
           createAlertDialog(it.message).show()
        }
        hideLoading()
    }

    // ---------------------- Helpers ----------------------

    private fun hideLoading() {
        // Resets both loading styles, so it works whichever branch setLoading took.
        requireBinding.eventLoader.root.visibility = View.GONE
        requireBinding.refreshLayout.isRefreshing = false
        requireBinding.eventList.isEnabled = true
    }

    private fun setLoading(isPullToRefresh: Boolean) {
        // Pull-to-refresh uses the refresh spinner and disables the list until hideLoading
        // re-enables it; any other load shows the loader overlay instead.
        if (isPullToRefresh) {
            requireBinding.refreshLayout.isRefreshing = true
            requireBinding.eventList.isEnabled = false
        } else {
            requireBinding.eventLoader.root.visibility = View.VISIBLE
        }
    }

    private fun updateEmptyView() {
        requireBinding.noEventText.visibility = if (events.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showMessage(message: String?) {
        // A null or blank server message falls back to the generic processing-error string.
        val validMessage = if (message.isNullOrBlank()) {
            getString(R.string.text_common_processing_error)
        } else {
            message
        }
        createAlertDialog(validMessage).show()
        hideLoading()
    }
}
