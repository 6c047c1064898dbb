// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// gives the Google Pay tokenization block that names Stripe as the gateway, with the publishable
// key from PaymentConfiguration.
package com.stripe.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePayConfig {
    private final String publishableKey;

    public GooglePayConfig(final Context context) {
        this.publishableKey = PaymentConfiguration.getInstance(context).getPublishableKey();
    }

    public JSONObject getTokenizationSpecification() throws JSONException {
        return new JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", new JSONObject()
                .put("gateway", "stripe")
                .put("stripe:version", "2020-03-02")
                .put("stripe:publishableKey", publishableKey));
    }
}
