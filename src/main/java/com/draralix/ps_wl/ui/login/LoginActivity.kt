/*
 * Drives the sign-in screen: it validates email and password, fetches a Firebase instance token,
 * sends it with the credentials to the login API, then saves the response and opens HomeActivity.
 * A guest path instead fetches the app configuration, saves it, loads the app status and opens
 * Home; in guest mode onCreate runs its own config request while the form is hidden. Every API
 * request is built through RetrofitClient, subscribed on the io scheduler, observed on the main
 * thread and added to one CompositeDisposable that onDestroy disposes. A loader view is shown
 * while work runs, and most result and error paths end by hiding it again.
 */
package com.draralix.ps_wl.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.iid.FirebaseInstanceId
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkApis
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.network.models.app_profile.AppProfileModels
import com.draralix.ps_wl.network.models.app_status.AppStatusResponse
import com.draralix.ps_wl.network.models.login.EmailVerificationModels
import com.draralix.ps_wl.network.models.login.LoginModels
import com.draralix.ps_wl.ui.LockoutActivity
import com.draralix.ps_wl.ui.home.HomeActivity
import com.draralix.ps_wl.ui.widget.EditTextWidget
import com.draralix.ps_wl.utils.AccentColor
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.hideKeyboard
import com.draralix.ps_wl.utils.logV
import com.draralix.ps_wl.utils.openUrlInBrowser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Registered in setupViews as the click listener for the login, sign-up and forgot-password views;
 * onClick dispatches on the view id.
 */
class LoginActivity : AppCompatActivity(R.layout.activity_login), View.OnClickListener {

    /**
     * Created in onCreate after super.onCreate, so it is null before then; every subscription is
     * added with a safe call, and all of them are disposed together in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Built with this activity at field initialisation; it runs the connectivity check before each
     * request and turns throwables into codes and messages in handleNetworkError.
     */
    private val networkHelper = NetworkErrorHandler(this)

    private lateinit var preference: PreferenceHelper
    /**
     * Assigned in setupViews; reading it before setupViews has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvContinueAsGuestLogin: TextView

    /**
     * These three are read from the launching intent at the start of onCreate, before setupViews
     * uses them; missing extras give false and an empty email.
     */
    private var showCloseButton: Boolean = false
    private var fromGuestLogin: Boolean = false
    private var prefilledEmail: String = ""

    companion object

    /**
     * Must run after super.onCreate has inflated the layout, since every lookup here goes through
     * findViewById.
     */
    private fun setupViews() {
        val content = "New to Eventora?"
        val spanStr: Spannable = SpannableString(content)
        // The sign-up view gets two spans: one color over the whole first string, then a second
        // color over the appended string. Each span runs from 0 to the length of its own string
        // before the two are joined.
        spanStr.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_app_white)),
            0,
            spanStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<MaterialTextView>(ViewIds.btnSignUp)
        .text = spanStr

        val content2 = "  Sign up"
        val spanStr2: Spannable = SpannableString(content2)
        spanStr2.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_dark_orange)),
            0,
            spanStr2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<MaterialTextView>(ViewIds.btnSignUp)
        .append(spanStr2)

        tvContinueAsGuestLogin = findViewById(R.id.tvContinueAsGuestLogin)
        findViewById<Button>(ViewIds.btnLogin).setOnClickListener(this)
        findViewById<MaterialTextView>(ViewIds.btnSignUp).setOnClickListener(this)
        findViewById<MaterialTextView>(ViewIds.btnForgotPassword).setOnClickListener(this)

        findViewById<EditTextWidget>(ViewIds.etEmail).setText(prefilledEmail)

        if (showCloseButton) {
            findViewById<ImageView>(ViewIds.ibClose).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.ibClose).visibility = View.GONE
        }

        // After a guest-login launch, close just finishes and returns to the caller; otherwise it
        // opens Home with a cleared task.
        findViewById<ImageView>(ViewIds.ibClose).setOnClickListener {
            if (!fromGuestLogin) openHome() else finish()
        }

        tvContinueAsGuestLogin.setOnClickListener {
            fetchGuestSession()
        }
    }

    /**
     * Both validate calls run before their results are combined, so both fields show their errors
     * at once instead of stopping at the first invalid one.
     */
    private fun validateInputs(): Boolean {
        var isEmailValid = findViewById<EditTextWidget>(ViewIds.etEmail).validate()

        var isPasswordValid = findViewById<EditTextWidget>(ViewIds.etPassword).validate()
        if (!isPasswordValid) {
            findViewById<EditTextWidget>(ViewIds.etPassword).setError(R.string.text_error_wrong_password)
        }

        // The email message depends on the password text. An invalid email with an empty password
        // gets the required message; an invalid email with any password text gets the invalid
        // message. A blank form therefore shows the required message on email.
        if (!isEmailValid && (findViewById<EditTextWidget>(ViewIds.etPassword).text.isEmpty())) {
            findViewById<EditTextWidget>(ViewIds.etEmail).setError(R.string.text_error_email_required)
        } else if (!isEmailValid) {
            findViewById<EditTextWidget>(ViewIds.etEmail).setError(R.string.text_error_invalid_email)
        }

        return isEmailValid && isPasswordValid
    }

    /**
     * The positive button opens the store URL carried in the lockout data; the negative button
     * only closes the dialog.
     */
    private fun showVersionLockoutDialog(error: Model.VersionLockoutError) {
        createAlertDialog(
            message = error.error.message,
            negativeText = getString(R.string.text_btn_close),
            buttonText = getString(R.string.text_update),
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                openUrlInBrowser(error.data.storeUrl, this)
            }
        ).show()
    }

    private fun showIntentErrors() {
        // The auth error takes precedence: when it is set the function returns, and a version
        // lockout flag in the same intent is not shown.
        if (intent.getBooleanExtra("AUTH_ERROR", false)) {
            val errorMsg = getString(R.string.text_error_logged_out)
            createAlertDialog(message = errorMsg).show()
            return
        }

        if (intent.getBooleanExtra("VERSION_LOCKOUT_ERROR", false)) {
            val error =
                intent.getParcelableExtra<Model.VersionLockoutError>("VERSION_LOCKOUT_RESPONSE")

            // If the lockout flag is set but no parcelable came with it, a generic version lockout
            // message is shown without the update button.
            if (error != null) {
                showVersionLockoutDialog(error)
            } else {
                val errorMsg = getString(R.string.text_error_version_lock_out)
                createAlertDialog(message = errorMsg).show()
            }
        }
    }

    private fun performLogin(
        email: String,
        password: String,
        isFacebookLogin: Boolean,
        facebookAuthId: String = ""
    ) {
        // When offline, the dialog is shown and the loader that onClick showed is hidden before
        // any token or API call is made.
        if (!networkHelper.isNetworkAvailable()) {
            val noInternetMessage = resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message = noInternetMessage, cancelable = true)
                .show()
            hideLoader()
            return
        }

        // The login request needs the instance token, so the API call is built only inside this
        // completion callback, after the task succeeds with a non-blank token.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener {
                if (!it.isSuccessful) {
                    showProcessingError(null)
                    return@addOnCompleteListener
                }

                val firebaseToken = it.result?.token

                if (firebaseToken.isNullOrBlank()) {
                    showProcessingError(null)
                    return@addOnCompleteListener
                }

                // The token is saved before the login request is sent, whatever that request
                // returns.
                preference.saveAuthToken(firebaseToken)

                // The endpoint is chosen by isFacebookLogin; the loginWithFB request carries
                // facebookAuthId instead of a password. onClick always passes false.
                val single = if (!isFacebookLogin) {
                    RetrofitClient.instance.api.login(
                        header = RequestHeaders.buildDefaultHeaders(),
                        loginRequest = LoginModels.LoginRequest(
                            email = email,
                            password = password,
                            fcmDeviceToken = firebaseToken
                        )
                    )
                } else {
                    RetrofitClient.instance.api.loginWithFB(
                        header = RequestHeaders.buildDefaultHeaders(),
                        loginWithFBRequest = LoginModels.LoginWithFBRequest(
                            email = email,
                            facebookAuthId = facebookAuthId,
                            fcmDeviceToken = firebaseToken
                        )
                    )
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        fun(response: LoginModels.LoginResponse) {
                            handleLoginResponse(response, isFacebookLogin)
                        },
                        fun(throwable: Throwable) {
                            throwable.printStackTrace()
                            handleNetworkError(throwable)
                        }
                    )

                // Adding the subscription lets onDestroy cancel the request if the activity goes
                // away before the request completes.
                compositeDisposable?.add(single)
            }
    }

    /**
     * Every branch ends in hideLoader, including the success path that has already started
     * HomeActivity.
     */
    private fun handleLoginResponse(response: LoginModels.LoginResponse, fromFacebook: Boolean) {
        if (response.success) {
            "Email - ${response.data?.user?.emailId}".logV()
            preference.saveLoginResponse(response, true)
            openHome()
        } else if (response.error.code == 1007 && !fromFacebook) {
            findViewById<EditTextWidget>(ViewIds.etEmail)!!.setError(NetworkErrorHandler.getErrorMessage(response.error))
            findViewById<EditTextWidget>(ViewIds.etPassword)!!.setError(NetworkErrorHandler.getErrorMessage(response.error))
        } else if (response.error.code == 1091 && !fromFacebook) {
            createAlertDialog(
                message = response.error.message,
                title = getString(R.string.text_title_email_verif_dialog),
                negativeText = getString(R.string.text_btn_close),
                buttonText = getString(R.string.text_btn_resend_email_verif),
                positiveListener = { _, _ ->
                    requestEmailVerification(findViewById<EditTextWidget>(ViewIds.etEmail).text)
                }).show()
        } else {
            showProcessingError(NetworkErrorHandler.getErrorMessage(response.error))
        }

        hideLoader()
    }

    /**
     * Unlike the other request functions, this one shows the loader before the connectivity check,
     * so the offline path has to hide it again.
     */
    private fun requestEmailVerification(email: String) {
        showLoader()

        if (!networkHelper.isNetworkAvailable()) {
            val noInternetMessage = resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message = noInternetMessage, cancelable = true)
                .show()
            hideLoader()
            return
        }

        val single =
            RetrofitClient.instance.api.emailVerification(
                header = RequestHeaders.buildDefaultHeaders(),
                emailVerification = EmailVerificationModels.EmailVerificationRequest(email = email)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    fun(response: EmailVerificationModels.EmailVerificationResponse) {
                        handleEmailVerificationResponse(response)
                    },
                    fun(throwable: Throwable) {
                        throwable.printStackTrace()
                        handleNetworkError(throwable)
                    }
                )

        compositeDisposable?.add(single)
    }

    /**
     * Success shows a confirmation dialog; a failure goes through showProcessingError, which falls
     * back to the generic message when the server message is blank.
     */
    private fun handleEmailVerificationResponse(response: EmailVerificationModels.EmailVerificationResponse) {
        if (response.success) {
            val positiveMessage = getString(R.string.text_verif_email_success)
            createAlertDialog(message = positiveMessage).show()
        } else {
            showProcessingError(NetworkErrorHandler.getErrorMessage(response.error))
        }

        hideLoader()
    }

    /**
     * A successful config response chains into applyAppConfig and then loadAppStatus. A failed one
     * is shown by handleNetworkError, which hides the loader.
     */
    private fun fetchGuestSession() {
        // The connectivity check comes before showLoader here, so no loader is shown when offline;
        // hideLoader only clears a loader left over from earlier work.
        if (!networkHelper.isNetworkAvailable()) {
            val noInternetMessage = resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message = noInternetMessage, cancelable = true)
                .show()
            hideLoader()
            return
        }

        showLoader()

        // This config call takes its headers from buildHeaders with this activity, while the
        // login, verification and status calls use buildDefaultHeaders.
        RetrofitClient.instance.api.getAppConfiguration(
            header = RequestHeaders.buildHeaders(this@LoginActivity)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::applyAppConfig,
                fun(throwable: Throwable) {
                    throwable.printStackTrace()
                    handleNetworkError(throwable)
                }
            ).also { compositeDisposable?.add(it) }
    }

    /**
     * Reached only from applyAppConfig after a config has been saved, as the last step of the
     * guest session chain.
     */
    private fun loadAppStatus() {
        if (!networkHelper.isNetworkAvailable()) {
            val noInternetMessage = resources.getString(R.string.text_error_no_internet_connection)
            createAlertDialog(message = noInternetMessage, cancelable = true)
                .show()
            hideLoader()
            return
        }

        // The app id is a fixed value here and is not read from the saved config.
        val single = RetrofitClient.instance.api.getAppStatus(
            header = RequestHeaders.buildDefaultHeaders(),
            appId = 252
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleAppStatusResponse,
                fun(throwable: Throwable) {
                    throwable.printStackTrace()
                    handleNetworkError(throwable)
                }
            )

        compositeDisposable?.add(single)
    }

    /**
     * Only an explicit success saves the status and opens Home; a null or unsuccessful response
     * just hides the loader with no message, leaving the user on this screen.
     */
    private fun handleAppStatusResponse(response: AppStatusResponse?) {
        if (response?.success == true) {
            preference.saveAppStatus(response)
            openHome()
        }

        hideLoader()
    }

    /**
     * Unless success is true and a result is present, the error is shown and the loader hidden.
     * The RSS flag is saved along with the config before the app status is requested.
     */
    private fun applyAppConfig(response: AppProfileModels.AppConfigResponse?) {
        if (response?.success != true || response.result == null) {
            showProcessingError(NetworkErrorHandler.getErrorMessage(response?.error))
            return
        }

        // The result was checked non-null just above, so this block runs whenever that check
        // passes, saving the config and flag before the status request starts.
        response.result?.let {
            preference.saveAppConfig(it)
            preference.setRssParsable(it.isRssParsable)

            loadAppStatus()
        }
    }

    /**
     * A null response returns without hiding the loader or revealing the form. A success without a
     * result is treated as a failure: the form is revealed and the error shown.
     */
    private fun handleAppConfigResponse(response: AppProfileModels.AppConfigResponse?) {
        if (response == null) return

        // Unlike applyAppConfig, a good response here opens Home directly, without requesting the
        // app status and without hiding the loader.
        if (response.success && response.result != null) {
            response.result?.let {
                preference.saveAppConfig(it)
                openHome()
            }
        } else {
            findViewById<NestedScrollView>(ViewIds.loginRoot)?.visibility = View.VISIBLE
            showProcessingError(NetworkErrorHandler.getErrorMessage(response.error))
        }

    }

    /**
     * A null, empty or whitespace-only message falls back to the generic processing error string;
     * the loader is hidden in every case.
     */
    private fun showProcessingError(message: String?) {
        val displayMessage = if (message.isNullOrBlank()) {
            getString(R.string.text_common_processing_error)
        } else {
            message
        }

        createAlertDialog(message = displayMessage).show()
        hideLoader()
    }

    /**
     * toNetworkError may return null, and then only the loader is hidden. A 410 shows the update
     * dialog only when the throwable is an HttpException and its body parses as a lockout error; otherwise
     * nothing is shown.
     */
    private fun handleNetworkError(throwable: Throwable) {
        val networkError = networkHelper.toNetworkError(throwable, false)

        if (networkError != null) {
            when (networkError.code) {
                410 -> {
                    (throwable as? HttpException)
                        ?.let { networkHelper.parseVersionLockoutError(it) }
                        ?.let {
                            showVersionLockoutDialog(it)
                        }
                }

                // A 406 replaces the whole task with LockoutActivity and returns before
                // hideLoader, since this screen is being cleared.
                406 -> {
                    val intent = Intent(this, LockoutActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    return
                }

                else -> {
                    // Any other code shows the message from the converted error in a plain dialog.
                    createAlertDialog(message = networkError.message).show()
                }
            }
        }

        hideLoader()
    }

    /**
     * The new-task and clear-task flags remove this activity and everything beneath it, so Back
     * from Home does not return to the login screen.
     */
    private fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Because of the safe call, both loader helpers do nothing when the layout has no loader view.
     */
    private fun showLoader() {
        findViewById<View>(ViewIds.loaderView)?.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        findViewById<View>(ViewIds.loaderView)?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        print(data)
        super.onActivityResult(requestCode, resultCode, data)

        // 1005 matches the request code onClick uses to start the sign-up screen. Only an OK
        // result prefills the returned email, which defaults to empty, and shows the registration
        // dialog.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            val email:String = data?.getStringExtra("email") ?: ""
            findViewById<EditTextWidget>(ViewIds.etEmail).setText(email)
            createAlertDialog(
                "An activation email has been sent to the email address you provided.",
                "Registered Successfully!",
                getString(R.string.text_btn_okay),
            ).show()
        }
    }

    /**
     * Called from onCreate before super.onCreate, so the chosen theme is in place when the layout
     * is inflated.
     */
    private fun applyTheme() {
        var currentColorInt = preference.getAccentColor()
        if (currentColorInt == -1) { // No saved accent color: derive it from the theme's accent color
            // Worked example: the color int 0xFF0276BC gives the hex string ff0276bc, substring(2)
            // drops the alpha pair to leave 0276bc, the prefix makes #0276bc, and the when maps
            // that to 3. A color not in the list maps to 0.
            currentColorInt = Integer.toHexString(
                ContextCompat.getColor(
                    this,
                    R.color.color_accent
                )
            ).substring(2)
                .let {
                    "#$it"
                }
                .let {
                    when (it) {
                        "#c96fdb" -> 1
                        "#f28339" -> 2
                        "#0276bc" -> 3
                        "#d13737" -> 4
                        "#000000" -> 5
                        else -> 0
                    }
                }
        }

        // The resolved number is compared with AccentColor ordinals; a value that matches none of
        // them falls through to the same theme as GREEN.
        when (currentColorInt) {
            AccentColor.GREEN.ordinal -> {
                setTheme(R.style.MyTheme_DayNight_NoActionBar_Green)
            }
            AccentColor.PURPLE.ordinal -> {
                setTheme(R.style.MyTheme_DayNight_NoActionBar_Pink)
            }
            AccentColor.ORANGE.ordinal -> {
                setTheme(R.style.MyTheme_DayNight_NoActionBar_Orange)
            }
            AccentColor.BLUE.ordinal -> {
                setTheme(R.style.MyTheme_DayNight_NoActionBar_Blue)
            }
            AccentColor.RED.ordinal -> {
                setTheme(R.style.MyTheme_DayNight_NoActionBar_Red)
            }
            AccentColor.BLACK.ordinal -> {
                setTheme(R.style.MyTheme_DayNight_NoActionBar_Black)
            }
            else -> {
                setTheme(R.style.MyTheme_DayNight_NoActionBar_Green)
            }
        }
    }

    /**
     * A null view, or an id not listed here, does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnLogin -> {
                hideKeyboard()
                // The loader is shown before validation and hidden again if validation fails;
                // otherwise it stays up until the login callbacks hide it.
                showLoader()

                if (!validateInputs()) {
                    hideLoader()
                    return
                }

                // Always a password login here, so facebookAuthId keeps its empty default.
                performLogin(findViewById<EditTextWidget>(ViewIds.etEmail).text,
                    findViewById<EditTextWidget>(ViewIds.etPassword).text,
                    false
                )
            }
            R.id.btnForgotPassword -> {
                hideKeyboard()
                val intent = Intent(this, ForgotPasswordActivity::class.java)
                startActivity(intent)
            }
            R.id.btnSignUp -> {
                hideKeyboard()
                val intent = Intent(this, NativeSignUpActivity::class.java)
                // Started for a result so that onActivityResult can prefill the email it returns.
                startActivityForResult(intent, 1005)
            }
        }
    }

    /**
     * Order matters. The extras and preferences are set up first because applyTheme reads
     * preferences and setupViews reads the extras. The theme must be set before super.onCreate
     * inflates the layout, and the disposable container must exist before any request below
     * subscribes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        showCloseButton = intent.getBooleanExtra("showCloseButton", false)
        fromGuestLogin = intent.getBooleanExtra("fromGuestLogin", false)
        prefilledEmail = intent.getStringExtra("email") ?: ""
        preference = PreferenceHelper(this)
        applyTheme()
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        setupViews()
        showIntentErrors()

        // This listener only logs the instance id and token and does not save them.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->
            if (instanceIdResult != null) {
                "id - ${instanceIdResult.id}".logV()
                "token - ${instanceIdResult.token}".logV()
            }
        }

        // In guest mode the login form stays hidden while the app config loads. It is shown again
        // only if that request fails or brings no configuration.
        findViewById<NestedScrollView>(ViewIds.loginRoot)?.visibility = if (!preference.isGuestMode()
        ) View.VISIBLE else View.GONE
        // The guest-mode request feeds handleAppConfigResponse rather than applyAppConfig, so it
        // opens Home without the app status step; a failure reveals the form before the error is
        // handled.
        if (preference.isGuestMode()) {
            showLoader()
            RetrofitClient.instance.api.getAppConfiguration(
                header = RequestHeaders.buildHeaders(this@LoginActivity)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::handleAppConfigResponse,
                    fun(throwable: Throwable) {
                        throwable.printStackTrace()
                        findViewById<NestedScrollView>(ViewIds.loginRoot)?.visibility = View.VISIBLE
                        handleNetworkError(throwable)
                    }
                ).also { compositeDisposable?.add(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels pending subscriptions, so their callbacks do not run against the views
        // of a destroyed activity.
        compositeDisposable?.dispose()
    }
}
