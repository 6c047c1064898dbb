/*
 * Builds header maps for API calls: a fixed JSON set without credentials, and a set that adds a
 * Bearer Authorization header from the stored token, in JSON or form-urlencoded form. Each call
 * returns a new HashMap, so a caller can add or remove entries without affecting other requests.
 */
package com.draralix.ps_wl.network;

import android.content.Context;

import com.draralix.ps_wl.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public final class RequestHeaders {
    public static final RequestHeaders INSTANCE = new RequestHeaders();

    private RequestHeaders() {
    }

    /*
     * Calls buildHeaders; isFormUrlEncoded falls back to false when bit 2 of the mask is set
     */
    public static Map buildHeaders$default(RequestHeaders headers, Context context, boolean isFormUrlEncoded, int mask, Object marker) {
        // Example: mask 2 with isFormUrlEncoded true gives JSON headers, while mask 0 keeps true
        // and gives form-urlencoded ones.
        return headers.buildHeaders(context, (mask & 2) != 0 ? false : isFormUrlEncoded);
    }

    /*
     * Default headers without an access token
     */
    public static Map<String, String> buildDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("version", "7.0.7");
        return headers;
    }

    public static Map<String, String> buildHeaders(Context context) {
        return buildHeaders(context, false);
    }

    /*
     * Headers carrying the stored bearer token, as JSON or form-urlencoded.
     */
    public static Map<String, String> buildHeaders(Context context, boolean isFormUrlEncoded) {
        // A PreferenceHelper is created and queried on every call; nothing is cached here.
        String token = new PreferenceHelper(context).getAuthToken();
        Map<String, String> headers = new HashMap<>();

        String contentType = isFormUrlEncoded
                ? "application/x-www-form-urlencoded"
                : "application/json";
        headers.put("Content-Type", contentType);
        // Accept mirrors Content-Type, so a form-urlencoded request also asks for a
        // form-urlencoded response.
        headers.put("Accept", contentType);
        headers.put("Authorization", "Bearer " + token);

        // The same version value is also written in buildDefaultHeaders, so both must change
        // together.
        headers.put("version", "7.0.7");


        return headers;
    }
}
