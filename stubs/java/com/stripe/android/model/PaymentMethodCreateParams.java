// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// what a payment method is made from: a typed card (createCard) or a Google Pay result
// (createFromGooglePay, which takes the Stripe token id out of the PaymentData JSON).
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentMethodCreateParams {
    private final Map<String, Object> card;

    private PaymentMethodCreateParams(final Map<String, Object> card) {
        this.card = card;
    }

    public static PaymentMethodCreateParams createCard(final CardParams cardParams) {
        return new PaymentMethodCreateParams(cardParams.getTypeDataParams());
    }

    /**
     * The token sits, as JSON text, at paymentMethodData.tokenizationData.token; a missing part
     * gives an empty token id.
     */
    public static PaymentMethodCreateParams createFromGooglePay(final JSONObject googlePayPaymentData) {
        final JSONObject paymentMethodData = googlePayPaymentData.optJSONObject("paymentMethodData");
        final JSONObject tokenizationData =
            paymentMethodData == null ? null : paymentMethodData.optJSONObject("tokenizationData");
        String tokenId = "";
        if (tokenizationData != null) {
            try {
                tokenId = new JSONObject(tokenizationData.optString("token", "{}")).optString("id", "");
            } catch (JSONException e) {
                tokenId = "";
            }
        }
        return new PaymentMethodCreateParams(Collections.singletonMap("token", tokenId));
    }

    public Map<String, Object> toParamMap() {
        final Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", "card");
        params.put("card", card);
        return params;
    }
}
