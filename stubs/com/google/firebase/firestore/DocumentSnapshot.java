/* Stands for Firestore's DocumentSnapshot: a copy of one document's fields at one moment. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final DocumentReference ref;
    final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data, boolean pendingWrites, boolean fromCache) {
        this.ref = ref;
        this.data = data;
        this.metadata = new SnapshotMetadata(pendingWrites, fromCache);
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return ref.getId();
    }

    public DocumentReference getReference() {
        return ref;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyMap(data);
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public Object get(String field) {
        return data == null ? null : FirebaseFirestore.copyValue(data.get(field));
    }

    /**
     * A field of another type gives null here, where the library throws.
     */
    public String getString(String field) {
        Object v = get(field);
        return v instanceof String ? (String) v : null;
    }

    /**
     * A non-Boolean field also gives null here, where the library throws.
     */
    public Boolean getBoolean(String field) {
        Object v = get(field);
        return v instanceof Boolean ? (Boolean) v : null;
    }

    public Long getLong(String field) {
        Object v = get(field);
        return v instanceof Number ? ((Number) v).longValue() : null;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
