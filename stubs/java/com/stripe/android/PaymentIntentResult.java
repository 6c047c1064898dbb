// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// the outcome of a confirmed payment intent; failureMessage is null only when it was paid.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public final class PaymentIntentResult {
    private final PaymentIntent intent;
    private final String failureMessage;

    PaymentIntentResult(final PaymentIntent intent, final String failureMessage) {
        this.intent = intent;
        this.failureMessage = failureMessage;
    }

    public PaymentIntent getIntent() {
        return intent;
    }

    public String getFailureMessage() {
        return failureMessage;
    }
}
