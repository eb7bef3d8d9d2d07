/*
 * Applies remote snapshots of the history document to a ShareHistoryStore. Errors are logged, and
 * missing snapshots, ones still holding local pending writes, or ones written by this session
 * (sourceClientId equal to HistorySync.sessionId) are ignored; accepted items are parsed, put
 * through s7.j_2.k0 and then l0 with 50, then HistorySync.applyOverrides, saved, and
 * lastLoadTimeMs stamped before a task is posted to the main handler.
 */
package app.ui;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.List;

public final class HistoryListener implements EventListener {
    public final ShareHistoryStore historyManager;

    public HistoryListener(ShareHistoryStore shareHistoryStore) {
        this.historyManager = shareHistoryStore;
    }

    @Override // com.google.firebase.firestore.EventListener
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        ShareHistoryStore shareHistoryStore = this.historyManager;
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        l7.b_2.h(shareHistoryStore, "$historyManager");
        if (firebaseFirestoreException != null) {
            Log.w("CloudHistorySync", "Realtime history listener error: " + firebaseFirestoreException.getMessage());
            return;
        }
        if (documentSnapshot == null || documentSnapshot.getMetadata().hasPendingWrites() || !documentSnapshot.exists() || l7.b_2.b(documentSnapshot.getString("sourceClientId"), HistorySync.sessionId)) {
            return;
        }
        Object updatedAtValue = documentSnapshot.get("updatedAt");
        Number number = updatedAtValue instanceof Number ? (Number) updatedAtValue : null;
        long updatedAt = number != null ? number.longValue() : 0L;
        // While writes are pending, a snapshot older than the last local write is dropped: with
        // lastWriteTimeMs 1000, updatedAt 900 is skipped and 1000 is applied. A missing or
        // non-numeric updatedAt counts as 0.
        if (HistorySync.pendingWriteCount.get() <= 0 || updatedAt >= HistorySync.lastWriteTimeMs) {
            r7.f_2 auth = HistorySync.authLazy;
            List records = HistorySync.parseRecords(documentSnapshot.get("items"));
            shareHistoryStore.saveRecords(HistorySync.applyOverrides(s7.j_2.l0(s7.j_2.k0(new w.h_2(6), records), 50)));
            HistorySync.lastLoadTimeMs = System.currentTimeMillis();
            HistorySync.mainHandler.post(new c4.a_2(1));
        }
    }
}
