// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// a created payment method; only its id is read.
package com.stripe.android.model;

public final class PaymentMethod {
    private final String id;

    public PaymentMethod(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
