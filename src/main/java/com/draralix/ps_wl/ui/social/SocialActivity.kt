/*
 * Hosts the social screen by inflating its layout and placing a SocialFragment into the fragment
 * container.
 */
package com.draralix.ps_wl.ui.social

import android.os.Bundle
import androidx.fragment.app.commit
import com.draralix.ps_wl.binding.ActivitySocialBinding
import com.draralix.ps_wl.common.BaseActivity
import com.draralix.ps_wl.event_single_252.R

class SocialActivity : BaseActivity() {
    private lateinit var binding: ActivitySocialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySocialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    R.id.fragmentContainerView,
                    SocialFragment.newInstance(false)
                )
            }
        }

    }

    companion object
}
