/*
 * Supplies the second onboarding page by inflating fragment_on_boarding_two and has no logic of
 * its own. cachedViews is emptied in onDestroyView, so nothing held in it outlives the view.
 */
package com.draralix.ps_wl.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.draralix.ps_wl.event_single_252.R

class OnBoardingFragmentTwo : androidx.fragment.app.Fragment() {
    private val cachedViews = mutableMapOf<Int, View?>()

    fun clearCachedViews() {
        cachedViews.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_on_boarding_two, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
