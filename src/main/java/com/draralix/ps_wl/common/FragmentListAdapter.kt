/*
 * Serves a pager its pages from the given list; with this behavior flag only the page on screen is
 * moved to the resumed state.
 */
package com.draralix.ps_wl.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages through a fixed list of fragments.
 */
class FragmentListAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A position outside the list throws IndexOutOfBoundsException; the pager asks only for
     * positions below getCount.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
