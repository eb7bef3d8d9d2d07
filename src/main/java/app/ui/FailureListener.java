/*
 * Handles failed Firestore calls made by the cloud history sync. Each switch branch also decides
 * how the failure is finished. Every branch logs a warning under the CloudHistorySync tag and
 * reports a sync error code to ErrorTelemetry. The two fetch modes call callback directly. The
 * transaction modes instead post a CallbackRunnable, carrying the callback and a per-mode int, to
 * HistoryStore.mainHandler.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function0;

public final class FailureListener implements OnFailureListener {
    public final int mode;
    public final Function0 callback;

    public FailureListener(Function0 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        // mode selects which Firestore operation failed.
        switch (this.mode) {
            case 0: {
                // The failed archive fetch still invokes the callback, immediately and on the
                // calling thread.
                Function0 onLoaded = this.callback;
                Log.w("CloudHistorySync", "Failed to fetch archive from server: " + e.getMessage());
                ErrorTelemetry errorTelemetry = ErrorTelemetry.INSTANCE;
                String message = e.getMessage();
                // getMessage() may return null, so the telemetry message falls back to fixed text,
                // while the log line above prints "null" in that case.
                errorTelemetry.reportSync("FIRESTORE_ARCHIVE_FETCH_FAILED", message == null ? "Failed to fetch archive from server" : message, e);
                onLoaded.invoke();
                return;
            }
            case 1: {
                // Modes 1, 2, 4 and the default decrement HistoryStore.pendingWriteCount; mode 3
                // (mutateArchive) leaves it unchanged.
                HistoryStore.pendingWriteCount.decrementAndGet();
                Log.w("CloudHistorySync", "Transaction unarchiveRecord failed: " + e.getMessage());
                ErrorTelemetry errorTelemetry2 = ErrorTelemetry.INSTANCE;
                String message2 = e.getMessage();
                errorTelemetry2.reportSync("FIRESTORE_UNARCHIVE_RECORD_FAILED", message2 == null ? "Transaction unarchiveRecord failed" : message2, e);
                // The callback is not called here but posted wrapped with 1; each transaction mode
                // uses its own int (2, 0, 3 and 4 below).
                HistoryStore.mainHandler.post(new CallbackRunnable(this.callback, 1));
                return;
            }
            case 2: {
                HistoryStore.pendingWriteCount.decrementAndGet();
                Log.w("CloudHistorySync", "Transaction mutateHistory failed: " + e.getMessage());
                ErrorTelemetry errorTelemetry3 = ErrorTelemetry.INSTANCE;
                String message3 = e.getMessage();
                errorTelemetry3.reportSync("FIRESTORE_MUTATE_FAILED", message3 == null ? "Transaction mutateHistory failed" : message3, e);
                HistoryStore.mainHandler.post(new CallbackRunnable(this.callback, 2));
                return;
            }
            case 3: {
                Log.w("CloudHistorySync", "Transaction mutateArchive failed: " + e.getMessage());
                ErrorTelemetry errorTelemetry4 = ErrorTelemetry.INSTANCE;
                String message4 = e.getMessage();
                errorTelemetry4.reportSync("FIRESTORE_MUTATE_ARCHIVE_FAILED", message4 == null ? "Transaction mutateArchive failed" : message4, e);
                HistoryStore.mainHandler.post(new CallbackRunnable(this.callback, 0));
                return;
            }
            case 4: {
                HistoryStore.pendingWriteCount.decrementAndGet();
                Log.w("CloudHistorySync", "Transaction archiveRecord failed: " + e.getMessage());
                ErrorTelemetry errorTelemetry5 = ErrorTelemetry.INSTANCE;
                String message5 = e.getMessage();
                errorTelemetry5.reportSync("FIRESTORE_ARCHIVE_RECORD_FAILED", message5 == null ? "Transaction archiveRecord failed" : message5, e);
                HistoryStore.mainHandler.post(new CallbackRunnable(this.callback, 3));
                return;
            }
            case 5: {
                Function0 onLoaded2 = this.callback;
                Log.w("CloudHistorySync", "Failed to fetch history from server: " + e.getMessage());
                ErrorTelemetry errorTelemetry6 = ErrorTelemetry.INSTANCE;
                String message6 = e.getMessage();
                errorTelemetry6.reportSync("FIRESTORE_FETCH_FAILED", message6 == null ? "Failed to fetch history from server" : message6, e);
                // Same shape as mode 0: a history fetch failure invokes the callback directly.
                onLoaded2.invoke();
                return;
            }
            // Any mode of 6 or more is handled as the migration failure.
            default: {
                HistoryStore.pendingWriteCount.decrementAndGet();
                // migrationRunning is cleared here, so a failed migration does not leave the flag
                // set.
                HistoryStore.migrationRunning = false;
                Log.w("CloudHistorySync", "TuTien V2 migration transaction failed: " + e.getMessage());
                ErrorTelemetry errorTelemetry7 = ErrorTelemetry.INSTANCE;
                String message7 = e.getMessage();
                errorTelemetry7.reportSync("FIRESTORE_MIGRATION_FAILED", message7 == null ? "TuTien V2 migration transaction failed" : message7, e);
                HistoryStore.mainHandler.post(new CallbackRunnable(callback, 4));
                return;
            }
        }
    }
}
