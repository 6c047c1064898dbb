// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), whose client
// needs Google's servers, which are not reachable here: a push message made from the data map
// handed to its constructor.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(final Map<String, String> data) {
        this.data = data == null
            ? Collections.emptyMap()
            : Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
