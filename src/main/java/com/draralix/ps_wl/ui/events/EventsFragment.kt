/*
 * Shows a pull-to-refresh list of events that the signed-in user can open, add to their schedule
 * or remove from it. The fragment owns one `events` list and shares it by reference with
 * `EventsAdapter`, so every change to an item is followed by a notify call on the adapter. Loading
 * starts with an app status request; only a successful status triggers the event list request.
 * Save and remove requests update a single row and report back through the activity-scoped
 * `EventViewModel`, and removals made elsewhere arrive through the same view model. All requests
 * run on the io scheduler, deliver results on the main thread, and are cleared when the view is
 * destroyed.
 */
package com.draralix.ps_wl.ui.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.draralix.ps_wl.binding.FragmentEventsBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.GlideHelper
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.app_status.AppStatusResponse
import com.draralix.ps_wl.network.models.events.EventsModels.EventResponse
import com.draralix.ps_wl.network.models.events.EventsModels.EventsItem
import com.draralix.ps_wl.network.models.events.EventsModels.RemoveEventResponse
import com.draralix.ps_wl.network.models.events.EventsModels.SaveEventRequest
import com.draralix.ps_wl.network.models.events.EventsModels.SaveEventResponse
import com.draralix.ps_wl.ui.EventViewModel
import com.draralix.ps_wl.ui.buying.checkout.TicketsCheckoutActivity
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.openUrlInBrowser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the adapter's `PageCallbacks`, so row taps and action button taps come back here with
 * the row's adapter position.
 */
class EventsFragment : BaseFragment(TAG), PageCallbacks {
    private lateinit var homeSharedViewModel: EventViewModel
    private lateinit var preference: PreferenceHelper
    private var _binding: FragmentEventsBinding? = null
    private var disposables: CompositeDisposable? = null
    private lateinit var networkHelper: NetworkErrorHandler
    /**
     * The same instance is handed to the adapter in `setupRecyclerView`, so it must be mutated in
     * place (clear and addAll), never replaced.
     */
    private val events: ArrayList<EventsItem> = ArrayList()

    /**
     * Throws if read before `onCreateView` or after `onDestroyView`, so every callback that
     * touches views must run while the view exists.
     */
    private val binding get() = _binding!!

    companion object {
        private const val TAG = "EventsFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        // Created once per fragment instance; `onDestroyView` only clears it, which keeps it
        // usable for subscriptions made after the view is recreated.
        disposables = CompositeDisposable()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEventsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeSharedViewModel()
    }

    /* ---------------------------------------------------------------------- */
    /* INITIALIZATION                                                         */
    /* ---------------------------------------------------------------------- */

    private fun initViewModel() {
        // Scoped to the activity, so other fragments in the same activity get the same instance
        // and can exchange removed event ids with this one.
        homeSharedViewModel = ViewModelProvider(requireActivity())[EventViewModel::class.java]
    }

    private fun setupToolbar() {
        val titleText: String = getString(R.string.text_title_events)
        setTitleAndToggle(titleText, true)
        GlideHelper.with(requireContext())
            .load(ContextCompat.getDrawable(requireContext(), R.drawable.toolbar_bg))
            .centerCrop()
            .into(binding.appBarBackground)
    }

    private fun setupRecyclerView() {
        val eventsRecyclerView = binding.eventList
        eventsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val eventsAdapter = EventsAdapter(requireContext(), events, this)
        eventsRecyclerView.adapter = eventsAdapter
        binding.refreshLayout.setOnRefreshListener {
            fetchEvents(true)
        }

        // Only the app status is requested here; events are loaded from `handleAppStatus`, so if
        // that request fails the list stays empty until the user pulls to refresh.
        fetchAppStatus()
    }

    /* ---------------------------------------------------------------------- */
    /* LOAD DATA                                                              */
    /* ---------------------------------------------------------------------- */

    override fun onItemSelected(position: Int) {
        // Type 1 opens ticket checkout and type 2 opens the external URL when one is present; any
        // other type does nothing on tap.
        if (events[position].appEventType == 1) {
            val intent = Intent(requireActivity(), TicketsCheckoutActivity::class.java)
            intent.putExtra("ARG_EVENT_NAME", events[position].eventTitle)
            intent.putExtra("ARG_EVENT_ID", events[position].eventId)
            startActivity(intent)
        } else if (events[position].appEventType == 2) {
            events[position].eventBriteUrl?.let {
                openUrlInBrowser(it, requireContext())
            }
        }
    }

    override fun onItemActionClicked(position: Int) {
        // Without an auth token the user is sent to the guest screen instead of saving or
        // removing.
        if (preference.getAuthToken() == null) {
            startActivity(Intent(activity, ContinueAsGuest::class.java))
        } else {
            // A saved row is removed by its `eventJoineeId`, not its `eventId`, so that id must
            // have been filled in by a load or by `handleSaveResponse`.
            if (events[position].isSaved == 0) {
                saveEvent(events[position].eventId, position)
            } else {
                removeEvent(events[position].eventJoineeId, position)
            }
        }
    }

    private fun fetchEvents(isPullToRefresh: Boolean) {
        // The loader is shown before the network check, so each branch below must end in
        // `hideLoading`, either directly or through the response and error handlers.
        showLoading(isPullToRefresh)

        if (networkHelper.isNetworkAvailable()) {
            disposables?.add(
                RetrofitClient
                    .getApi()
                    .getEventListForMobile(
                        header = RequestHeaders.buildHeaders(requireContext()),
                        userId = preference.getAuthToken(),
                        appId = 252
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            handleEventList(result)
                        },
                        { error ->
                            error.printStackTrace()
                            // This clears both the refresh spinner and the overlay loader, even
                            // when no dialog is shown.
                            handleNetworkError(error)
                        }
                    )
            )
        } else {
            // When offline the previous rows stay in the list, but the empty label is shown over
            // them.
            binding.noEventText.visibility = View.VISIBLE
            val errorMessage =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(
                message = errorMessage,
                cancelable = true
            ).show()
            hideLoading()
        }
    }

    private fun handleEventList(result: EventResponse) {
        if (result.success) {
            // The old list is dropped before the new one is added. If data or events is null the
            // list stays empty, the adapter is still notified, and updateEmptyView then shows
            // the empty label.
            events.clear()
            // Null entries are dropped. For example, a response of [a, null, b] produces two rows.
            result.data?.events.orEmpty().filterNotNull().let {
                events.addAll(it)
                binding.eventList.adapter?.notifyDataSetChanged()
            }
            updateEmptyView()
        } else {
            // On a failed response the old rows are kept and the empty label is forced visible.
            binding.noEventText.visibility = View.VISIBLE
            showMessage(NetworkErrorHandler.getErrorMessage(result.error))
        }
        hideLoading()
    }

    /**
     * Called only after a successful load, so it reflects the list just received.
     */
    private fun updateEmptyView() {
        if (events.isEmpty()) {
            binding.noEventText.visibility = View.VISIBLE
        } else {
            binding.noEventText.visibility = View.GONE
        }
    }

    /**
     * No loader is shown for this request, and a failed request is only printed, with no dialog.
     */
    private fun fetchAppStatus() {
        if (networkHelper.isNetworkAvailable()) {
            disposables?.add(
                RetrofitClient
                    .getApi()
                    .getAppStatus(RequestHeaders.buildDefaultHeaders(), 252)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            handleAppStatus(result)
                        },
                        { error ->
                            error.printStackTrace()
                        }
                    )
            )
        } else {
            val errorMessage =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(
                message = errorMessage,
                cancelable = true
            ).show()
        }
    }

    /**
     * A null or unsuccessful status is ignored, so the event list is never requested.
     */
    private fun handleAppStatus(result: AppStatusResponse?) {
        result?.let {
            if (it.success) {
                preference.saveAppStatus(it)
                // `false` makes the first load use the overlay loader instead of the refresh
                // spinner.
                fetchEvents(false)
            }
        }
    }

    /* ---------------------------------------------------------------------- */
    /* SAVE EVENT                                                             */
    /* ---------------------------------------------------------------------- */

    private fun saveEvent(eventId: Long, position: Int) {
        // Saving always uses the overlay loader, not the refresh spinner.
        showLoading(false)
        if (networkHelper.isNetworkAvailable()) {
            disposables?.add(
                RetrofitClient
                    .getApi()
                    .saveEvent(
                        header = RequestHeaders.buildHeaders(requireContext()),
                        request = SaveEventRequest(
                            userId = preference.getAuthToken(),
                            appId = 252,
                            eventId = eventId
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            handleSaveResponse(result, position)
                        },
                        { error ->
                            error.printStackTrace()
                            handleNetworkError(error)
                        }
                    )
            )
        } else {
            val errorMessage =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(
                message = errorMessage,
                cancelable = true
            ).show()
            hideLoading()
        }
    }

    /**
     * `position` is the row that was tapped when the request started, and the response is applied
     * to whatever item is at that index now.
     */
    private fun handleSaveResponse(result: SaveEventResponse, position: Int) {
        if (result.success) {
            events[position].isSaved = 1
            val titleMessage: String =
                events[position].eventTitle + " has been added to \u201CMy schedule\u201D."
            createAlertDialog(message = titleMessage).show()
            // The joinee id is stored so that the next tap on the action button can call
            // `removeEvent`. A missing id becomes -1.
            events[position].eventJoineeId = result.data?.eventJoineeId ?: -1
            // Rebinding the row makes the adapter switch the icon to the remove drawable.
            binding.eventList.adapter?.notifyItemChanged(position)
        } else {
            showMessage(NetworkErrorHandler.getErrorMessage(result.error))
        }
        hideLoading()
    }

    /* ---------------------------------------------------------------------- */
    /* REMOVE EVENT                                                           */
    /* ---------------------------------------------------------------------- */

    private fun removeEvent(eventJoineeId: Int, position: Int) {
        showLoading(false)
        if (networkHelper.isNetworkAvailable()) {
            disposables?.add(
                RetrofitClient
                    .getApi()
                    .removeEvent(
                        header = RequestHeaders.buildHeaders(requireContext()),
                        userId = preference.getAuthToken(),
                        appId = 252,
                        eventJoineeId = eventJoineeId
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            handleRemoveResponse(result, position)
                        },
                        { error ->
                            error.printStackTrace()
                            handleNetworkError(error)
                        }
                    )
            )
        } else {
            val errorMessage =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(
                message = errorMessage,
                cancelable = true
            ).show()
            hideLoading()
        }
    }

    /**
     * `eventJoineeId` is left as it was, and the next save overwrites it.
     */
    private fun handleRemoveResponse(result: RemoveEventResponse, position: Int) {
        if (result.success) {
            events[position].isSaved = 0
            // Publishes the event id so other screens sharing the activity's view model can unmark
            // the same event.
            homeSharedViewModel.eventRemovedFromEvents.value = events[position].eventId
            binding.eventList.adapter?.notifyItemChanged(position)
        } else {
            showMessage(NetworkErrorHandler.getErrorMessage(result.error))
        }
        hideLoading()
    }

    /* ---------------------------------------------------------------------- */
    /* OBSERVE SHARED VIEW MODEL                                              */
    /* ---------------------------------------------------------------------- */

    private fun observeSharedViewModel() {
        // Observing with `viewLifecycleOwner` drops the observer when the view is destroyed. It is
        // registered in `onActivityCreated`, after the binding exists. For example, if id 42 is
        // published and row 3 holds event 42, row 3 is unmarked and rebound; an id with no
        // matching row is ignored.
        homeSharedViewModel.eventRemovedFromSchedule.observe(viewLifecycleOwner) { event ->
            // -1 marks "no event"
            if (event == null || event == -1L) return@observe

            val index = events.indexOfFirst { it.eventId == event }
            if (index != -1) {
                events[index].isSaved = 0
                binding.eventList.adapter?.notifyItemChanged(index)
            }
        }
    }

    /* ---------------------------------------------------------------------- */
    /* OTHER CALLING                                                          */
    /* ---------------------------------------------------------------------- */

    private fun handleNetworkError(error: Throwable) {
        // When the error cannot be converted, no dialog is shown, but the loader is still hidden.
        val networkError = networkHelper.toNetworkError(error)
        networkError?.let{
            createAlertDialog(message = it.message).show()
        }
        hideLoading()
    }

    /**
     * A null or blank server message falls back to the generic processing error text.
     */
    private fun showMessage(message: String?) {
        createAlertDialog(
            message = if (message.isNullOrBlank())
                getString(R.string.text_common_processing_error)
            else
                message
        ).show()
        hideLoading()
    }

    /**
     * A pull-to-refresh also disables the list while loading; other loads show the overlay loader
     * instead.
     */
    private fun showLoading(isPullToRefresh: Boolean) {
        if (isPullToRefresh) {
            binding.refreshLayout.isRefreshing = true
            binding.eventList.isEnabled = false
        } else {
            binding.eventLoader.root.visibility = View.VISIBLE
        }
    }

    /**
     * Resets both loading styles and re-enables the list, whichever one was shown.
     */
    private fun hideLoading() {
        binding.eventLoader.root.visibility = View.GONE
        binding.refreshLayout.isRefreshing = false
        binding.eventList.isEnabled = true
    }

    override fun onDestroyView() {
        _binding = null
        // Clearing drops pending requests, so their main-thread callbacks, which all read
        // `binding`, do not run after the view is gone.
        disposables?.clear()
        super.onDestroyView()
    }
}
