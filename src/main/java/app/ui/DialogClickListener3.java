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
                if (HistoryStore.INSTANCE.isSignedIn()) {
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
                    ListenerRegistration historyListener = HistoryStore.INSTANCE.getHistoryListener();
                    if (historyListener != null) {
                        historyListener.remove();
                    }
                    HistoryStore.INSTANCE.setHistoryListener(null);
                    HistoryStore.INSTANCE.setListenedUid(null);
                    HistoryStore.INSTANCE.setListenerRefCount(0);
                    HistoryStore.pendingCallback = null;
                    Runnable pendingHistoryFlush = HistoryStore.pendingHistoryFlush;
                    // Each queued task is removed from mainHandler before its field is nulled, so
                    // a flush, write or archive already posted cannot run later against the reset
                    // state.
                    if (pendingHistoryFlush != null) {
                        HistoryStore.mainHandler.removeCallbacks(pendingHistoryFlush);
                    }
                    HistoryStore.pendingHistoryFlush = null;
                    HistoryStore.INSTANCE.getTitleOverrides().clear();
                    Runnable pendingHistoryRunnable = HistoryStore.pendingOverrideFlush;
                    if (pendingHistoryRunnable != null) {
                        HistoryStore.mainHandler.removeCallbacks(pendingHistoryRunnable);
                    }
                    HistoryStore.pendingOverrideFlush = null;
                    HistoryStore.INSTANCE.setPendingHistoryWrite(null);
                    HistoryStore.INSTANCE.setLastHistoryWriteMs(0L);
                    HistoryStore.lastLocalWriteMs = 0L;
                    HistoryStore.lastSyncMs = 0L;
                    // The pending write counter and timestamps return to 0, and the active and
                    // pending URL ranges are cleared, leaving no sync state tied to the old
                    // account.
                    HistoryStore.pendingWriteCount.set(0);
                    Runnable pendingArchiveRunnable = HistoryStore.pendingArchiveFlush;
                    if (pendingArchiveRunnable != null) {
                        HistoryStore.mainHandler.removeCallbacks(pendingArchiveRunnable);
                    }
                    HistoryStore.pendingArchiveFlush = null;
                    HistoryStore.INSTANCE.setPendingArchiveWrite(null);
                    HistoryStore.INSTANCE.setLastArchiveWriteMs(0L);
                    HistoryStore.INSTANCE.setLastMigrationMs(0L);
                    HistoryStore.migrationRunning = false;
                    HistoryStore.INSTANCE.setActiveUrl(null);
                    HistoryStore.INSTANCE.setActiveStartMs(0L);
                    HistoryStore.INSTANCE.setActiveEndMs(0L);
                    HistoryStore.INSTANCE.setActiveUrlSetMs(0L);
                    HistoryStore.INSTANCE.setPendingUrl(null);
                    HistoryStore.INSTANCE.setPendingStartMs(0L);
                    HistoryStore.INSTANCE.setPendingEndMs(0L);
                    HistoryStore.INSTANCE.setPendingUrlSetMs(0L);
                    HistoryStore.INSTANCE.getAuth().signOut();
                    // Resets the stored flag so the cloud migration is no longer recorded as done.
                    cloud.prefs.edit().putBoolean("cat_migration_v2_cloud_done", false).apply();
                    java.util.List empty = r7.o_2.a;
                    cloud.saveShareHistory(empty);
                    cloud.saveArchiveHistory(empty);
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
