// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here:
// the payment data JSON; AutoResolveHelper puts it into the result Intent and getFromIntent
// reads it back (null when the Intent carries none).
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.EXTRA_PAYMENT_DATA";

    private final String json;

    private PaymentData(final String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(final Intent data) {
        final String json = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_DATA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
