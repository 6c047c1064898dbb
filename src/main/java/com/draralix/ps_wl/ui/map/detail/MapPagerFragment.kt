/*
 * Shows one map image. newInstance stores the image URL in arguments, onViewCreated reads it back
 * into mapUrl, and Glide loads it into the bIVMapImg view.
 */
package com.draralix.ps_wl.ui.map.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.draralix.ps_wl.binding.FragmentMapPagerBinding
import kotlinx.android.synthetic.main.fragment_map_pager.*

class MapPagerFragment : Fragment() {

    private lateinit var mapUrl: String

    private var binding: FragmentMapPagerBinding? = null

    private val bindingDelegate get() = binding!!

    private fun loadArguments() {
        // A missing argument becomes an empty string.
        mapUrl = arguments?.getString("map_url") ?: ""
    }

    private fun onPrepare() {

    }

    private fun loadImage() {
        // Binding the request to this fragment lets Glide stop it with the fragment's lifecycle.
        Glide.with(this)
            .load(mapUrl)
            .into(bIVMapImg)
    }

    companion object {
        fun newInstance(mapUrl: String) = MapPagerFragment().apply {
            arguments = Bundle().apply {
                putString("map_url", mapUrl)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMapPagerBinding.inflate(inflater, container, false)
        return bindingDelegate.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadImage, since mapUrl is lateinit and reading it earlier throws.
        loadArguments()
        onPrepare()
        loadImage()
    }
}
