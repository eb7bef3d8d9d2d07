/*
 * Stands for Firestore's FirebaseFirestore: an in-process document store (one per process, like
 * the cloud database) that keeps what the code writes. Documents are plain maps under their
 * slash path; values are deep-copied on write and on read. Transactions run under one lock and
 * commit their buffered sets at once; snapshot listeners hear each commit on the main Looper.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    final Object lock = new Object();
    final Map<String, Map<String, Object>> docs = new HashMap<>();
    final List<Registration> listeners = new CopyOnWriteArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            T result;
            Map<String, Map<String, Object>> writes;
            synchronized (lock) {
                Transaction tx = new Transaction(this);
                // The function runs once under the lock and the task completes before returning,
                // where the library may rerun it on conflict and completes later.
                result = function.apply(tx);
                writes = tx.writes;
                docs.putAll(writes);
            }
            for (String path : writes.keySet()) notifyListeners(path, false);
            source.setResult(result);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    DocumentSnapshot read(DocumentReference ref, boolean fromCache) {
        synchronized (lock) {
            Map<String, Object> data = docs.get(ref.getPath());
            return new DocumentSnapshot(ref, data == null ? null : copyMap(data), false, fromCache);
        }
    }

    Map<String, Object> merged(String path, Map<String, Object> data, SetOptions options) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> old = docs.get(path);
        // The merge is one level deep: a nested map in data replaces the stored one whole, where
        // the library merges nested fields.
        if (options != null && options.merge && old != null) out.putAll(old);
        out.putAll(copyMap(data));
        return out;
    }

    /**
     * Listeners get only the pending-write event, where the library later sends a confirmed
     * snapshot once the server accepts the write.
     */
    void write(DocumentReference ref, Map<String, Object> data, SetOptions options) {
        synchronized (lock) {
            docs.put(ref.getPath(), merged(ref.getPath(), data, options));
        }
        // A plain set from this client is heard first as a local, not yet confirmed, change.
        notifyListeners(ref.getPath(), true);
    }

    void notifyListeners(String path, boolean pendingWrites) {
        for (Registration r : listeners) {
            if (!r.ref.getPath().equals(path)) continue;
            DocumentSnapshot snapshot = read(r.ref, false);
            snapshot = new DocumentSnapshot(r.ref, snapshot.data, pendingWrites, false);
            deliver(r, snapshot);
        }
    }

    @SuppressWarnings("unchecked")
    void deliver(Registration r, DocumentSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(r)) r.listener.onEvent(snapshot, null);
        });
    }

    ListenerRegistration listen(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        Registration r = new Registration(ref, listener);
        listeners.add(r);
        deliver(r, read(ref, false));
        return () -> listeners.remove(r);
    }

    static final class Registration {
        final DocumentReference ref;
        final EventListener<DocumentSnapshot> listener;

        Registration(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }

    // Only plain values are stored: strings, numbers, booleans, null, maps and lists of them.
    @SuppressWarnings("unchecked")
    static Object copyValue(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) return v;
        if (v instanceof Map) return copyMap((Map<String, Object>) v);
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(copyValue(o));
            return out;
        }
        // Rejects types the library stores, such as Timestamp, Date, GeoPoint and mapped objects.
        throw new IllegalArgumentException("Unsupported value type: " + v.getClass().getName());
    }

    static Map<String, Object> copyMap(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }
}
