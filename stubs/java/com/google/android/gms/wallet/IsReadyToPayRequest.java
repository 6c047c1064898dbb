// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here:
// the request as the JSON text it was made from; fromJson rejects text that is not a JSON object.
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(final String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(final String json) {
        try {
            new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("IsReadyToPayRequest is not a JSON object: " + json, e);
        }
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
