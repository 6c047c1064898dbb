/*
 * Builds a fixed list of Setting entries, hands it to a SettingsAdapter in a vertical
 * RecyclerView, and acts as that adapter's PositionListener. The same list instance is shared with
 * the adapter, so isActive values changed by the switch rows are visible here when a position is
 * reported. Selecting the last position logs out through PreferenceHelper; any other position
 * shows a toast with that setting's current state.
 */
package com.draralix.ps_wl.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.draralix.ps_wl.binding.SettingsBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.settings.SettingsModels.Setting
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.showToast

class SettingsFragment : BaseFragment("SettingsFragment"),
    PositionListener {
    private lateinit var preferenceHelper: PreferenceHelper
    private var binding: SettingsBinding? = null
    /**
     * This non-null accessor works only between onCreateView and onDestroyView; binding is cleared
     * in onDestroyView so the fragment keeps no views after they are destroyed, and reading it
     * afterwards throws.
     */
    private val viewBinding get() = binding!!
    private lateinit var settingsList: List<Setting>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferenceHelper = PreferenceHelper(requireContext())

        NetworkErrorHandler(
            requireContext()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupRecyclerView()
    }

    private fun setupTitle() {
        setTitleAndToggle(getString(R.string.text_title_settings), false)
    }

    /**
     * The list holds fourteen default settings followed by one logout entry, 15 items in all. The
     * logout entry must stay last because onItemSelected finds it by position, here index 14.
     */
    private fun buildSettingsList() {
        settingsList = listOf(
            Setting(), Setting(),
            Setting(), Setting(),
            Setting(), Setting(),
            Setting(), Setting(),
            Setting(), Setting(),
            Setting(), Setting(),
            Setting(), Setting(),
            Setting(isLogout = true)
        )
    }

    private fun setupRecyclerView() {
        // The list is rebuilt each time the view is created, so switch states reset to the Setting
        // defaults.
        buildSettingsList()

        viewBinding.settingsList.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = SettingsAdapter(requireContext(), settingsList, this@SettingsFragment)
        }
    }

    override fun onItemSelected(position: Int) {
        when (position) {
            settingsList.size - 1 -> {
                preferenceHelper.logout()
            }

            else -> {
                showToast(if (settingsList[position].isActive) "Setting active" else "Setting inactive")
            }
        }
    }

    companion object
}
