/* Stand-in for Firebase Cloud Messaging (not served here, no push server): the service base class and the message; a push is delivered by calling onMessageReceived. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
