/* Stands for Firestore's DocumentReference: reads, writes and listens to one document path. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String id) {
        return new CollectionReference(firestore, path + "/" + id);
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    /**
     * Completes at once from the in-process map; SERVER reads that same map, and CACHE only marks
     * the snapshot as coming from cache.
     */
    public Task<DocumentSnapshot> get(Source source) {
        TaskCompletionSource<DocumentSnapshot> tcs = new TaskCompletionSource<>();
        tcs.setResult(firestore.read(this, source == Source.CACHE));
        return tcs.getTask();
    }

    public Task<Void> set(Map<String, Object> data) {
        return set(data, null);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        try {
            firestore.write(this, data, options);
            tcs.setResult(null);
        } catch (RuntimeException e) {
            tcs.setException(e);
        }
        return tcs.getTask();
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this, listener);
    }
}
