/*
 * A ViewPager whose swiping can be switched off at runtime; both touch handlers defer to ViewPager
 * only while one shared flag is true.
 */
package com.draralix.ps_wl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    /**
     * Starts true, so the pager acts as a plain ViewPager until setPagingEnabled(false).
     */
    private var pagingEnabled = true
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false never intercepts, so child views still receive their touches.
        return if (pagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onTouchEvent(event)
        } else false
    }

    // When disabled, the pager ignores swipe and touch input.
    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

}
