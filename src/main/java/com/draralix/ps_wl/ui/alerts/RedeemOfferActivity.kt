/*
 * Shows the redeem screen for one offer by handing the title, message and offer id from its
 * launching intent to ReedemOfferFragment in the redeemOfferFragment container. It also records
 * where each touch reaching the activity starts and ends, closing the screen on a long enough left
 * or downward swipe.
 */
package com.draralix.ps_wl.ui.alerts

import android.os.Bundle
import android.view.MotionEvent
import com.draralix.ps_wl.binding.ActivityRedeemOfferBinding
import com.draralix.ps_wl.common.BaseActivity
import com.draralix.ps_wl.event_single_252.R
import kotlin.math.abs

class RedeemOfferActivity: BaseActivity() {

    private lateinit var binding: ActivityRedeemOfferBinding
    private var startX = 0f;
    private var endX = 0f;
    private var startY = 0f;
    private var endY = 0f;

    /**
     * Compared against absolute coordinate differences, so a move of exactly 50 does not count.
     */
    private val minSwipeDistance = 50;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedeemOfferBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    private fun init() {
        val title = intent.getStringExtra("title") ?: ""
        val message = intent.getStringExtra("message") ?: ""
        // A missing offer_id arrives as 0 and missing strings as empty text.
        val offerId = intent.getIntExtra("offer_id", 0)

        supportFragmentManager.beginTransaction().replace(
            R.id.redeemOfferFragment,
            ReedemOfferFragment.newInstance(title, message, offerId)
        ).commit()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x;
                startY = event.y;
            }
            MotionEvent.ACTION_UP -> {
                endX = event.x;
                endY = event.y;

                // A swipe to the left or downwards closes the screen
                when {
                    (abs(endX - startX) > minSwipeDistance) -> {
                        // Horizontal movement wins: from (200,100) to (100,300) dx is 100, so this
                        // left move finishes; from (100,100) to (300,300) the right move lands
                        // here and the downward part is never checked.
                        if(endX <= startX) finish();
                    }
                    (abs(endY - startY) > minSwipeDistance) -> {
                        if(endY > startY) finish();
                    }
                }
            }
        }

        return super.onTouchEvent(event)
    }
}
