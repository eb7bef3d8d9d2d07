/*
 * Stands for Firestore's Transaction: reads see committed documents (and this transaction's own
 * buffered sets); sets are buffered and committed together by FirebaseFirestore.runTransaction.
 */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction {
    final FirebaseFirestore firestore;
    final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    /**
     * A read after a set returns the buffered data, where the library requires every read before
     * any write.
     */
    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        Map<String, Object> pending = writes.get(ref.getPath());
        if (pending != null) return new DocumentSnapshot(ref, FirebaseFirestore.copyMap(pending), false, false);
        return firestore.read(ref, false);
    }

    public Transaction set(DocumentReference ref, Object data) {
        return set(ref, data, null);
    }

    @SuppressWarnings("unchecked")
    public Transaction set(DocumentReference ref, Object data, SetOptions options) {
        String path = ref.getPath();
        Map<String, Object> base = writes.get(path);
        if (base != null && options != null && options.merge) {
            base.putAll(FirebaseFirestore.copyMap((Map<String, Object>) data));
        } else {
            writes.put(path, firestore.merged(path, (Map<String, Object>) data, options));
        }
        return this;
    }
}
