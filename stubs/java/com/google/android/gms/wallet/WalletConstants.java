// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here:
// the one constant the app uses.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
