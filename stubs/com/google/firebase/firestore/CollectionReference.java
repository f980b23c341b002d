/* Stand-in for Cloud Firestore (not served here, no server): a working in-memory document store for this process. */
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore store;
    private final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, path, id);
    }
}
