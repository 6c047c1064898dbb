/*
 * Runs the onboarding slideshow: a ViewPager of pages, a row of radio buttons with one per page,
 * and a next button. onCreate inflates the binding and creates the PreferenceHelper, and then
 * initViews sets up the pager before it builds the indicators, because the indicator count comes
 * from the pager adapter. Two listeners keep the pager and the radio group in step, one for each
 * direction. On the last page, the next button records that onboarding is complete and replaces
 * the task with the ContinueAsGuest screen.
 */
package com.draralix.ps_wl.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.draralix.ps_wl.binding.ActivityOnboardingBinding
import com.draralix.ps_wl.common.TransparentThemeActivity
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.utils.DensityUtils
import com.draralix.ps_wl.utils.PreferenceHelper

class OnBoardingActivity : TransparentThemeActivity() {
    private val cachedViews = mutableMapOf<Int, View?>()
    private lateinit var preferences: PreferenceHelper
    private lateinit var binding: ActivityOnboardingBinding

    /**
     * Builds one radio button per pager page. It must run after the adapter is set in setupPager,
     * or the count is 0 and no buttons are added.
     */
    private fun buildPageIndicators() {
        val adapter = binding.sliderPager.adapter
        val count = adapter?.count ?: 0
        for (idx in 0 until count) {
            RadioButton(this).apply {
                // Each button's id equals its page index, so the checked-change listener can pass
                // checkedId straight to the pager, and onPageSelected can check a page index
                // directly.
                this.id = idx
                // Clearing the button drawable hides the radio circle, so the background shape
                // alone forms the dot.
                buttonDrawable = null
                setPadding(
                    DensityUtils.dpToPx(resources, 4),
                    DensityUtils.dpToPx(resources, 4),
                    DensityUtils.dpToPx(resources, 4),
                    DensityUtils.dpToPx(resources, 4)
                )
                RadioGroup.LayoutParams(
                    DensityUtils.dpToPx(resources, 16),
                    DensityUtils.dpToPx(resources, 16)
                ).apply {
                    setMargins(
                        DensityUtils.dpToPx(resources, 4),
                        0,
                        DensityUtils.dpToPx(resources, 4),
                        0
                    )
                }.also { layoutParams = it }
                setBackgroundResource(R.drawable.shape_on_boarding_radio_button)
                buttonTintList = ContextCompat.getColorStateList(
                    this@OnBoardingActivity,
                    R.color.color_on_boarding_radio_button_selector
                )
            }.also { binding.sliderGroup.addView(it) }
        }
        // The first dot is checked before the listener is attached, so this initial check does not
        // move the pager.
        binding.sliderGroup.check(0)
        binding.sliderGroup.setOnCheckedChangeListener { group, checkedId ->
            binding.sliderPager.currentItem = checkedId
        }
    }

    private fun setupPager() {
        binding.sliderPager.adapter =
            OnBoardingPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

        // The ViewPager keeps up to three pages on each side of the current one alive instead of
        // destroying them.
        binding.sliderPager.offscreenPageLimit = 3
        binding.sliderPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                binding.sliderGroup.check(position)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.nextButton.setOnClickListener {
            val current = binding.sliderPager.currentItem
            val adapterCount = binding.sliderPager.adapter?.count ?: 0
            // The last index is the count minus one: with three pages, taps on pages 0 and 1
            // advance, and a tap on page 2 leaves onboarding.
            if (current == adapterCount - 1) {
                navigateToGuestLogin()
            } else {
                binding.sliderPager.setCurrentItem(binding.sliderPager.currentItem + 1)
            }
        }
    }

    private fun initViews() {
        setupPager()
        buildPageIndicators()
    }

    companion object

    private fun navigateToGuestLogin() {
        preferences.setOnboardingComplete(true)
        val intent = Intent(this, ContinueAsGuest::class.java)
        // Clearing the task removes this activity from the back stack, so pressing back from
        // ContinueAsGuest does not return to onboarding.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("showCloseButton", false)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // preferences must be set before a next tap reaches navigateToGuestLogin, or reading the
        // lateinit field throws.
        preferences = PreferenceHelper(this)
        initViews()
    }
}
