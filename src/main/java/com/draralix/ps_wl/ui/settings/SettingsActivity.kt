/*
 * Hosts the settings screen: on creation it inflates its view binding and makes the binding's root
 * the activity's content.
 */
package com.draralix.ps_wl.ui.settings

import android.os.Bundle
import com.draralix.ps_wl.binding.ActivitySettingsBinding
import com.draralix.ps_wl.common.BaseActivity

class SettingsActivity : BaseActivity() {
    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
