/*
 * Serves a caller-supplied list of checkout step fragments by position; the list is held by
 * reference, so later changes to it affect getItem and getCount.
 */
package com.draralix.ps_wl.ui.buying.checkout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public final class CheckoutPagerAdapter extends FragmentStatePagerAdapter {
    private List<ViewPagerChildBaseFragment> fragments;

    public CheckoutPagerAdapter(final FragmentManager fm, final List<ViewPagerChildBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public ViewPagerChildBaseFragment getItem(final int position) {
        // position must lie between 0 and size minus 1, or List.get throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
