/*
 * Lets the user ask for a password recovery email. As text is typed, the email field validates
 * itself as an email and enables or disables the recover button. Tapping the button sends the
 * address to the recovery endpoint on an IO thread and handles the answer on the main thread. A
 * loader overlay is shown before the request and hidden on success, on error and when there is no
 * connection. The result appears in a dialog, and each subscription is collected so it can be
 * disposed with the screen.
 */
package com.draralix.ps_wl.ui.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.login.LoginModels
import com.draralix.ps_wl.ui.widget.EditTextWidget
import com.draralix.ps_wl.utils.createAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle

class ForgotPasswordActivity : AppCompatActivity() {
    private var disposables: CompositeDisposable? = CompositeDisposable()
    /**
     * Used only by handleError to turn a thrown error into a message, or into nothing.
     */
    private val networkHelper = NetworkErrorHandler(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setupListeners()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here cancels a recovery request still in flight, so its result cannot show a
        // dialog or touch the loader on a destroyed screen.
        disposables?.dispose()
    }

    fun initViews() {

    }

    private fun setupListeners() {
        findViewById<EditTextWidget>(ViewIds.etForgetEmail).validator = EditTextWidget.Companion.InputType.EMAIL
        findViewById<EditTextWidget>(ViewIds.etForgetEmail).addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is re-evaluated only for non-empty text, so clearing the field leaves
                // the button as it was; the click handler below catches empty input.
                if (s!!.isNotEmpty()) {
                    findViewById<Button>(ViewIds.btnRecoverPassword).isEnabled =
                        findViewById<EditTextWidget>(ViewIds.etForgetEmail).validate()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<Button>(ViewIds.btnRecoverPassword).setOnClickListener {
            val email =
                findViewById<EditTextWidget>(ViewIds.etForgetEmail)!!.text
            // With no text, no request is sent; validate runs again so the button reflects the
            // empty field.
            if (email.isNullOrEmpty()) {
                findViewById<Button>(ViewIds.btnRecoverPassword).isEnabled = findViewById<EditTextWidget>(
                    ViewIds.etForgetEmail
                )!!.validate()
            } else {

                recoverPassword(email)
            }
        }

        findViewById<MaterialTextView>(ViewIds.activity_forgot_password_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun recoverPassword(email: String) {
        // The loader is shown before the connectivity check, so the offline branch must hide it
        // again.
        showLoader()
        if (NetworkErrorHandler(this).isNetworkAvailable()) {
            val disposable = RetrofitClient.api
                .recoverPassword(
                    RequestHeaders.buildDefaultHeaders(), email
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        handleRecoverResponse(response)
                    },
                    { error ->
                        handleError(error)
                    }
                )
            // Add to composite disposable
            disposables?.add(disposable)
        } else {
            createAlertDialog(getString(R.string.text_error_no_internet_connection), cancelable = true).show()
            hideLoader()
        }
    }

    private fun handleRecoverResponse(response: LoginModels.ForgetPasswordResponse) {
        hideLoader()
        // A successful response reports the sent email, an unsuccessful one the unknown user.
            val message: String = if (response.success) {
                getString(R.string.password_recovery_email_sent)
            } else {
                getString(R.string.user_not_exist)
            }

            // The dialog cannot be dismissed by tapping outside, so the user must confirm, and
            // confirming leaves this screen through onBackPressed.
            createAlertDialog(
                message = message,
                positiveListener = { _, _ -> onBackPressed() },
                cancelable = false
            ).show()
    }

    private fun handleError(error: Throwable) {
        // If no network error can be derived, no dialog appears, but the loader is still hidden
        // below.
        val networkError = networkHelper.toNetworkError(error, false)
        networkError?.let {
            createAlertDialog(it.message).show()
        }
        hideLoader()
    }

    private fun showLoader() {
        findViewById<View>(ViewIds.forgetPasswordLoaderView)?.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        findViewById<View>(ViewIds.forgetPasswordLoaderView)?.visibility = View.GONE
    }
}
