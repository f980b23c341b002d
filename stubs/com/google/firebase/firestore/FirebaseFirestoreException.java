/* Stand-in for Cloud Firestore (not served here, no server): a working in-memory document store for this process. */
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
