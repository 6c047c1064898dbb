/*
 * Hosts one FormFragment in a transparent-themed screen. The fragment is built from the template
 * id and name carried by the launching intent.
 */
package com.draralix.ps_wl.ui.forms

import android.os.Bundle
import androidx.fragment.app.commit
import com.draralix.ps_wl.binding.ActivityFormBinding
import com.draralix.ps_wl.common.TransparentThemeActivity
import com.draralix.ps_wl.event_single_252.R

class FormActivity : TransparentThemeActivity() {

    private lateinit var binding: ActivityFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs only on first creation. After recreation the fragment manager restores the
        // existing FormFragment, and replacing it would throw away that restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                val templateId = intent.getIntExtra("arg_template_id", -1)
                val templateName = intent.getStringExtra("arg_template_name") ?: "Form"
                replace(R.id.formFragment, FormFragment.newInstance(templateId, templateName))
            }
        }
    }

    companion object

}
