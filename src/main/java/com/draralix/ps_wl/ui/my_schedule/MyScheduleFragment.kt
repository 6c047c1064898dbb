/*
 * Loads the signed-in user's saved schedule from the API, shows it grouped by day, and lets the
 * user remove entries. onCreate creates the preference and network helpers and the shared
 * EventViewModel. onViewCreated wires the views and starts fetchSchedule, whose response fills
 * dateList; rebuildDisplayDates then copies the days that have items into displayDateList, which
 * the date adapter renders. Row callbacks arrive with item and day indices into displayDateList
 * and are stored in selectedScheduleIndex and selectedDateIndex, which removeSchedule's success
 * handler and rebuildDisplayDates read later. The shared view model carries removals both ways,
 * publishing scheduleRemovedFromMySchedule and observing scheduleRemovedFromLineUp.
 */
package com.draralix.ps_wl.ui.my_schedule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.FragmentMyScheduleBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.ScheduleRowListener
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.my_schedule.MyScheduleModels
import com.draralix.ps_wl.ui.EventViewModel
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.formatTime12h
import com.draralix.ps_wl.utils.openUrlInBrowser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyScheduleFragment : BaseFragment("MyScheduleFragment"), ScheduleRowListener,
    View.OnClickListener {
    /**
     * Assigned in onCreate, which runs before onViewCreated calls fetchSchedule and reads these
     * fields.
     */
    private lateinit var preference: PreferenceHelper
    private lateinit var networkHelper: NetworkErrorHandler
    private lateinit var homeSharedViewModel: EventViewModel
    /**
     * Holds the full server response, including days whose schedule is empty. Removals are applied
     * here before the display list is rebuilt.
     */
    private val dateList = mutableListOf<MyScheduleModels.MyScheduleData>()
    /**
     * This same list object is handed to MyScheduleDateAdapter. It is only cleared and refilled,
     * never replaced, so the adapter sees every change.
     */
    private var displayDateList  = mutableListOf<MyScheduleModels.MyScheduleData>()
    /**
     * Holds the items of the day flagged isSelected in the last rebuild. The popup buttons in
     * onClick index it with selectedScheduleIndex.
     */
    private var scheduleItems = mutableListOf<MyScheduleModels.ScheduleItem>()
    private val disposables = CompositeDisposable()
    /**
     * -1 means no schedule item is selected. Hiding the popup resets it.
     */
    private var selectedScheduleIndex: Int = -1
    /**
     * This is a position in displayDateList, not in dateList.
     */
    private var selectedDateIndex: Int = 0
    companion object {}

    private var _binding: FragmentMyScheduleBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentMyScheduleBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        // Clearing disposes pending requests, so their callbacks cannot touch the binding after it
        // has been nulled.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTitle()
        setupViews()
        // Passing true makes the swipe spinner the loading indicator instead of the full-screen
        // loader.
        binding.swipeRefresh.setOnRefreshListener {
            fetchSchedule(true)
        }
    }


    private fun setupTitle() {
        setTitleAndToggle(
            getString(R.string.text_title_my_schedule),
            true
        )
    }

    private fun setupViewModel(){
        homeSharedViewModel = ViewModelProvider(requireActivity())[EventViewModel::class.java]
    }

    private fun setupViews(){
        binding.btnMySchedule.setOnClickListener(this)
        binding.btnOpenPerformer.setOnClickListener(this)
        binding.popUpBackground.setOnClickListener(this)
        binding.rvDateList.apply {
            layoutManager = LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false)
            // The adapter receives displayDateList by reference, and later rebuilds fill that same
            // list.
            adapter = MyScheduleDateAdapter(requireContext(), displayDateList, this@MyScheduleFragment)
        }
        // The first load uses the full-screen loader.
        fetchSchedule(false)
    }

    private fun showLoading(viaSwipeToRefresh: Boolean) {
        if (viaSwipeToRefresh) {
            binding.swipeRefresh.isRefreshing = true
        } else {
            binding.myScheduleLoader.root.visibility = View.VISIBLE
        }
    }

    private fun hideLoading() {
        // Both indicators are reset because either one may be showing.
        binding.myScheduleLoader.root.visibility = View.GONE
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread. Success
     * with data replaces dateList. Failure keeps the old data and shows an error dialog. A thrown
     * error goes to handleError. Every path ends by hiding the loader.
     */
    private fun fetchSchedule(swipeToRefresh: Boolean) {
        showLoading(swipeToRefresh)

        if (networkHelper.isNetworkAvailable()) {
            disposables.add(RetrofitClient.instance.getApi().getMyScheduleEventList(
                header = RequestHeaders.buildHeaders(requireContext()),
                userId = preference.getAccessToken(),
                appId = 252
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.success) {
                            // When data is null, both lists stay as they were and only the loader
                            // is hidden.
                            response.data?.let { newMyScheduleData ->
                                dateList.clear()
                                dateList.addAll(newMyScheduleData.toList())
                                if (dateList.isNotEmpty()) {
                                    rebuildDisplayDates()
                                }
                                else{
                                    binding.tvNoMyScheduleEventFound.visibility = View.VISIBLE
                                    // The list is cleared in place, so the adapter shows no rows.
                                    displayDateList.clear()
                                    binding.rvDateList.adapter?.notifyDataSetChanged()
                                }
                            }
                            // A successful response can still carry error code 1911. Its message
                            // is then shown in a dialog after the lists have been updated.
                            if (response.error.code == 1911) {
                                createAlertDialog(
                                    response.error.message
                                ).show()
                            }
                        } else {
                            // Data loaded earlier stays on screen, and the empty-state text
                            // appears only if nothing was loaded before.
                            binding.tvNoMyScheduleEventFound.visibility = if (dateList.isNotEmpty()) View.GONE else View.VISIBLE
                            showErrorMessage(NetworkErrorHandler.getErrorMessage(response.error))
                        }
                        hideLoading()
                    },
                    { throwable ->
                        throwable.printStackTrace()
                        handleError(throwable)
                    }
                ))
        } else {
            // The empty-state text is shown even if rows from an earlier load are still listed.
            binding.tvNoMyScheduleEventFound.visibility = View.VISIBLE
            createAlertDialog(
                getString(R.string.text_error_no_internet_connection),
                cancelable = true
            ).show()
            hideLoading()
        }
    }

    /**
     * Uses the full-screen loader. The item is removed by its scheduleJoineeId, while the item
     * shown locally is identified through the stored selection indices.
     */
    private fun removeSchedule(scheduleJoineeId: Int, selectedIndex: Int) {
        showLoading(false)

        if (networkHelper.isNetworkAvailable()) {
            disposables.add(RetrofitClient.instance.getApi().removeScheduleEvent(
                header = RequestHeaders.buildHeaders(requireContext()),
                userId = preference.getAccessToken(),
                appId = 252,
                scheduleJoineeId = scheduleJoineeId
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.success) {
                            // This reads the selected indices before rebuildDisplayDates and
                            // setPopUpVisible reset selectedScheduleIndex to -1. It publishes the
                            // removed item's scheduleId on scheduleRemovedFromMySchedule.
                            homeSharedViewModel.scheduleRemovedFromMySchedule.value =
                                displayDateList[selectedDateIndex].schedule[selectedScheduleIndex].scheduleId
                            // selectedScheduleIndex is still set at this point, so the rebuild
                            // removes the selected item from dateList.
                            rebuildDisplayDates()
                            // This call must come after the rebuild, because it resets
                            // selectedScheduleIndex to -1 and the rebuild would then skip the
                            // removal.
                            setPopUpVisible(false)
                        } else {
                            showErrorMessage(NetworkErrorHandler.getErrorMessage(response.error))
                        }
                        hideLoading()
                    },
                    { throwable ->
                        throwable.printStackTrace()
                        handleError(throwable)
                    }
                ))
        } else {
            createAlertDialog(
                getString(R.string.text_error_no_internet_connection),
                cancelable = true
            ).show()
            hideLoading()
        }
    }

    private fun handleError(throwable: Throwable) {
        // If toNetworkError returns null, no dialog is shown, but the loader is still hidden.
        networkHelper.toNetworkError(throwable)?.let {
            createAlertDialog(
                it.message
            ).show()
        }
        hideLoading()
    }

    private fun showErrorMessage(errorMsg: String?) {
        // A null or blank message falls back to the generic processing-error string.
        val message = if (errorMsg.isNullOrBlank()) getString(R.string.text_common_processing_error) else errorMsg
        createAlertDialog(
            message
        ).show()
        hideLoading()
    }

    private fun setPopUpVisible(isVisible: Boolean) {
        binding.popUpGroup.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (!isVisible) selectedScheduleIndex = -1
    }

    private fun observeViewModel() {
        // Mirrors removals made from the lineup. For each day in dateList, the first item with the
        // matching scheduleId is dropped, and -1 is ignored.
        homeSharedViewModel.scheduleRemovedFromLineUp.observe(viewLifecycleOwner) { eventId ->
            eventId?.let {
                val id = it.toInt()
                if (it != -1) {
                    dateList.forEach { dateData ->
                        val index =
                            dateData.schedule.indexOfFirst { schedule -> schedule.scheduleId == id }
                        if (index != -1) {
                            dateData.schedule = dateData.schedule.toMutableList().apply { removeAt(index) }
                            // This resets selectedScheduleIndex first, so the following rebuild
                            // only regroups the days and does not remove the selected item a
                            // second time.
                            setPopUpVisible(false)
                            // The rebuild runs once for every day that contained the removed id.
                            rebuildDisplayDates()
                        }
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner needs the view to exist, and onActivityCreated runs
        // after onViewCreated.
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        setupViewModel()
    }

    /**
     * Works in two phases. First, if an item is selected, it is removed from dateList. Then
     * displayDateList is rebuilt from the days that still have items, keeping the previously
     * selected day's position.
     */
    private fun rebuildDisplayDates() {
        if (selectedScheduleIndex != -1) {
            val list = mutableListOf<MyScheduleModels.ScheduleItem>()
            // selectedDateIndex is a position in displayDateList, which holds the non-empty days.
            val dayIndex = dateList.indices.filter { dateList[it].schedule.isNotEmpty() }[selectedDateIndex]
            list.addAll(dateList[dayIndex].schedule)
            var removeIndex = 0
            dateList[dayIndex].schedule.forEach {
                // The selected item is matched by scheduleId, as read from displayDateList,
                // because the selection indices refer to that list.
                if (it.scheduleId == displayDateList[selectedDateIndex].schedule[selectedScheduleIndex].scheduleId) {
                    list.removeAt(removeIndex)
                }
                removeIndex += 1
            }
            dateList[dayIndex].schedule = list
            // The selection is cleared so that later rebuilds do not remove anything again.
            selectedScheduleIndex = -1
        }
        // This is the position of the flagged day in the old display list. It is 0 when no day is
        // flagged, so it is never -1.
        val preSelectedIndex = displayDateList.indexOfFirst { it.isSelected }.takeIf { it != -1 } ?: 0
        // The list is cleared in place so the adapter keeps the same reference.
        displayDateList.clear()
        var index = 0
        // Each shown day is copied into a new MyScheduleData, and only the day at preSelectedIndex
        // among the shown days is flagged isSelected.
        dateList.forEach { dayData ->
            val daySchedule = mutableListOf<MyScheduleModels.ScheduleItem>()
            var innerIndex = 0
            dayData.schedule.forEach { scheduleItem ->
                if (innerIndex  < dayData.schedule.size - 1) {
                    // Overlap with the next performance is only checked; both items are kept
                    if (scheduleItem.performanceEndTimestamp > dayData.schedule[innerIndex+1].performanceTimestamp) {
                    }
                }
                daySchedule.add(scheduleItem)
                innerIndex += 1
            }
            if (daySchedule.isNotEmpty()) {
                displayDateList.add(
                    MyScheduleModels.MyScheduleData(
                        date = dayData.date,
                        schedule = daySchedule,
                        dateTimestamp = dayData.dateTimestamp,
                        defaultTimeAdded = dayData.defaultTimeAdded,
                        isSelected =  preSelectedIndex == index
                    )
                )
                // index counts the days shown, as preSelectedIndex does.
                index += 1
            }
        }
        binding.tvNoMyScheduleEventFound.visibility = if (displayDateList.isEmpty())  View.VISIBLE else View.GONE

        scheduleItems.clear()
        // Falls back to the first day when the old selection is past the new end. For example, if
        // the last of 3 days is emptied, index 2 becomes day 0.
        if (preSelectedIndex != -1 && preSelectedIndex < displayDateList.size) {
            scheduleItems.addAll(displayDateList[preSelectedIndex].schedule)
        } else if (displayDateList.isNotEmpty())  {
            scheduleItems.addAll(displayDateList[0].schedule)
        }
        // This rebinds every row, and each bind recreates that day's nested adapter.
        binding.rvDateList.adapter?.notifyDataSetChanged()
    }

    override fun onActionClicked(index: Int, dateIndex: Int) {
        // A user with no access token is sent to ContinueAsGuest instead of having anything
        // removed.
        if (preference.getAccessToken() == null) {
            startActivity(Intent(activity, ContinueAsGuest::class.java))
        } else {
            selectedScheduleIndex = index
            selectedDateIndex = dateIndex
            // The indices are stored before the request, because the success handler reads them to
            // publish and remove the item.
            removeSchedule(displayDateList[dateIndex].schedule[index].scheduleJoineeId, selectedScheduleIndex)
        }
    }

    override fun onRowClicked(index: Int, dateIndex: Int) {
        // Only items with a non-empty performer name react to a row click.
        if (displayDateList[dateIndex].schedule[index].performerName.isNullOrEmpty().not()) {
            selectedScheduleIndex = index
            selectedDateIndex = dateIndex
            binding.artistInclude.artistName.text = displayDateList[dateIndex].schedule[index].performerName ?: ""
            binding.artistInclude.stageName.text = displayDateList[dateIndex].schedule[index].stageName ?: ""
            // The timestamp is converted to Long before it is formatted as 12-hour time.
            binding.artistInclude.startTime.text = formatTime12h(displayDateList[dateIndex].schedule[index].performanceTimestamp.toLong())
            displayDateList[dateIndex].schedule[index].performerLink?.let {
                openUrlInBrowser(it, requireContext())
            }
            // This hides the popup and resets selectedScheduleIndex to -1, while selectedDateIndex
            // keeps the clicked day.
            setPopUpVisible(false)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.btnMySchedule -> {
                    // This reads scheduleItems at selectedScheduleIndex, so it needs a selection
                    // other than -1.
                    removeSchedule(scheduleItems[selectedScheduleIndex].scheduleJoineeId, selectedScheduleIndex) }
                R.id.btnOpenPerformer -> {
                    scheduleItems[selectedScheduleIndex].performerLink?.let {
                        openUrlInBrowser(it, requireContext())
                    }
                    setPopUpVisible(false)
                }
                // Tapping the dimmed background dismisses the popup and clears the selection.
                R.id.popUpBackground -> {
                    setPopUpVisible(false)
                }
            }
        }
    }
}
