/*
 * Shows the map detail screen. onCreate inflates the layout and, only on first creation, init adds
 * a MapDetailFragment to the R.id.mapDetailFragment container, built from the selected map id and
 * the map list in the launching intent.
 */
package com.draralix.ps_wl.ui.map.detail

import android.os.Bundle
import com.draralix.ps_wl.binding.ActivityMapDetailBinding
import com.draralix.ps_wl.common.BaseActivity
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.map.MapModels

class MapDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityMapDetailBinding

    private fun init() {
        // Without the extra the id is 0, and the fragment then checks a page only if some map has
        // id 0.
        val mapId = intent.getIntExtra("ARG_SELECTED_MAP", 0)
        // A missing list becomes empty, so the pager opens with no pages.
        val mapList = intent.getParcelableArrayListExtra<MapModels.MapsItem>("ARG_MAP_LIST") ?: arrayListOf()
        val mapDetailFragment = MapDetailFragment.newInstance(mapId, mapList)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.mapDetailFragment, mapDetailFragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After a recreation the fragment manager restores the detail fragment itself.
        if (savedInstanceState == null) init()
    }

    companion object {

    }
}
