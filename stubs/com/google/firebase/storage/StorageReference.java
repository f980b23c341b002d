/* Stand-in for Firebase Storage (not served here, no server): the files put under a path are kept in memory for this process. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getPath() {
        return "/" + path;
    }

    public Task<Void> putBytes(byte[] bytes) {
        synchronized (storage) {
            storage.files.put(path, bytes.clone());
        }
        return Tasks.forResult(null);
    }

    /** The address of a stored file; fails for a path that holds none. */
    public Task<Uri> getDownloadUrl() {
        synchronized (storage) {
            if (!storage.files.containsKey(path)) {
                return Tasks.forException(new IllegalStateException("Object does not exist at location " + getPath()));
            }
        }
        return Tasks.forResult(Uri.parse("memory://storage/" + path));
    }
}
