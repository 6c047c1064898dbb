// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// the callback through which the stand-in's Stripe hands back a result or an error.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
