/*
 * Base for checkout pager pages: onNextClicked and onBackClicked delegate to the subclass's
 * handleNext and handleBack, and the view cache is emptied whenever the page's view is destroyed.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.view.View
import androidx.fragment.app.Fragment

abstract class ViewPagerChildBaseFragment : Fragment() {

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

     abstract fun handleBack()


     abstract fun handleNext()

    fun onNextClicked() = handleNext()

    fun onBackClicked() = handleBack()

    open fun clearFindViewByIdCache(){
        viewCache.clear()
    }


    /**
     * Cached views belong to the view hierarchy being destroyed, so they are dropped here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

}
