/*
 * Collects first name, last name, email and password, checks them and a terms toggle, then sends a
 * registration request and returns the entered email to the calling activity. The sign-up click
 * runs validateInputs and, only if it passes, builds the request for performSignUp. That call runs
 * on the io scheduler and delivers on the main thread to handleSignUpResponse or
 * handleSignUpError, and each of those ends by hiding the loader. The login link instead finishes
 * with RESULT_CANCELED and an empty email extra, so the caller can tell the two exits apart by
 * result code.
 */
package com.draralix.ps_wl.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.login.SignUpModel
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_native_sign_up.*

class NativeSignUpActivity : androidx.appcompat.app.AppCompatActivity() {
    // Assigned in onCreate before setupViews installs the click handlers, which reach it through
    // performSignUp; it checks connectivity and maps thrown errors to a displayable message.
    private lateinit var networkHelper: NetworkErrorHandler
    private var compositeDisposable: CompositeDisposable? = null

    // Flipped only by the checkbox click listener; while false, validateInputs rejects every
    // submit before any field is looked at.
    private var termsAccepted = false

    // With no connection only a dialog is shown and the loader is never made visible, so nothing
    // needs hiding on that path.
    private fun performSignUp(request: SignUpModel.SignUpRequest) {
        if (networkHelper.isNetworkAvailable()) {
            showLoader()
            val disposable = RetrofitClient.getApi().registerUser(
                RequestHeaders.buildHeaders(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleSignUpResponse(it)
                }, {
                    it.printStackTrace()
                    handleSignUpError(it)
                })
            compositeDisposable?.add(disposable)
        } else {
            val stringInternetError = resources.getString(R.string.text_error_no_internet_connection)
            val alertDialog = createAlertDialog(stringInternetError)
            alertDialog.show()
        }
    }

    // A null response, or one whose success is not true, goes to showError with the mapped server
    // error. On success the activity finishes with RESULT_OK and the email only when the result
    // says the mail was sent; otherwise the loader is hidden and the screen stays open with no
    // message.
    private fun handleSignUpResponse(response: SignUpModel.SignUpResponse?) {
        if (response?.success == true) {
            hideLoader()
            if (response.result?.ismailSend == true) {
                val intent = Intent()
                intent.putExtra("email", etSignUpEmail.text)
                setResult(RESULT_OK, intent)
                finish()
            }
        } else {
            showError(NetworkErrorHandler.getErrorMessage(response?.error))
        }
    }

    private fun showError(msg: String?) {
        // Falls back to the generic processing-error text when the mapped message is null, empty
        // or whitespace only.
        val alertDialog = createAlertDialog(if (msg.isNullOrBlank()) getString(R.string.text_common_processing_error) else msg)
        alertDialog.show()
        hideLoader()
    }

    private fun handleSignUpError(error: Throwable) {
        // If the throwable maps to no network error, no dialog appears and only the loader is
        // hidden.
        val networkError = networkHelper.toNetworkError(error)
        if(networkError != null) {
            createAlertDialog(
                networkError.message
            ).show()
        }
        hideLoader()
    }

    private fun hideLoader() {
        signUpLoaderView?.visibility = View.GONE
    }

    private fun showLoader() {
        signUpLoaderView?.visibility = View.VISIBLE
    }

    // The terms check returns early with a dialog, so field errors appear only once terms are
    // accepted. After that every empty field is flagged in one pass rather than stopping at the
    // first: an empty first name and an empty password both get marked and false is returned.
    private fun validateInputs(): Boolean {
        var isValid = true
        if(!termsAccepted) {
            val message = getString(R.string.terms_and_condition_error)
            val dialog = createAlertDialog(
                message = message
            )
            dialog.show()
            return false
        }

        if (etSignUpFirstName.text.isEmpty()) {
            etSignUpFirstName.setError(R.string.text_error_first_name_required)
            isValid = false
        }

        if (etSignUpLastName.text.isEmpty()) {
            etSignUpLastName.setError(R.string.text_error_last_name_required)
            isValid = false
        }

        if (etSignUpEmail.text.isEmpty()) {
            etSignUpEmail.setError(R.string.text_error_email_required)
            isValid = false
        }

        if (etSignUpPassword.text.isEmpty()) {
            etSignUpPassword.setError(R.string.text_error_enter_password)
            isValid = false
        }
        return isValid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_sign_up)
        networkHelper = NetworkErrorHandler(this)
        PreferenceHelper(this)
        setupViews()
    }

    private fun setupViews() {
        // The button label is built from two spans, the first text in white and then "   Login"
        // appended in dark orange, each span covering its whole string.
        val content = SpannableString("Already have an account?")
        content.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_app_white)), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        btnLogin.text = content

        val content1 = SpannableString("   Login")
        content1.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_dark_orange)), 0, content1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        btnLogin.append(content1)

        btnLogin.setOnClickListener {
            val redirectIntent = Intent()
            redirectIntent.putExtra("email", "")
            setResult(Activity.RESULT_CANCELED, redirectIntent)
            finish()
        }

        btnSignUp.setOnClickListener {
            // The request is built from the current field values only after validation passes, and
            // eventType is always sent as 3.
            if(validateInputs())
            performSignUp(
                SignUpModel.SignUpRequest(fistName = etSignUpFirstName.text,
                    lastName = etSignUpLastName.text,
                    emailId = etSignUpEmail.text,
                    password = etSignUpPassword.text,
                    eventType = 3)
            )
        }

        cbTermsAndConditionSignUp.setOnClickListener {
            // The flag flip and the drawable choice happen in one if expression: when
            // termsAccepted was true it becomes false with the border drawable, otherwise it
            // becomes true with the active checkbox drawable.
            cbTermsAndConditionSignUp.background = if(termsAccepted) {
                termsAccepted = false
                resources?.getDrawable(R.drawable.refund_ticket_card_corner_border)
            }
            else{
                termsAccepted = true
                resources?.getDrawable(R.drawable.checkbox_active_new)
            }
        }

        tvTermsAndConditionSignUp.setOnClickListener {
            // Opens the agreement page in whichever app handles ACTION_VIEW for that URI.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.eventapp.example/end-user-license-agreement")
            startActivity(intent)
        }
    }
}
