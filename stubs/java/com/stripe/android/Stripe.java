// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// there is no payment service in this build, so every payment attempt ends unpaid. Card tokens
// and payment methods fail through the callback's onError; a confirmed payment intent comes back,
// through the fragment's onActivityResult and onPaymentResult, as a failure with a plain
// failureMessage. Only test code in this package may set `paid`; then the same calls succeed
// with ids made from their inputs.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.Token;

import java.util.Objects;

public class Stripe {
    /** Set only by tests (same package, under src/test); false everywhere else. */
    static boolean paid = false;

    static final String NOT_AVAILABLE = "Payments are not available: this build has no payment service";

    static final int PAYMENT_REQUEST_CODE = 50000;
    private static final String EXTRA_CLIENT_SECRET = "com.stripe.android.EXTRA_CLIENT_SECRET";
    private static final String EXTRA_FAILURE_MESSAGE = "com.stripe.android.EXTRA_FAILURE_MESSAGE";

    private final String publishableKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Stripe(final Context context, final String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createCardToken(final CardParams cardParams, final String idempotencyKey,
                                final String stripeAccountId, final ApiResultCallback<Token> callback) {
        final boolean isPaid = paid;
        mainHandler.post(() -> {
            if (!isPaid) {
                callback.onError(new Exception(NOT_AVAILABLE));
            } else {
                callback.onSuccess(new Token("tok_" + idOf(cardParams.getTypeDataParams())));
            }
        });
    }

    public void createPaymentMethod(final PaymentMethodCreateParams paymentMethodCreateParams,
                                    final ApiResultCallback<PaymentMethod> callback) {
        final boolean isPaid = paid;
        mainHandler.post(() -> {
            if (!isPaid) {
                callback.onError(new Exception(NOT_AVAILABLE));
            } else {
                callback.onSuccess(new PaymentMethod("pm_" + idOf(paymentMethodCreateParams.toParamMap())));
            }
        });
    }

    /**
     * The outcome reaches the fragment's onActivityResult under PAYMENT_REQUEST_CODE, to be read
     * back with onPaymentResult.
     */
    @SuppressWarnings("deprecation")
    public void confirmPayment(final Fragment fragment, final ConfirmPaymentIntentParams confirmPaymentIntentParams) {
        final Intent data = new Intent().putExtra(EXTRA_CLIENT_SECRET, confirmPaymentIntentParams.getClientSecret());
        if (!paid) {
            data.putExtra(EXTRA_FAILURE_MESSAGE, NOT_AVAILABLE);
        }
        final int resultCode = paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        mainHandler.post(() -> {
            if (fragment.isAdded()) {
                fragment.onActivityResult(PAYMENT_REQUEST_CODE, resultCode, data);
            }
        });
    }

    /**
     * Returns false, calling nothing, when the result is not one that confirmPayment delivered.
     */
    public boolean onPaymentResult(final int requestCode, final Intent data,
                                   final ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null || !data.hasExtra(EXTRA_CLIENT_SECRET)) {
            return false;
        }
        final String clientSecret = data.getStringExtra(EXTRA_CLIENT_SECRET);
        final String failureMessage = data.getStringExtra(EXTRA_FAILURE_MESSAGE);
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(intentIdOf(clientSecret)), failureMessage));
        return true;
    }

    /** A client secret reads "<intent id>_secret_<secret>". */
    private static String intentIdOf(final String clientSecret) {
        final int end = clientSecret == null ? -1 : clientSecret.indexOf("_secret_");
        return end > 0 ? clientSecret.substring(0, end) : null;
    }

    private String idOf(final Object inputs) {
        return Integer.toHexString(Objects.hash(publishableKey, String.valueOf(inputs)));
    }
}
