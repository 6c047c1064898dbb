// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// the app only constructs it (GooglePayActivity) and calls nothing on it, so it holds the
// tokenization config it would build its requests from and nothing more.
package com.stripe.android;

import android.content.Context;

public final class GooglePayJsonFactory {
    private final GooglePayConfig googlePayConfig;

    public GooglePayJsonFactory(final Context context) {
        this.googlePayConfig = new GooglePayConfig(context);
    }
}
