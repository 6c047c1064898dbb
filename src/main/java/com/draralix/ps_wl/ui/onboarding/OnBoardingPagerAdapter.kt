/*
 * Gives the ViewPager a new onboarding fragment for each position it asks for, three pages in all.
 */
package com.draralix.ps_wl.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The three onboarding pages, in order.
 */
class OnBoardingPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> OnBoardingFragmentOne()
        1 -> OnBoardingFragmentTwo()
        else -> OnBoardingFragmentThree()
    }

    /**
     * The pager asks only for positions below this count, so the else branch serves position 2.
     */
    override fun getCount(): Int = 3
}
