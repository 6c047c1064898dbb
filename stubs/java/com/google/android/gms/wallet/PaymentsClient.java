// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here:
// there is no Google Pay service in this build, so isReadyToPay completes with false and
// loadPaymentData fails with an ApiException (API_NOT_CONNECTED) whose message says so.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    static final String NOT_AVAILABLE = "Google Pay is not available: this build has no Google Pay service";

    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(final IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(final PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, NOT_AVAILABLE)));
    }
}
