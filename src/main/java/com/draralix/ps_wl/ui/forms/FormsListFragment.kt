/*
 * Shows the forms screen title and a vertical list, and opens FormActivity when a row is reported
 * through PositionListener. The view binding exists only between onCreateView and onDestroyView,
 * and requireBinding throws outside that window. No adapter is set on the list here.
 */
package com.draralix.ps_wl.ui.forms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.draralix.ps_wl.binding.FragmentListBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.event_single_252.R

class FormsListFragment : BaseFragment("FormsListFragment"), PositionListener {
    private var binding: FragmentListBinding? = null
    /**
     * Non-null access to the binding; calling it after onDestroyView has cleared the binding
     * throws.
     */
    private val requireBinding get() = binding!!

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentListBinding.inflate(inflater, container, false)
        return requireBinding.root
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
        val title = getString(R.string.text_title_forms)
        // With no arguments or no ARG_IS_ROOT key, the flag is false, and that value is passed to
        // setTitleAndToggle.
        val isRoot = arguments?.getBoolean("ARG_IS_ROOT", false) ?: false
        setTitleAndToggle(title, isRoot)
    }

    private fun setupRecyclerView() {
        requireBinding.rvList.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    override fun onItemSelected(position: Int) {
        openForm(position)
    }

    /**
     * The position is not added to the Intent, so every row starts FormActivity with no extras.
     */
    private fun openForm(position: Int) {
        val intent = Intent(requireContext(), FormActivity::class.java)
        startActivity(intent)
    }
}
