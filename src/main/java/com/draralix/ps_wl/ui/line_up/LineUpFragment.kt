/*
 * Shows a lineup of schedule items in a list, with a popup for the selected item and controls to
 * add or remove items from the user's schedule. When the view is created it requests the app
 * status; only a successful status is stored and followed by the lineup request, whose items
 * replace the list shared with LineUpAdapter. Every request runs on the io scheduler, delivers
 * results on the main thread, and is held in one CompositeDisposable that is cleared with the
 * view. A user with no auth token is sent to ContinueAsGuest instead of saving or removing.
 * Removals are published through the activity-scoped EventViewModel, and removals published by
 * other screens are mirrored here.
 */
package com.draralix.ps_wl.ui.line_up

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.draralix.ps_wl.binding.FragmentLineupBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.PageCallbacks
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.app_status.AppStatusResponse
import com.draralix.ps_wl.network.models.lineup.LineUpModels.LineUpResponse
import com.draralix.ps_wl.network.models.lineup.LineUpModels.RemoveLineUpEventResponse
import com.draralix.ps_wl.network.models.lineup.LineUpModels.SaveLineUpEventRequest
import com.draralix.ps_wl.network.models.lineup.LineUpModels.SaveLineUpEventResponse
import com.draralix.ps_wl.network.models.lineup.LineUpModels.ScheduleItem
import com.draralix.ps_wl.ui.EventViewModel
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.ui.widget.dialog.ContinueDialog
import com.draralix.ps_wl.ui.widget.dialog.DialogCallback
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.openUrlInBrowser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The adapter receives this fragment as its callback for row taps, and the fragment also handles
 * clicks on the popup views.
 */
class LineUpFragment : BaseFragment(TAG), PageCallbacks, View.OnClickListener {

    /**
     * Set in onCreate; every request method checks isNetworkAvailable first, and failed calls are
     * turned into dialog messages through it.
     */
    private lateinit var networkHelper: NetworkErrorHandler
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so
     * callbacks that arrive without a view change nothing.
     */
    private var binding: FragmentLineupBinding? = null
    /**
     * Scoped to the activity, so fragments in the same activity share this instance and its
     * LiveData.
     */
    private lateinit var homeSharedViewModel: EventViewModel
    /**
     * The same list object is handed to LineUpAdapter, so changes made here appear only after the
     * matching notify call. Positions passed to the save and remove handlers index this list when
     * the response arrives.
     */
    private val scheduleItems = arrayListOf<ScheduleItem>()
    /**
     * It is cleared rather than disposed in onDestroyView, so it still accepts new subscriptions
     * if the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Index into scheduleItems for the popup buttons. Hiding the popup sets it to -1, so it must
     * be set again before onClick reads it.
     */
    private var selectedIndex = 0
    /**
     * Supplies the auth token; a null token is treated as a guest.
     */
    private lateinit var preference: PreferenceHelper

    companion object {
        private const val TAG = "LineUpFragment"
    }

    private fun setScreenTitle() {
        val title = getString(R.string.text_title_line_up)
        setTitleAndToggle(title, true)
    }

    /**
     * Needs the inflated binding, so it runs from onViewCreated.
     */
    private fun setupViews() {
        binding?.let { binding ->
            binding.rvList.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // The adapter gets this fragment as its callback, so row taps reach onItemSelected and
            // onItemActionClicked.
            binding.rvList.adapter = LineUpAdapter(requireContext(), scheduleItems, this)
        }
        // This starts the data chain: app status first, then the lineup.
        fetchAppStatus()

        // All three views use the fragment as their listener, and onClick tells them apart by view
        // id.
        binding?.apply {
            popUpBackground.setOnClickListener(this@LineUpFragment)
            btnMySchedule.setOnClickListener(this@LineUpFragment)
            btnOpenPerformer.setOnClickListener(this@LineUpFragment)
        }
    }

    /**
     * Uses requireActivity, so it must run once the fragment is attached, as it does in onCreate.
     */
    private fun initViewModel() {
        homeSharedViewModel = ViewModelProvider(requireActivity()).get(EventViewModel::class.java)
    }

    private fun observeViewModel() {
        // A schedule id removed elsewhere is marked as not saved here as well
        homeSharedViewModel.scheduleRemovedFromMySchedule.observe(viewLifecycleOwner) { id ->
            if (id != null && id != -1) {
                // For example, if id 17 is at position 3 the result is 3; an id not in the list
                // gives -1, and nothing changes.
                val positionToUpdate = scheduleItems.indexOfFirst { it.scheduleId == id }

                if (positionToUpdate != -1) {
                    if (selectedIndex == positionToUpdate)
                        setPopupVisible(false)
                    scheduleItems[positionToUpdate].isSaved = 0
                    binding?.rvList?.adapter?.notifyItemChanged(positionToUpdate)
                }
            }
        }
    }

    /**
     * onActivityCreated runs after onViewCreated, so viewLifecycleOwner is available when the
     * observer is registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    /**
     * The popup closes whether or not the item has a performer link.
     */
    override fun onItemSelected(position: Int) {
        scheduleItems[position].performerLink?.let {
            openUrlInBrowser(it, requireContext())
        }
        setPopupVisible(false)
    }

    /**
     * A saved item is removed by its scheduleJoineeId, not its scheduleId. For example, an item
     * with isSaved 1 and scheduleJoineeId 42 leads to removeSchedule(42, position).
     */
    override fun onItemActionClicked(position: Int) {
        if (preference.getAuthToken() == null) {
            val intent = Intent(activity, ContinueAsGuest::class.java)
            startActivity(intent)
        } else {
            if (scheduleItems[position].isSaved == 0) {
                // Items with a default time need confirmation before they are saved
                if (scheduleItems[position].defaultTimeAdded != null && scheduleItems[position].defaultTimeAdded == 1) {
                    val confirmDialog = ContinueDialog(requireContext(), object : DialogCallback {
                        override fun onConfirm() {
                            // The position is read when the user confirms, so it indexes the list
                            // as it is at that moment.
                            saveSchedule(scheduleItems[position].scheduleId, position)
                        }
                    }, false)
                    confirmDialog.show()
                } else {
                    saveSchedule(scheduleItems[position].scheduleId, position)
                }
            } else {
                removeSchedule(scheduleItems[position].scheduleJoineeId, position)
            }
        }
    }

    /**
     * No loader is shown for this call. A failure is only printed, so the lineup is never
     * requested and the list stays empty.
     */
    private fun fetchAppStatus() {
        if (networkHelper.isNetworkAvailable()) {
            val headers = RequestHeaders.buildDefaultHeaders()
            disposables.add(RetrofitClient.api.getAppStatus(headers, 252)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleAppStatus, ::printError))
        } else {
            val message =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message, cancelable = true).show()
        }
    }

    /**
     * isPullToRefresh selects the swipe spinner or the full-screen loader; hideLoading clears
     * both. The try covers building the headers and starting the call, and its catch only prints
     * the exception.
     */
    private fun loadLineUp(isPullToRefresh: Boolean) {
        setLoading(isPullToRefresh)
        if (networkHelper.isNetworkAvailable()) {
            try {
                val headers = RequestHeaders.buildHeaders(requireContext())
                disposables.add(RetrofitClient.api.getAppEventList(
                    headers,
                    preference.getAuthToken(),
                    252
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::handleLineUpResponse, {
                        it.printStackTrace()
                        showNetworkError(it)
                    }))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The empty-state text is shown here even if the list still holds items from an
            // earlier load.
            binding?.tvNoLineUpEventFound?.visibility = View.VISIBLE
            val message =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message, cancelable = true).show()

            hideLoading()
        }
    }

    /**
     * A null or unsuccessful response stops the chain, so no lineup request is made.
     */
    private fun handleAppStatus(response: AppStatusResponse?) {
        response?.takeIf { it.success }?.let {
            preference.saveAppStatus(it)
            loadLineUp(false)
        }
    }

    /**
     * On success the list is replaced as a whole, and a null data or schedule leaves it empty so
     * the empty text appears. On failure the old items stay, and the empty text reflects them.
     */
    private fun handleLineUpResponse(response: LineUpResponse) {
        if (response.success) {
            scheduleItems.clear()
            (response.data?.schedule?.toList() ?: emptyList()).let {
                scheduleItems.addAll(it)
                binding?.rvList?.adapter?.notifyDataSetChanged()
                updateEmptyView()
            }
        } else {
            updateEmptyView()
            showError(NetworkErrorHandler.getErrorMessage(response.error))
        }
        hideLoading()
    }

    private fun updateEmptyView() {
        binding?.tvNoLineUpEventFound?.visibility =
            if (scheduleItems.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * If toNetworkError returns null no dialog appears, but the loader is still hidden.
     */
    private fun showNetworkError(error: Throwable) {
        networkHelper.toNetworkError(error)?.let {
            createAlertDialog(it.message).show()
        }
        hideLoading()
    }

    /**
     * A null, empty or blank message falls back to the common processing error. For example, "  "
     * shows that text.
     */
    private fun showError(message: String?) {
        val displayMessage = message.takeIf { !it.isNullOrBlank() }
            ?: getString(R.string.text_common_processing_error)
        createAlertDialog(displayMessage).show()
        hideLoading()
    }

    /**
     * Pull to refresh also disables the list until hideLoading enables it again.
     */
    private fun setLoading(isPullToRefresh: Boolean) {
        if (isPullToRefresh) {
            binding?.swipeRefresh?.isRefreshing = true
            binding?.rvList?.isEnabled = false
        } else {
            binding?.lineupLoader?.root?.visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        binding?.lineupLoader?.root?.visibility = View.GONE
        binding?.swipeRefresh?.isRefreshing = false
        binding?.rvList?.isEnabled = true
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * The popup and the list are never visible together: showing one hides the other.
     */
    private fun setPopupVisible(isVisible: Boolean) {
        binding?.popUpGroup?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding?.rvList?.visibility = if (isVisible) View.GONE else View.VISIBLE
        // Hiding clears selectedIndex, so after the popup closes it no longer points at any item.
        if (!isVisible) selectedIndex = -1
    }

    /**
     * The schedule button follows onItemActionClicked but shows no confirmation for default-time
     * items. It uses selectedIndex in place of a row position.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            R.id.btnMySchedule -> {
                if (preference.getAuthToken() == null) {
                    val intent = Intent(activity, ContinueAsGuest::class.java)
                    startActivity(intent)
                } else {
                    if (scheduleItems[selectedIndex].isSaved == 0) {
                        saveSchedule(scheduleItems[selectedIndex].scheduleId, selectedIndex)
                    } else {
                        removeSchedule(
                            scheduleItems[selectedIndex].scheduleJoineeId,
                            selectedIndex
                        )
                    }
                }

            }

            R.id.btnOpenPerformer -> {
                scheduleItems[selectedIndex].performerLink?.let {
                    openUrlInBrowser(it, requireContext())
                }
                setPopupVisible(false)
            }

            R.id.popUpBackground -> {
                setPopupVisible(false)
            }
        }
    }

    /**
     * Always uses the full-screen loader. The position is passed unchanged to handleSaveResponse,
     * which updates that row.
     */
    private fun saveSchedule(scheduleId: Int, position: Int) {
        setLoading(false)
        if (networkHelper.isNetworkAvailable()) {
            val headers = RequestHeaders.buildHeaders(requireContext())
            disposables.add(RetrofitClient.api.saveScheduleEvent(
                headers, SaveLineUpEventRequest(
                    preference.getAuthToken(),
                    252,
                    scheduleId
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleSaveResponse(it, position)
                }, {
                    it.printStackTrace()
                    showNetworkError(it)
                }))
        } else {
            val message =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message, cancelable = true).show()
            hideLoading()
        }
    }

    /**
     * On success the popup is hidden directly rather than through setPopupVisible, so
     * selectedIndex keeps its value. The returned scheduleJoineeId is stored because
     * removeSchedule needs it later; a missing data object stores 0.
     */
    private fun handleSaveResponse(response: SaveLineUpEventResponse, position: Int) {
        if (response.success) {
            binding?.apply {
                popUpGroup.visibility = View.GONE
                rvList.visibility = View.VISIBLE
            }
            createAlertDialog(
                "${scheduleItems[position].performerName} has been added to “My schedule”."
            ).show()
            scheduleItems[position].isSaved = 1
            scheduleItems[position].scheduleJoineeId = response.data?.scheduleJoineeId ?: 0
            binding?.rvList?.adapter?.notifyItemChanged(position)
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response.error))
        }
        hideLoading()
    }

    /**
     * The token and the joinee id are sent as separate arguments, not in a request body as
     * saveSchedule does.
     */
    private fun removeSchedule(scheduleJoineeId: Int, position: Int) {
        setLoading(false)

        if (networkHelper.isNetworkAvailable()) {
            val headers = RequestHeaders.buildHeaders(requireContext())
            disposables.add(RetrofitClient.api.removeScheduleEvent(
                headers, preference.getAuthToken(),
                252, scheduleJoineeId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleRemoveResponse(it, position)
                }, {
                    it.printStackTrace()
                    showNetworkError(it)
                }))
        } else {
            val message =
                resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message, cancelable = true).show()
            hideLoading()
        }
    }

    /**
     * On success the scheduleId, not the joinee id, is posted to scheduleRemovedFromLineUp. That
     * is a different LiveData from the one observed here, so this fragment does not react to its
     * own removals.
     */
    private fun handleRemoveResponse(response: RemoveLineUpEventResponse, position: Int) {
        if (response.success) {
            setPopupVisible(false)
            scheduleItems[position].isSaved = 0
            homeSharedViewModel.scheduleRemovedFromLineUp.value = scheduleItems[position].scheduleId
            binding?.rvList?.adapter?.notifyItemChanged(position)
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response.error))
        }
        hideLoading()
    }

    /**
     * The preference, network helper and view model are created here, before onViewCreated and the
     * click handlers use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = FragmentLineupBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Requests still running are dropped, so their callbacks never run without the view.
        binding = null
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Pull to refresh reloads only the lineup; the app status is requested only once per view,
     * from setupViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenTitle()
        setupViews()
        binding?.swipeRefresh?.setOnRefreshListener {
            loadLineUp(true)
        }
    }

}
