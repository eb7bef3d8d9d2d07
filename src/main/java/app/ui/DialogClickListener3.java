/*
 * Handles a button in a MainActivity dialog in one of two roles, chosen by which constructor built
 * it. (Dialog, MainActivity) sets mode 1, which dismisses the dialog and starts an update check.
 * (MainActivity, Dialog) sets mode 0, which signs the user out. Sign-out first tears down
 * HistoryStore's shared static sync state, then calls FirebaseAuth.signOut, empties the local
 * copies and refreshes the list. Mode 0 always dismisses the dialog and calls ensureSignedIn,
 * whether or not anyone was signed in.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.ListenerRegistration;
import com.privavel.reelcast.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener3 implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final MainActivity activity;

    /**
     * Argument order alone picks the role, so swapping the argument types swaps the behavior.
     */
    public DialogClickListener3(Dialog dialog, MainActivity activity) {
        this.mode = 1;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0: {
                // Sign out: reset all cloud sync state and clear local history.
                MainActivity activity = this.activity;
                Dialog dialog = this.dialog;
                if (HistoryStore.isSignedIn()) {
                    HistoryManager cloud = activity.historyManager;
                    // historyManager is a late-initialized property, so reading it before it is
                    // set throws UninitializedPropertyAccessException, and the throw null after
                    // that call is never reached.
                    if (cloud == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                        throw null;
                    }
                    // The snapshot listener is removed and its uid, retry count and last snapshot
                    // are cleared, so no further snapshots are delivered through that
                    // registration.
                    ListenerRegistration historyListener = HistoryStore.historyListener;
                    if (historyListener != null) {
                        historyListener.remove();
                    }
                    HistoryStore.historyListener = null;
                    HistoryStore.listenerUid = null;
                    HistoryStore.listenerRetryCount = 0;
                    HistoryStore.lastHistorySnapshot = null;
                    HistoryTask pendingHistoryFlush = HistoryStore.pendingHistoryFlush;
                    // Each queued task is removed from mainHandler before its field is nulled, so
                    // a flush, write or archive already posted cannot run later against the reset
                    // state.
                    if (pendingHistoryFlush != null) {
                        HistoryStore.mainHandler.removeCallbacks(pendingHistoryFlush);
                    }
                    HistoryStore.pendingHistoryFlush = null;
                    HistoryStore.pendingHistoryUpdates.clear();
                    HistoryTask pendingHistoryRunnable = HistoryStore.pendingHistoryRunnable;
                    if (pendingHistoryRunnable != null) {
                        HistoryStore.mainHandler.removeCallbacks(pendingHistoryRunnable);
                    }
                    HistoryStore.pendingHistoryRunnable = null;
                    HistoryStore.pendingHistoryWrite = null;
                    HistoryStore.lastHistoryWriteMs = 0L;
                    HistoryStore.historyWriteQueuedMs = 0L;
                    HistoryStore.lastHistoryFetchMs = 0L;
                    // The pending write counter and timestamps return to 0, and the active and
                    // pending URL ranges are cleared, leaving no sync state tied to the old
                    // account.
                    HistoryStore.pendingWriteCount.set(0);
                    HistoryTask pendingArchiveRunnable = HistoryStore.pendingArchiveRunnable;
                    if (pendingArchiveRunnable != null) {
                        HistoryStore.mainHandler.removeCallbacks(pendingArchiveRunnable);
                    }
                    HistoryStore.pendingArchiveRunnable = null;
                    HistoryStore.pendingArchiveWrite = null;
                    HistoryStore.lastArchiveWriteMs = 0L;
                    HistoryStore.lastMigrationMs = 0L;
                    HistoryStore.migrationRunning = false;
                    HistoryStore.activeUrl = null;
                    HistoryStore.activeStartMs = 0L;
                    HistoryStore.activeEndMs = 0L;
                    HistoryStore.activeUrlSetMs = 0L;
                    HistoryStore.pendingUrl = null;
                    HistoryStore.pendingStartMs = 0L;
                    HistoryStore.pendingEndMs = 0L;
                    HistoryStore.pendingUrlSetMs = 0L;
                    ((FirebaseAuth) HistoryStore.auth.getValue()).signOut();
                    // Resets the stored flag so the cloud migration is no longer recorded as done.
                    cloud.prefs.edit().putBoolean("cat_migration_v2_cloud_done", false).apply();
                    r7.o_2 empty = r7.o_2.a;
                    cloud.saveShareHistory(empty);
                    cloud.saveArchive(empty);
                    activity.refreshHistoryList();
                    Toast.makeText(activity, "Signed out", 0).show();
                }
                dialog.dismiss();
                activity.ensureSignedIn();
                return;
            }
            default: {
                Dialog dialog = this.dialog;
                MainActivity activity = this.activity;
                dialog.dismiss();
                UpdateManager.startUpdateCheck(activity);
                return;
            }
        }
    }

    public DialogClickListener3(MainActivity activity, Dialog dialog) {
        this.mode = 0;
        this.activity = activity;
        this.dialog = dialog;
    }
}
