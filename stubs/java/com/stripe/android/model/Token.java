// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// a card token; only its id is read.
package com.stripe.android.model;

public final class Token {
    private final String id;

    public Token(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
