// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which is not served here:
// when the task completes, its outcome goes to the activity's onActivityResult under the given
// request code: RESULT_OK with the PaymentData, RESULT_CANCELED when cancelled, or RESULT_ERROR
// with the failure's Status (read back by getStatusFromIntent).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS = "com.google.android.gms.wallet.EXTRA_STATUS";

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(final Task<T> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(done -> {
            final Intent data = new Intent();
            final int resultCode;
            if (done.isSuccessful()) {
                if (done.getResult() instanceof PaymentData) {
                    data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, ((PaymentData) done.getResult()).toJson());
                }
                resultCode = Activity.RESULT_OK;
            } else if (done.isCanceled()) {
                resultCode = Activity.RESULT_CANCELED;
            } else {
                final Exception e = done.getException();
                data.putExtra(EXTRA_STATUS, e instanceof ApiException
                    ? ((ApiException) e).getStatus()
                    : new Status(CommonStatusCodes.INTERNAL_ERROR, String.valueOf(e)));
                resultCode = RESULT_ERROR;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            deliver(activity, requestCode, resultCode, data);
        });
    }

    /**
     * onActivityResult is protected and no public call reaches it (a pending result from
     * createPendingResult is not delivered under Robolectric), so it is called through reflection;
     * the activity's own override runs.
     */
    private static void deliver(final Activity activity, final int requestCode, final int resultCode,
                                final Intent data) {
        try {
            final Method onActivityResult =
                Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            final Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot deliver the result to " + activity, e);
        }
    }

    public static Status getStatusFromIntent(final Intent data) {
        return data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
    }
}
