// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), whose client needs
// Google's servers, which are not reachable here: this install's id and push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
