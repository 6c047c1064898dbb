/*
 * Gives each screen fragment a shared toolbar: once the view exists it binds the title, drawer,
 * alerts, close and app-icon views, wires their clicks, and registers a receiver that updates the
 * alerts dot from new-alert broadcasts. Subclasses pick drawer mode or close mode through
 * setTitleAndToggle, and the showDrawer flag set there decides what the drawer button does and
 * whether the dot may appear. Back and close requests go to the host activity when it is a
 * BackHandler. The receiver is registered in onViewCreated and unregistered in onDestroyView, so
 * it lives exactly as long as the view.
 */
package com.draralix.ps_wl.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.draralix.ps_wl.ui.alerts.AlertsActivity
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.hideKeyboard
import com.draralix.ps_wl.event_single_252.R

abstract class BaseFragment(tag: String) : Fragment() {
    val pageTag: String = tag
    /**
     * Emptied by clearViewCache after the view is destroyed; subclasses can override
     * clearViewCache to release more.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * These lateinit toolbar views are assigned only when the layout has a view with id toolbar,
     * so reading them otherwise throws, which is why the title setters catch exceptions.
     */
    private lateinit var mTvPageTitle: TextView
    private lateinit var mTvPageTitle2: TextView
    private  var toolbar: Toolbar? = null
    private lateinit var mIbDrawer: ImageButton
    private lateinit var mAlert: ImageView
    private lateinit var mivAlertsDotIcon: ImageView
    private lateinit var mIbClose: ImageButton
    private lateinit var mIvAppIcon: ImageView
    private var callback: BackHandler? = null
    /**
     * Starts true and changes only in setTitleAndToggle; it decides whether the drawer button
     * opens the drawer or closes, and whether a positive alert count may show the dot.
     */
    private var showDrawer = true
    private lateinit var preferenceHelper: PreferenceHelper

    private fun bindViews(v: View) {
        toolbar = v.findViewById(R.id.toolbar)
        toolbar?.let {
            mTvPageTitle = it.findViewById(com.draralix.ps_wl.event_single_252.R.id.tvToolbarTitle)
            mTvPageTitle2 = it.findViewById(com.draralix.ps_wl.event_single_252.R.id.tvToolbarTitle2)
            mIbDrawer = it.findViewById(com.draralix.ps_wl.event_single_252.R.id.ibDrawer)
            mAlert = it.findViewById(com.draralix.ps_wl.event_single_252.R.id.ivAlertsIcon)
            mIbClose = it.findViewById(com.draralix.ps_wl.event_single_252.R.id.ibClose)
            mIvAppIcon = it.findViewById(com.draralix.ps_wl.event_single_252.R.id.ivAppIcon)
            mivAlertsDotIcon = it.findViewById(com.draralix.ps_wl.event_single_252.R.id.ivAlertsDotIcon)

            mIbDrawer.setOnClickListener { onDrawerClicked() }
            // GlideHelper is the API generated from GlideAppModule; the logo is loaded with no
            // animation so it appears at once.
            GlideHelper.with(requireContext())
                .load(ContextCompat.getDrawable(requireContext(), com.draralix.ps_wl.event_single_252.R.mipmap.ic_logo_round))
                .centerCrop()
                .dontAnimate()
                .into(mIvAppIcon)
            mAlert.setOnClickListener { onAlertsClicked() }
            mIbClose.setOnClickListener { onCloseClicked() }
        }
    }

    /**
     * Changes only the first title view and leaves every visibility as it was.
     */
    protected fun setTitle(title: String) {
        try {
            mTvPageTitle.text = title
        } catch (e: Exception) {
            // Toolbar views are not bound when the layout has no toolbar
        }
    }

    protected fun setTitleAndToggle(title: String, shouldShow: Boolean) {
        try {
            showDrawer = shouldShow
            // Only this exact title uses the second title view; for example "Become an Ambassador"
            // shows title view 2 and hides view 1, while any other string does the reverse.
            if(title == "Become an Ambassador"){
                mTvPageTitle2.text = title
                mTvPageTitle.visibility = View.GONE
                mTvPageTitle2.visibility = View.VISIBLE

            }else{
                mTvPageTitle.text = title
                mTvPageTitle.visibility = View.VISIBLE
                mTvPageTitle2.visibility = View.GONE
            }
            mIvAppIcon.visibility = if (shouldShow) View.VISIBLE else View.GONE
            mIbDrawer.visibility = if (shouldShow) View.VISIBLE else View.GONE
            mAlert.visibility = if (shouldShow) View.VISIBLE else View.GONE
            // The dot needs both drawer mode and a logged-in user, so shouldShow true while logged
            // out still hides it.
            mivAlertsDotIcon.visibility = if (shouldShow && preferenceHelper.isLoggedIn()) View.VISIBLE else View.GONE
            // The close button is the inverse of drawer mode: with shouldShow false it is the only
            // control shown besides the title.
            mIbClose.visibility = if (shouldShow) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            // Toolbar views are not bound when the layout has no toolbar
        }
    }

    protected fun hideKeyboard() {
        requireActivity().hideKeyboard()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    protected fun requestBack() {
        callback?.onBackRequested()
    }

    protected fun closeScreen() {
        // When there is no callback the elvis branch finishes the activity.
        callback?.closeScreen() ?: activity?.finish()
    }

    private fun onDrawerClicked() {
        // In drawer mode the button asks the host to open the drawer; otherwise it behaves like
        // the close button.
        if (showDrawer) {
            callback?.onDrawerRequested()
        } else {
           handleCloseAction()

        }
    }

    /**
     * With a BackHandler host only the back request is sent; without one requestBack does nothing
     * and closeScreen finishes the activity.
     */
    private fun handleCloseAction() {

        // Hand the back press to the host
        requestBack()

        if (callback == null) {
            closeScreen()
        }
    }


    private fun onAlertsClicked() {
        activity?.let {
            // A missing access token sends the user to the guest screen instead of the alerts
            // list.
            val intent = if (preferenceHelper.getAccessToken() == null) {
                Intent(it, ContinueAsGuest::class.java)
            } else {
                Intent(it, AlertsActivity::class.java)
            }
            it.startActivity(intent)
        }
    }

    private fun onCloseClicked() {
       handleCloseAction()
    }

    /**
     * Assigned on every registerAlertReceiver call; onDestroyView reads it, so onViewCreated must
     * have run first.
     */
    private lateinit var alertBroadcastReceiver: BroadcastReceiver
    private fun registerAlertReceiver() {
        val filter = IntentFilter("NEW_ALERT_BROADCAST")
        alertBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A page without a toolbar has no dot to update.
                if (intent?.action == "NEW_ALERT_BROADCAST" && toolbar != null) {
                    // A missing extra counts as 0 and hides the dot; a count of 3 shows it only in
                    // drawer mode and otherwise leaves it unchanged.
                    val count = intent.getIntExtra("NEW_NOTIFICATION_COUNT", 0)
                    if (count == 0) {
                        mivAlertsDotIcon.visibility = View.GONE
                    } else {
                        if (showDrawer) {
                            mivAlertsDotIcon.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        // Each view registers its own receiver, and onDestroyView unregisters it with the view.
        ContextCompat.registerReceiver(requireActivity(), alertBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the host activity is not a BackHandler; every use of callback is
        // null-safe, and closeScreen then finishes the activity itself.
        callback = activity as? BackHandler
        // Created here because the title setters and the alerts click handler read the login state
        // through it.
        preferenceHelper = PreferenceHelper(requireContext())
    }

    override fun onDestroyView() {
        // Unregistered before the view goes, pairing with the registration in onViewCreated.
        requireActivity().unregisterReceiver(alertBroadcastReceiver)
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()
        // Views are bound before the receiver is registered, because the receiver checks toolbar
        // and touches the dot view.
        bindViews(view)
        registerAlertReceiver()

    }

}
