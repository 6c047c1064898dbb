/*
 * Runs a Google Pay card checkout for a caller that starts this activity with price, currency, API
 * version, merchant and card-rule extras, and hands the outcome back as an activity result.
 * onCreate copies the extras into fields, builds a PaymentsClient and asks the wallet whether it
 * can pay. A successful check leads to a payment sheet request through AutoResolveHelper, whose
 * reply arrives in onActivityResult. A reply with readable PaymentData returns RESULT_OK with the
 * payment JSON under EXTRA_PM_TOKEN, while a failed check and a cancelled or failed sheet return
 * RESULT_CANCELED.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.draralix.ps_wl.event_single_252.R
import com.stripe.android.GooglePayConfig
import com.stripe.android.GooglePayJsonFactory
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the settings for one payment attempt: each field starts at a default and is overwritten in
 * readIntentExtras only when its extra is present.
 */
class GooglePayActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before checkReadyToPay runs, so each request method can use it; any
     * call before that throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentsClient: PaymentsClient

    /**
     * Both arrays start empty and are replaced whole by the matching string-list extras; a list of
     * "PAN_ONLY" and "CRYPTOGRAM_3DS" becomes the JSON array ["PAN_ONLY","CRYPTOGRAM_3DS"].
     */
    private var allowedAuthMethods = JSONArray()
    private var allowedCardNetworks = JSONArray()

    /**
     * Passed unchanged into transactionInfo, so the caller must format it, for example "12.50";
     * with no extra the sheet shows "0.00".
     */
    private var totalPrice: String = "0.00"
    private var currencyCode: String = ""
    /**
     * readIntentExtras always overwrites both, with 2 and 0 when the extras are missing, so the
     * initial 0 never reaches a request built after onCreate.
     */
    private var apiVersion: Int = 0
    private var apiVersionMinor: Int = 0
    private var totalPriceStatus: String = ""
    private var merchantName: String = ""

    companion object {
        /**
         * Callers put the checkout settings under these keys and read the payment JSON back from
         * EXTRA_PM_TOKEN.
         */
        val EXTRA_PM_TOKEN = "ARG_PM_TOKEN"
        val EXTRA_TOTAL_PRICE = "ARG_TOTAL_PRICE"
        val EXTRA_CURRENCY = "ARG_CURRENCY"
        val EXTRA_COUNTRY_CODE = "ARG_COUNTRY_CODE"
        val EXTRA_API_VERSION = "ARG_API_VERSION"
        val EXTRA_API_MINOR_VERSION = "ARG_API_MINOR_VERSION"
        val EXTRA_TOTAL_PRICE_STATUS = "ARG_TOTAL_PRICE_STATUS"
        val EXTRA_MERCHANT_ID = "ARG_MERCHANT_ID"
        val EXTRA_MERCHANT_NAME = "ARG_MERCHANT_NAME"
        val EXTRA_AUTH_METHOD = "ARG_AUTH_METHOD"
        val EXTRA_CARD_NETWORK = "ARG_CARD_NETWORK"
        val EXTRA_GOOGLE_PAY_VISIBLE = "ARG_GOOGLE_PAY_VISIBLE"

        // The names the ticket screens use for these extras, and for the checkout extras they
        // pass along with them.
        val extraCurrency = EXTRA_CURRENCY
        val extraCountry = EXTRA_COUNTRY_CODE
        val extraCountryCode = EXTRA_COUNTRY_CODE
        val extraVersion = EXTRA_API_VERSION
        val extraApiVersion = EXTRA_API_VERSION
        val extraMinorVersion = EXTRA_API_MINOR_VERSION
        val extraApiMinorVersion = EXTRA_API_MINOR_VERSION
        val extraTotalPriceStatus = EXTRA_TOTAL_PRICE_STATUS
        val extraMerchantId = EXTRA_MERCHANT_ID
        val extraMerchantName = EXTRA_MERCHANT_NAME
        val extraAuthMethods = EXTRA_AUTH_METHOD
        val extraAuthMethod = EXTRA_AUTH_METHOD
        val extraCardNetworks = EXTRA_CARD_NETWORK
        val extraCardNetwork = EXTRA_CARD_NETWORK
        val extraGooglePayFlowType = EXTRA_GOOGLE_PAY_VISIBLE
        val extraGooglePayVisible = EXTRA_GOOGLE_PAY_VISIBLE
        val extraDiscountMessage = "ARG_DISCOUNT_MESSAGE"
        val extraMinCount = "ARG_MIN_COUNT"
        val extraMaxCount = "ARG_MAX_COUNT"
        val extraAddonNames = "ARG_ADDON_NAMES"
        val extraSelectedAddons = "ARG_SELECTED_ADDONS"

        /**
         * Ties the AutoResolveHelper reply to onActivityResult; a reply under any other code falls
         * through to a cancel.
         */
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 53
    }

    /**
     * Uses the same auth methods and card networks as the payment request, so the wallet judges
     * readiness against the same card rules; price and merchant data are not part of this query.
     */
    private fun buildIsReadyToPayRequest(): IsReadyToPayRequest {
        val request = JSONObject()
            .put("apiVersion", apiVersion)
            .put("apiVersionMinor", apiVersionMinor)
            .put(
                "allowedPaymentMethods",
                JSONArray()
                    .put(
                        JSONObject()
                            .put("type", "CARD")
                            .put(
                                "parameters",
                                JSONObject()
                                    .put(
                                        "allowedAuthMethods",
                                        allowedAuthMethods
                                    )
                                    .put(
                                        "allowedCardNetworks",
                                        allowedCardNetworks
                                    )
                            )
                    )
            )
        return IsReadyToPayRequest.fromJson(request.toString())
    }

    /**
     * Adds a minimal billing address with a phone number and an email to the card rules, and takes
     * the tokenization specification from the Stripe library, so the returned token is made for
     * Stripe.
     */
    private fun buildPaymentDataRequest(): PaymentDataRequest {
        val cardPaymentMethod =
            JSONObject()
                .put("type", "CARD")
                .put(
                    "parameters",
                    JSONObject()
                        .put(
                            "allowedAuthMethods",
                            allowedAuthMethods
                        )
                        .put(
                            "allowedCardNetworks",
                            allowedCardNetworks
                        )
                        .put("billingAddressRequired", true)
                        .put(
                            "billingAddressParameters",
                            JSONObject()
                                .put("format", "MIN")
                                .put("phoneNumberRequired", true)
                        )
                )
                .put(
                    "tokenizationSpecification",
                    GooglePayConfig(this).tokenizationSpecification
                )

        // Version, price, status, currency and merchant name all come from the fields that
        // readIntentExtras filled.
        val paymentDataRequest =
            JSONObject()
                .put("apiVersion", apiVersion)
                .put("apiVersionMinor", apiVersionMinor)
                .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
                .put(
                    "transactionInfo",
                    JSONObject()
                        .put("totalPrice", totalPrice)
                        .put("totalPriceStatus", totalPriceStatus)
                        .put("currencyCode", currencyCode)
                )
                .put("merchantInfo", JSONObject().put("merchantName", merchantName))
                .put("emailRequired", true)

        return PaymentDataRequest.fromJson(paymentDataRequest.toString())
    }

    private fun readIntentExtras() {
        intent.getStringExtra(EXTRA_TOTAL_PRICE)?.let { totalPrice = it }
        intent.getStringExtra(EXTRA_CURRENCY)?.let { currencyCode = it }
        intent.getStringExtra(EXTRA_COUNTRY_CODE)
        // getIntExtra returns the given default when the extra is absent, so a caller that sends
        // no versions gets apiVersion 2 and apiVersionMinor 0.
        apiVersion = intent.getIntExtra(EXTRA_API_VERSION, 2)
        apiVersionMinor = intent.getIntExtra(EXTRA_API_MINOR_VERSION, 0)
        intent.getStringExtra(EXTRA_TOTAL_PRICE_STATUS)?.let { totalPriceStatus = it }
        intent.getStringExtra(EXTRA_MERCHANT_ID)
        intent.getStringExtra(EXTRA_MERCHANT_NAME)?.let { merchantName = it }

        // JSONArray(Collection) turns each list element into one JSON string entry; an empty list
        // gives an empty array.
        intent.getStringArrayListExtra(EXTRA_AUTH_METHOD)?.let {
            allowedAuthMethods =
                JSONArray(it)
        }
        intent.getStringArrayListExtra(EXTRA_CARD_NETWORK)?.let {
            allowedCardNetworks =
                JSONArray(it)
        }
    }

    private fun checkReadyToPay() {
        val readyToPayRequest = buildIsReadyToPayRequest()

        // The check runs asynchronously, and the listener is called later on the main thread,
        // after onCreate has returned.
        paymentsClient.isReadyToPay(readyToPayRequest).addOnCompleteListener(this::onReadyToPayResult)
    }

    /**
     * Only task success is checked, not the Boolean it carries, so the payment sheet is requested
     * even when the wallet reports it is not ready to pay. A failed check returns RESULT_CANCELED.
     */
    private fun onReadyToPayResult(task: Task<Boolean>) {
        try {
            if (task.isSuccessful) {
                requestPaymentData()
            } else {
                finishWithCancel()
            }
        } catch (exception: ApiException) {
            // Ignored: payment data is only requested once Google Pay is ready.
        }
    }

    private fun finishWithCancel() {
        // An empty Intent is set rather than null, so the caller always receives a data object on
        // cancel.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * resolveTask shows the payment sheet when the task needs user input, and the outcome is
     * delivered to onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE rather than back to this
     * method.
     */
    private fun requestPaymentData() {
        val request = buildPaymentDataRequest()
        val task = paymentsClient.loadPaymentData(request)

        AutoResolveHelper.resolveTask(
            task,
            this,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )
    }

    /**
     * PaymentData.toJson returns the whole response, including paymentMethodData with the token,
     * for the caller to parse.
     */
    private fun onGooglePayResult(data: Intent) {
        val paymentData = PaymentData.getFromIntent(data) ?: return
        val result = Intent().apply {
            putExtra(EXTRA_PM_TOKEN, paymentData.toJson())
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Only the RESULT_OK branch returns early; cancel, error, unknown result codes and other
     * request codes all reach finishWithCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let(this::onGooglePayResult)
                    return
                }
                Activity.RESULT_CANCELED -> {
                }
                AutoResolveHelper.RESULT_ERROR -> {
                    AutoResolveHelper.getStatusFromIntent(data)
                }
            }
        }
        finishWithCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_pay)

        // Creates a client from the publishable key held in the Stripe PaymentConfiguration.
        val stripe =
            Stripe(this, PaymentConfiguration.getInstance(this).publishableKey)
        // Must run before checkReadyToPay, because both request builders read the fields filled
        // here.
        readIntentExtras()

        // Targets the Google Pay test environment, in which the wallet returns test card data.
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
            .build()
        paymentsClient = Wallet.getPaymentsClient(this, walletOptions)

        val googlePayJsonFactory = GooglePayJsonFactory(this)


        // Starts the readiness check, which leads on to the payment sheet and finally to setResult
        // and finish.
        checkReadyToPay()
    }
}
