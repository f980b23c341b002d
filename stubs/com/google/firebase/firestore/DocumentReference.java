/* Stand-in for Cloud Firestore (not served here, no server): a working in-memory document store for this process. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore store, String collection, String id) {
        this.store = store;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return collection + "/" + id;
    }

    /** Writes the document, replacing what was there. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        synchronized (store) {
            // Only a Map is taken and copied shallowly, and the task completes at once; the real
            // set() also accepts a plain Java object and maps its fields.
            store.collections.computeIfAbsent(collection, k -> new LinkedHashMap<>())
                    .put(id, new LinkedHashMap<>((Map<String, Object>) data));
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (store) {
            Map<String, Map<String, Object>> docs = store.collections.get(collection);
            return Tasks.forResult(new DocumentSnapshot(id, docs == null ? null : docs.get(id)));
        }
    }
}
