/*
 * Shows the current user's maps, loaded over the network into a list that feeds the adapter, and
 * opens MapDetailActivity for a chosen map. onViewCreated sets the title and the RecyclerView,
 * which triggers the first load, and swipe-to-refresh reloads. loadMaps picks a loader style, runs
 * the request off the main thread and delivers to handleMapResponse or handleError, each ending in
 * hideLoader. When exactly one map is loaded, or the fragment is shown again holding exactly one,
 * the detail screen opens directly instead of waiting for a tap.
 */
package com.draralix.ps_wl.ui.map

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.draralix.ps_wl.binding.FragmentListBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.MapsAdapter
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.map.MapModels
import com.draralix.ps_wl.ui.map.detail.MapDetailActivity
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MapFragment : BaseFragment(TAG), PositionListener{
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access outside that
     * window throws.
     */
    private var binding: FragmentListBinding? = null
    /**
     * The same list object is handed to MapsAdapter and put into the detail intent, so it is
     * cleared and refilled in place rather than replaced, keeping the adapter pointed at current
     * data.
     */
    private val mapItems = ArrayList<MapModels.MapsItem>()
    private lateinit var networkHelper: NetworkErrorHandler
    private lateinit var preference: PreferenceHelper
    /**
     * Created with the fragment and only cleared in onDestroyView, so requests started from a
     * later view of the same instance can still be added.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private const val TAG = "MapFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = PreferenceHelper(requireContext())

        networkHelper = NetworkErrorHandler(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * On becoming visible with exactly one map already loaded, the detail screen opens again; with
     * zero or several maps nothing happens.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        pageTag
        if (!hidden) {
            if(mapItems.isNotEmpty()){
                pageTag
                if (mapItems.size == 1) {
                    pageTag
                    openMapDetail(0)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()

        setupRecyclerView()

        // Passing true makes loadMaps use the refresh spinner instead of the full-screen loader.
        binding!!.swipeRefresh.setOnRefreshListener { loadMaps(isSwipeAction = true) }
    }

    override fun onItemSelected(position: Int) { openMapDetail(position) }

    private fun setupTitle() {
        val pageTitle = getString(R.string.text_title_maps)
        setTitleAndToggle(pageTitle,true)
    }

    private fun setupRecyclerView() {
        binding!!.rvList.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = MapsAdapter<MapModels.MapsItem>(requireContext(), mapItems, this@MapFragment)
        }

        // Loading starts only after the adapter is attached, so the first notifyDataSetChanged
        // reaches it.
        loadMaps(false)
    }

    private fun loadMaps(isSwipeAction: Boolean) {
        // Runs before the connectivity check, so the offline branch must call hideLoader itself.
        setLoading(isSwipeAction)

        if (networkHelper.isNetworkAvailable()) {
            disposables.add(RetrofitClient.getApi().getMapList(
                RequestHeaders.buildHeaders(requireContext()), preference.getUserId(),
                252
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleMapResponse(it)
                }, {
                    it.printStackTrace()
                    handleError(it)
                }))
        } else {
            // Offline, the empty view is shown even if maps from an earlier load are still listed.
            binding!!.tvNoMapFound.visibility = View.VISIBLE
            val stringInternetError = resources.getString(R.string.text_error_no_internet_connection)
            val alertDialog = createAlertDialog(stringInternetError, cancelable = true)
            alertDialog.show()
            hideLoader()
        }
    }

    /**
     * A successful response replaces every item; a failed one keeps the previous items, so the
     * empty view shows only if nothing was loaded before.
     */
    private fun handleMapResponse(response: MapModels.MapResponse) {
        if (response.success) {
            mapItems.clear()
            // When the payload holds no map list the list stays empty and the adapter and empty
            // view are updated all the same.
            response.data?.maps.orEmpty().toList().let {
                mapItems.addAll(it)
                binding!!.rvList.adapter?.notifyDataSetChanged()

                binding!!.tvNoMapFound.visibility = if (mapItems.isEmpty()) View.VISIBLE else View.GONE

                // With a single map the list is skipped: one item opens detail for index 0, while
                // two items wait for onItemSelected.
                if(mapItems.size == 1){
                    openMapDetail(0)
                }
            }
        }
        else{
            binding!!.tvNoMapFound.visibility = if (mapItems.isEmpty()) View.VISIBLE else View.GONE

            showError(NetworkErrorHandler.getErrorMessage(response.error))


        }
        // Reached on both branches, after showError has already hidden the loader on failure; the
        // second call only repeats the same view settings.
        hideLoader()
    }

    private fun showError(msg: String?) {
        val alertDialog = createAlertDialog(if (msg.isNullOrBlank()) getString(R.string.text_common_processing_error) else msg)
        alertDialog.show()
        hideLoader()
    }

    private fun handleError(error: Throwable) {
        // Errors that map to no network error show no dialog; the loader is still reset.
        val networkError = networkHelper.toNetworkError(error)
        if(networkError != null) {
            createAlertDialog(
                networkError.message
            ).show()
        }
        hideLoader()
    }

    private fun hideLoader() {
        // Resets both loader styles and re-enables the list regardless of what setLoading turned
        // on, so one call fits either mode.
        binding!!.mapLoader.root.visibility = View.GONE
        binding!!.swipeRefresh.isRefreshing = false
        binding!!.rvList.isEnabled = true
    }


    /**
     * A swipe shows the refresh spinner and disables the list while loading; otherwise the
     * included full-screen loader layout is shown.
     */
    private fun setLoading(isSwipeAction: Boolean) {
        if (isSwipeAction) {
            binding!!.swipeRefresh.isRefreshing = true
            binding!!.rvList.isEnabled = false
        } else {
            binding!!.mapLoader.root.visibility = View.VISIBLE
        }
    }

    /**
     * position indexes mapItems and throws if out of range; the selected map's id and the whole
     * list are both sent as extras.
     */
    private fun openMapDetail(position: Int) {
        val intent = Intent(requireContext(), MapDetailActivity::class.java)
        intent.putExtra("ARG_SELECTED_MAP", mapItems[position].mapId)
        intent.putParcelableArrayListExtra("ARG_MAP_LIST", mapItems)
        startActivity(intent)
    }

    override fun onDestroyView() {
        // Cleared here so no stale view is kept; any binding!! use after this point throws, so a
        // request still running is dropped too.
        binding = null
        // clear() rather than dispose() leaves the container usable for loads started from a
        // recreated view of this same fragment instance.
        disposables.clear()
        super.onDestroyView()
    }
}
