/* Stand-in for Firebase Cloud Messaging (not served here, no push server): the service base class and the message; a push is delivered by calling onMessageReceived. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    /**
     * A new random token each process; FCM keeps one across launches.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** This installation's registration token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
