// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// the card a user entered; getTypeDataParams() gives it as number, exp_month, exp_year and cvc.
package com.stripe.android.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CardParams {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public CardParams(final String number, final int expMonth, final int expYear, final String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public Map<String, Object> getTypeDataParams() {
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("number", number);
        params.put("exp_month", expMonth);
        params.put("exp_year", expYear);
        if (cvc != null) {
            params.put("cvc", cvc);
        }
        return Collections.unmodifiableMap(params);
    }
}
