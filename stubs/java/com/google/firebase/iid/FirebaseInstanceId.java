// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), whose client needs
// Google's servers, which are not reachable here: the id and token are made on this device
// (random UUIDs) and handed out through a real, already completed Task.
//
// The app reaches it only as FirebaseInstanceId.getInstance(), with no Context, so the values are
// kept in memory for the life of the process; once a Context is known (FirebaseMessagingService.onCreate
// calls attachContext), they are also kept in the app's SharedPreferences file
// "firebase_instance_id", so they survive restarts and go with "clear data". Values already handed
// out in this process win over stored ones, so the app never sees its token change while it runs.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {
    static final String PREFERENCES_NAME = "firebase_instance_id";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private Context appContext;
    private String id;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Lets the values be kept in SharedPreferences; called by FirebaseMessagingService.onCreate. */
    public static void attachContext(final Context context) {
        synchronized (INSTANCE) {
            INSTANCE.appContext = context.getApplicationContext();
            if (INSTANCE.token != null) {
                INSTANCE.current();
            }
        }
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(current());
    }

    private synchronized InstanceIdResult current() {
        final SharedPreferences preferences =
            appContext == null ? null : appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (token == null && preferences != null) {
            id = preferences.getString(KEY_ID, null);
            token = preferences.getString(KEY_TOKEN, null);
        }
        if (id == null || token == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        if (preferences != null && !token.equals(preferences.getString(KEY_TOKEN, null))) {
            preferences.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).apply();
        }
        final String resultId = id;
        final String resultToken = token;
        return new InstanceIdResult() {
            @Override
            public String getId() {
                return resultId;
            }

            @Override
            public String getToken() {
                return resultToken;
            }
        };
    }
}
