/*
 * Shows a lock screen with a retry button that asks the backend whether the app is active again. A
 * tap shows the loader and, if the network is up, requests the app status with default headers.
 * The result goes through the companion callbacks to handleAppStatus or showNetworkError on the
 * main thread. A status of 1 clears the session and restarts the app at LoginActivity in a fresh
 * task. Every outcome ends in registerBackCallback, which hides the loader again.
 */
package com.draralix.ps_wl.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.draralix.ps_wl.binding.ActivityLockoutBinding
import com.draralix.ps_wl.common.TransparentThemeActivity
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.app_status.AppStatusResponse
import com.draralix.ps_wl.ui.login.LoginActivity
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LockoutActivity : TransparentThemeActivity() {

    private lateinit var binding: ActivityLockoutBinding
    private lateinit var networkHelper: NetworkErrorHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityLockoutBinding.inflate(layoutInflater)
        this.setContentView(this.binding.root)
        this.initNetworkHelper()
        this.setupListeners()
    }

    private fun initNetworkHelper() {
        val pref = PreferenceHelper(this)
        this.networkHelper = NetworkErrorHandler(this)
    }

    private fun setupListeners() {
        this.binding.retryButton.setOnClickListener { this.onRetryClicked() }
    }

    private fun onRetryClicked() {
        this.disableBackCallback()
    }

    /**
     * The loader is shown first; the offline dialog, the status check and the network-error path
     * each end by hiding it through registerBackCallback.
     */
    private fun disableBackCallback() {
        this.showLoading()
        if (this.networkHelper.isNetworkAvailable()) {
            RetrofitClient.instance.getApi()
                .getAppStatus(
                    RequestHeaders.buildDefaultHeaders(),
                    252
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onAppStatusLoaded(this, it) },
                    { onAppStatusError(this, it) }
                )
        } else {
            val message = this.resources.getString(R.string.text_error_no_internet_connection)
            val dialog =
                createAlertDialog(message, cancelable = true)
            dialog.show()
            this.registerBackCallback()
        }
    }

    private fun registerBackCallback() {
        this.binding.loader.root.visibility = View.GONE
    }

    private fun showLoading() {
        this.binding.loader.root.visibility = View.VISIBLE
    }

    /**
     * A null response skips every check and only hides the loader.
     */
    private fun handleAppStatus(response: AppStatusResponse?) {
        response?.let {
            if (it.success) {
                // Only a status equal to 1 counts as unlocked; a successful response with another
                // status, or with null data or appDetail, shows nothing and only hides the loader.
                if (it.data?.appDetail?.appProductStatus == 1) {
                    // UnLocked - Re-Logged In
                    val pref = PreferenceHelper(this)
                    pref.clearSession()
                    val intent = Intent(this, LoginActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                    // Back cannot return to this lock screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    this.startActivity(intent)
                }
            } else {
                // A response with success false always shows this fixed message; the generic
                // fallback in showError is never used here.
                this.showError("This App still is in-active, please contact the organiser and try again.")
            }
        }
        this.registerBackCallback()
    }

    private fun showNetworkError(e: Throwable) {
        // When the error cannot be mapped and toNetworkError returns null, no dialog appears, but
        // the loader is still hidden below.
        val error = this.networkHelper.toNetworkError(e)
        if (error != null) {
            val dialog =
                createAlertDialog(error.message)
            dialog.show()
        }
        this.registerBackCallback()
    }

    private fun showError(message: String?) {
        // A null, empty or whitespace-only message falls back to the generic processing-error
        // string.
        val msg = if (message.isNullOrBlank())
            this.getString(R.string.text_common_processing_error)
        else
            message
        val dialog = createAlertDialog(msg)
        dialog.show()
        this.registerBackCallback()
    }

    companion object {

        private fun onAppStatusLoaded(activity: LockoutActivity, response: AppStatusResponse) {
            activity.handleAppStatus(response)
        }

        private fun onAppStatusError(activity: LockoutActivity, e: Throwable) {
            e.printStackTrace()
            activity.showNetworkError(e)
        }

    }

}
