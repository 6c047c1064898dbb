package com.draralix.ps_wl.utils

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

object DensityUtils {

    /**
     * The size for layout params, which take pixels; the callers already pass pixels.
     */
    fun scaleSize(resources: Resources, size: Int): Int = size

    fun dpToPx(resources: Resources, dp: Int): Int = resources.dpToPx(dp).roundToInt()

    fun pxToDp(resources: Resources, px: Int): Int = (px / resources.displayMetrics.density).roundToInt()
}

fun Resources.dpToPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)
