/*
 * Sets the inflated ActivityAlertsBinding root as the screen's content and adds nothing else on
 * top of BaseActivity.
 */
package com.draralix.ps_wl.ui.alerts

import android.os.Bundle
import com.draralix.ps_wl.binding.ActivityAlertsBinding
import com.draralix.ps_wl.common.BaseActivity

class AlertsActivity: BaseActivity() {
    private lateinit var binding: ActivityAlertsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlertsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
