// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// holds the publishable key set once per process by init() and read back by getInstance().
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static PaymentConfiguration instance;

    private final String publishableKey;

    private PaymentConfiguration(final String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static synchronized void init(final Context context, final String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    public static synchronized PaymentConfiguration getInstance(final Context context) {
        if (instance == null) {
            throw new IllegalStateException(
                "PaymentConfiguration was not initialized: call PaymentConfiguration.init() first");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
