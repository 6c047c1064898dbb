/*
 * Inflates its view-binding layout and sets it as the content view. Beyond what BaseActivity does,
 * the class adds no further behavior.
 */
package com.draralix.ps_wl.ui.forms

import android.os.Bundle
import com.draralix.ps_wl.binding.ActivityFormListBinding
import com.draralix.ps_wl.common.BaseActivity

class FormListActivity : BaseActivity() {

    private lateinit var binding: ActivityFormListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFormListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object

}
