// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose client
// needs Google's servers, which are not reachable here: a plain Service whose
// onMessageReceived/onNewToken do nothing until a subclass overrides them. No message arrives by
// itself; code (a test) hands one in by calling onMessageReceived. onCreate gives
// FirebaseInstanceId the application context, so the token is kept in SharedPreferences from then on.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.attachContext(this);
    }

    public void onMessageReceived(final RemoteMessage remoteMessage) {
    }

    public void onNewToken(final String token) {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
