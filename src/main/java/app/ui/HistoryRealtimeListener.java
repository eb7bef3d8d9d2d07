/*
 * Firestore snapshot listener that pulls remote history changes into HistoryManager. Each event is
 * filtered in order. Errors are logged and reported. Snapshots that are absent, carry pending
 * local writes or carry this client's sourceClientId are dropped. While local writes are counted
 * as pending, snapshots older than the last local write are also dropped. Accepted snapshots
 * replace the saved share history, go through HistoryStore.applySnapshot, stamp lastSyncMs,
 * may start the category migration, and finally post a MigrationTask to the main handler.
 */
package app.ui;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import kotlin.jvm.internal.Intrinsics;
import migration.MigrationTask;
import sorting.RecordComparator;

import java.util.List;

/** Applies history snapshots written by other clients to the local history. */
public final class HistoryRealtimeListener implements EventListener {
    public final HistoryManager historyManager;

    public HistoryRealtimeListener(HistoryManager historyManager) {
        this.historyManager = historyManager;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        Number number = null;
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        Intrinsics.checkNotNullParameter(historyManager, "$historyManager");
        if (firebaseFirestoreException != null) {
            Log.w("CloudHistorySync", "Realtime history listener error: " + firebaseFirestoreException.getMessage());
            ErrorTelemetry errorReporter = ErrorTelemetry.INSTANCE;
            String message = firebaseFirestoreException.getMessage();
            // A fixed text stands in for a null message, so reportSync always gets a non-null
            // description.
            errorReporter.reportSync("FIRESTORE_LISTENER_FAILED", message == null ? "Realtime history listener error" : message, firebaseFirestoreException);
            return;
        }
        // hasPendingWrites marks snapshots that include this device's unconfirmed writes; applying
        // them would echo local state back before the server confirms it.
        if (documentSnapshot == null || documentSnapshot.getMetadata().hasPendingWrites() || !documentSnapshot.exists()) {
            return;
        }
        String remoteClientId = documentSnapshot.getString("sourceClientId");
        // Matches the sourceClientId that HistoryMergeTransaction and HistoryStore's transactions stamp, so this client's own
        // confirmed writes are ignored.
        if (Intrinsics.areEqual(remoteClientId, HistoryStore.sourceClientId)) {
            return;
        }
        Object updatedAtValue = documentSnapshot.get("updatedAt");
        if (updatedAtValue instanceof Number) {
            number = (Number) updatedAtValue;
        }
        // A missing or non-numeric updatedAt becomes 0. For example, with pendingWriteCount 1 and
        // lastLocalWriteMs 1000, a remote value of 999 or 0 is skipped, and 1000 is applied.
        long remoteUpdatedAt = number != null ? number.longValue() : 0L;
        // While local writes are in flight, only snapshots at least as new as the last local write are applied.
        if (HistoryStore.pendingWriteCount.get() <= 0 || remoteUpdatedAt >= HistoryStore.lastLocalWriteMs) {
            List parseShareRecords = HistoryStore.parseShareRecords(documentSnapshot.get("items"));
            // The parsed items go through r7.m_2 helpers with RecordComparator(7) and 50, then
            // through applyTitleOverrides, and are saved before applySnapshot handles the rest of
            // the document.
            historyManager.saveShareHistory(HistoryStore.applyTitleOverrides(r7.m_2.t0(r7.m_2.s0(new RecordComparator(7), parseShareRecords), 50)));
            HistoryStore.applySnapshot(documentSnapshot, historyManager);
            HistoryStore.lastSyncMs = System.currentTimeMillis();
            // Only a V2 flag stored as Boolean true skips migrateIfNeeded; a missing or false flag
            // runs it with a null callback.
            if (!Intrinsics.areEqual(documentSnapshot.getBoolean("categoryMigrationV2Done"), Boolean.TRUE)) {
                HistoryStore.migrateIfNeeded(historyManager, null);
            }
            HistoryStore.mainHandler.post(new MigrationTask(1));
        }
    }
}
