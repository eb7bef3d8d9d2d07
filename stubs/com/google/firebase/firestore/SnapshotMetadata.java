/* Stands for Firestore's SnapshotMetadata: whether a snapshot holds unconfirmed local writes. */
package com.google.firebase.firestore;

public class SnapshotMetadata {
    private final boolean pendingWrites;
    private final boolean fromCache;

    SnapshotMetadata(boolean pendingWrites, boolean fromCache) {
        this.pendingWrites = pendingWrites;
        this.fromCache = fromCache;
    }

    public boolean hasPendingWrites() {
        return pendingWrites;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
