// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// a payment intent; only its id is read (null when the client secret names none).
package com.stripe.android.model;

public final class PaymentIntent {
    private final String id;

    public PaymentIntent(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
