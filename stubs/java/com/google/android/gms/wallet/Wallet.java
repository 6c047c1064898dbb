// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here:
// hands out the PaymentsClient for the chosen environment.
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(final Context context, final WalletOptions options) {
        // This stub ignores the context and options, unlike Google Pay, whose client uses the
        // chosen environment.
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        final int environment;

        private WalletOptions(final int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_TEST;

            public Builder setEnvironment(final int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
