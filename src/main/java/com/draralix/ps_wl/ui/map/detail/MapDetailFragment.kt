/*
 * Shows a swipeable pager of map images with one indicator button per map, and keeps the pager
 * position, the checked button and the toolbar title in step. onViewCreated copies the arguments
 * into mapList and mapId, then setupViews sets the toolbar, fills the ViewPager with one
 * MapPagerFragment per map, and adds the buttons. The pager must get its adapter before the
 * buttons, because checking the initial button moves the pager through the checked-change
 * listener. Swiping checks the matching button, so both paths assume a button's id equals its page
 * index.
 */
package com.draralix.ps_wl.ui.map.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.draralix.ps_wl.binding.FragmentMapDetailBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.FragmentListAdapter
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.map.MapModels
import com.draralix.ps_wl.utils.DensityUtils

class MapDetailFragment : BaseFragment("MapDetailFragment") {

    private lateinit var mapList: MutableList<MapModels.MapsItem>
    private var mapId: Int = 0

    private var binding: FragmentMapDetailBinding? = null
    private lateinit var pagerAdapter: FragmentListAdapter

    /**
     * Throws if used outside the span between onCreateView and onDestroyView, when binding is
     * null.
     */
    private val bindingDelegate get() = binding!!

    private fun updateTitle(index: Int) {
        // Throws if index is outside mapList; a null mapName shows the fallback text.
        val mapTitle = mapList[index].mapName ?: "Map Title"
        setTitle(mapTitle)
    }

    private fun loadArguments() {
        mapList = mutableListOf()
        // Gives -1 only when there are no arguments; a Bundle without the key returns 0.
        mapId = arguments?.getInt("map_id") ?: -1
        val listFromBundle =
            arguments?.getParcelableArrayList<MapModels.MapsItem>("map_list")
                ?: arrayListOf()
        mapList.addAll(listFromBundle)
    }

    private fun setupViewPager() {
        val pagerFragments = ArrayList<Fragment>()
        // Pages follow list order, so page i shows mapList[i]. A null image becomes an empty
        // string.
        for (map in mapList) {
            pagerFragments.add(
                MapPagerFragment.newInstance(
                    map.mapImage ?: ""
                )
            )
        }
        // The child fragment manager makes this fragment the owner of the page fragments.
        pagerAdapter = FragmentListAdapter(childFragmentManager, pagerFragments)
        bindingDelegate.viewPager.adapter = pagerAdapter
        bindingDelegate.viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Checking the button that is already checked does nothing in RadioGroup, so this and
            // the button listener do not loop.
            override fun onPageSelected(position: Int) {
                bindingDelegate.pageGroup.check(position)
                updateTitle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun setupPageButtons() {
        val pageGroup = bindingDelegate.pageGroup

        // One indicator button per map page; a button's id is its page index
        for (i in 0 until mapList.size) {
            val padding = DensityUtils.dpToPx(resources, 4)
            val margin = DensityUtils.dpToPx(resources, 4)
            val radioButton = RadioButton(requireContext()).apply {
                id = i
                // Removing the default radio circle leaves only the selector background as the
                // dot.
                buttonDrawable = null
                setPadding(padding, padding, padding, padding)
                layoutParams = RadioGroup.LayoutParams(
                    DensityUtils.dpToPx(this@MapDetailFragment.resources, 10),
                    DensityUtils.dpToPx(this@MapDetailFragment.resources, 10)
                ).apply {
                    setMargins(margin, 0, margin, 0)
                }
                setBackgroundResource(R.drawable.map_page_radio_btn_selector)
                gravity = android.view.Gravity.CENTER
            }

            pageGroup.addView(radioButton)
        }

        // Set after the buttons exist. Checking button i moves the pager to page i and shows
        // mapList[i]'s name.
        pageGroup.setOnCheckedChangeListener { _, checkedId ->
            bindingDelegate.viewPager.currentItem = checkedId
            val mapTitle = mapList[checkedId].mapName ?: "Map Title"
            setTitle(mapTitle)
        }

        // For example, if mapId is 7 and mapList[2] has id 7, check(2) moves to page 2 and sets
        // its title. If several maps match, the last one wins. If none match, page 0 stays current
        // and the generic maps title stays.
        mapList.forEachIndexed { index, mapsItem ->
            if (mapsItem.mapId == mapId) {
                pageGroup.check(index)
            }
        }
    }

    private fun setupToolbarTitle() {
        setTitleAndToggle(
            (getString(R.string.text_title_maps)), false
        )
    }

    private fun setupViews() {
        setupToolbarTitle()
        setupViewPager()
        setupPageButtons()
    }

    companion object {
        /**
         * Keeping the values in arguments lets them survive when the fragment is recreated.
         */
        fun newInstance(mapId: Int, mapList: ArrayList<MapModels.MapsItem>) = MapDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("map_id", mapId)
                putParcelableArrayList("map_list", mapList)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMapDetailBinding.inflate(inflater, container, false)
        return bindingDelegate.root
    }

    override fun onDestroyView() {
        // Drops the view binding so the fragment holds no destroyed views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupViews()
    }
}
