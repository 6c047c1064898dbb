package com.draralix.ps_wl.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.binding.ActivityHomeBinding
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.app_profile.AppProfileModels
import com.draralix.ps_wl.network.models.app_status.AppStatusResponse
import com.draralix.ps_wl.ui.home.HomeActivity
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.isDarkMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Screen that lets the user continue the app as a guest or sign up/log in.
 *
 * Provides two main actions:
 * 1. Continue as Guest (fetches configuration + app status from server)
 * 2. Navigate to Login screen for full login/signup experience
 */
class ContinueAsGuest : AppCompatActivity() {

    private lateinit var binding: ActivityHomeBinding

    // Utility for checking internet connectivity
    private lateinit var networkHelper: NetworkErrorHandler
    // RxJava disposables for network calls
    private var disposables: CompositeDisposable? = null
    // Helper to save app config/status
    private lateinit var preference: PreferenceHelper

    private var showCloseButton: Boolean = true
    //Sets click listeners, handles the dark mode logo and the close button
    private fun initView() {

        btnSignUpLogin.setOnClickListener {
            openLogin()
        }

        tvContinueAsGuest.setOnClickListener {
            loginAsGuest()
        }

        if (isDarkMode(this)) {
            findViewById<AppCompatImageView>(ViewIds.appLogo)
                .setImageResource(R.drawable.ic_logo_header_white)
        }

        findViewById<ImageButton>(ViewIds.ibCloseButton).visibility =
            if(showCloseButton) View.VISIBLE else View.GONE

        findViewById<ImageButton>(ViewIds.ibCloseButton).setOnClickListener {
            openHome()
        }
    }

    lateinit var btnSignUpLogin: Button
    lateinit var tvContinueAsGuest: TextView

    /**
     * Handles the app configuration response.
     * If successful, moves on to fetching the app status.
     */

    // Save configuration and RSS parsability to preferences
    private fun handleAppConfig(response: AppProfileModels.AppConfigResponse?) {
        // A failed response, or a successful one with a null result, hides the loader and shows
        // the error; no status is fetched.
        if (response?.success == true && response.result != null) {
            response.result?.let { result ->
                preference.saveAppConfig(result)
                // Both values are saved before the status call, so they are already stored by the
                // time home opens.
                preference.setRssParsable(result.isRssParsable)

                // Move to app status check
                fetchAppStatus()
            }
        } else {
            createAlertDialog(NetworkErrorHandler.getErrorMessage(response?.error)).show()
            hideLoader()
        }
    }

    /**
     * Handles the app status response.
     */

    // If the status response is successful, save it and navigate to home
    // Always hide loader when operation completes
    private fun handleAppStatus(response: AppStatusResponse?) {
        // The loader is hidden whether or not the response succeeds. On failure the user stays on
        // this screen.
        if (response?.success == true) {
            preference.saveAppStatus(response)

            // App is ready -> open home screen
            openHome()
        }

        hideLoader()
    }

    // Fetch the app status from the server
    private fun fetchAppStatus() {
        if (networkHelper.isNetworkAvailable()) {

            // Call API to fetch the app status
            val appStatusDisposable: Disposable = RetrofitClient.api
                .getAppStatus(RequestHeaders.buildDefaultHeaders(), 252)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleAppStatus(response)
                }, { throwable ->
                    logError(throwable)
                    networkHelper.toNetworkError(throwable, false)?.let { createAlertDialog(it.message).show() }
                    hideLoader()
                })

            disposables?.add(appStatusDisposable)
        } else {
            // No internet
            createAlertDialog(getString(R.string.text_error_no_internet_connection), cancelable = true).show()
            hideLoader()
        }
    }

    /**
     * Called when the user selects "Continue as Guest".
     * Without the close button the app config API is called, otherwise home is opened directly.
     */
    private fun loginAsGuest() {

        // Only the flow without a close button fetches the configuration before going home. The
        // other flow assumes it can open home directly.
        if(!showCloseButton) {
            if (networkHelper.isNetworkAvailable()) {

                showLoader()
                // Call API to fetch configuration
                val configDisposable =
                    RetrofitClient.api.getAppConfiguration(RequestHeaders.buildHeaders(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            handleAppConfig(response)
                        }, { throwable ->
                            logFailure(throwable)
                            networkHelper.toNetworkError(throwable, false)?.let { createAlertDialog(it.message).show() }
                            hideLoader()
                        })

                disposables?.add(configDisposable)
            } else {
                // No internet
                createAlertDialog(getString(R.string.text_error_no_internet_connection), cancelable = true).show()
                hideLoader()
            }
        }else{
            openHome()
        }
    }

    /**
     * Hide the loading indicator.
     */
    private fun hideLoader() {
        findViewById<View>(ViewIds.continueLoaderView).visibility = View.GONE
    }

    /**
     * Bind UI components to variables after layout is inflated.
     */
    private fun bindViews() {
        btnSignUpLogin = findViewById(R.id.btnSignUpLogin)
        tvContinueAsGuest = findViewById(R.id.tvContinueAsGuest)
    }

    /**
     * Navigate to HomeActivity and clear activity stack.
     */
    private fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        // Clear backstack so the user can't return here
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Navigate to the Login screen when user taps "Login" option.
     */
    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // The login screen opens with its close button shown and is told that it was reached from
        // the guest screen.
        intent.putExtra("showCloseButton", true)
        intent.putExtra("fromGuestLogin", true)
        startActivity(intent)
    }

    /**
     * Show loading overlay.
     */
    private fun showLoader() {
        findViewById<View>(ViewIds.continueLoaderView).visibility = View.VISIBLE
    }

    /**
     * Log network errors when fetching app status.
     */
    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Log network errors when fetching app configuration.
     */
    private fun logFailure(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This defaults to true, so when the extra is missing the guest action opens home straight
        // away without fetching the configuration.
        showCloseButton = intent.getBooleanExtra("showCloseButton", true)

        // The layout shown comes from this resource id, so views are found with findViewById and
        // not through binding.
        setContentView(R.layout.activity_continue_as_guest)

        // Initialize network checker for internet validation
        networkHelper = NetworkErrorHandler(this)

        // Holds the subscriptions of the network calls started in this Activity
        disposables = CompositeDisposable()

        preference = PreferenceHelper(this)

        // The views must be bound before initView, because initView sets listeners on these
        // lateinit fields.
        bindViews()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a configuration or status request still in flight, so its answer neither
        // opens home nor touches this screen after it is gone.
        disposables?.dispose()
    }
}
