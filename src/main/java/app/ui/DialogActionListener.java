/*
 * Handles a click on a dialog button by running one of four actions chosen by the action code
 * given at construction, and every action dismisses the dialog it was built with. Code 0 starts
 * the activity's image picker, code 1 drops the custom background and recreates the activity, code
 * 2 signs the user out and tears down all HistorySync listening and pending work, and any other
 * code starts an update check. All three fields are final, so one instance always repeats the same
 * action on the same dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.ListenerRegistration;
import com.privavel.reelcast.MainActivity;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * Codes 0, 1 and 2 have their own branches; every other value, negative ones included, falls
     * to the update-check branch.
     */
    public final int action;
    public final Dialog dialog;
    public final MainActivity activity;

    public DialogActionListener(Dialog dialog, MainActivity mainActivity, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        MainActivity mainActivity = this.activity;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0:
                int stableFlag = MainActivity.stableFlag;
                l7.b_2.h(dialog, "$dialog");
                l7.b_2.h(mainActivity, "this$0");
                dialog.dismiss();
                mainActivity.imagePickerLauncher.a("image/*");
                return;
            case 1:
                int stableFlag2 = MainActivity.stableFlag;
                l7.b_2.h(mainActivity, "this$0");
                l7.b_2.h(dialog, "$dialog");
                ShareHistoryStore shareHistoryStore = mainActivity.historyManager;
                if (shareHistoryStore == null) {
                    l7.b_2.H("historyManager");
                    throw null;
                }
                // putString with null removes custom_bg_path from the preferences, since
                // SharedPreferences treats a null string as removal.
                shareHistoryStore.preferences.edit().putString("custom_bg_path", null).apply();
                ShareHistoryStore shareHistoryStore2 = mainActivity.historyManager;
                if (shareHistoryStore2 == null) {
                    l7.b_2.H("historyManager");
                    throw null;
                }
                // Only a 'custom' theme is reset, to 'light'; any other theme is left as it was.
                if (l7.b_2.b(shareHistoryStore2.getAppTheme(), "custom")) {
                    ShareHistoryStore shareHistoryStore3 = mainActivity.historyManager;
                    if (shareHistoryStore3 == null) {
                        l7.b_2.H("historyManager");
                        throw null;
                    }
                    shareHistoryStore3.setAppTheme("light");
                }
                dialog.dismiss();
                mainActivity.recreate();
                return;
            case 2:
                MainActivity mainActivity2 = this.activity;
                Dialog dialog2 = this.dialog;
                int stableFlag3 = MainActivity.stableFlag;
                l7.b_2.h(mainActivity2, "this$0");
                l7.b_2.h(dialog2, "$dialog");
                r7.f_2 auth = HistorySync.authLazy;
                // Nothing is reset unless HistorySync reports a signed-in user; either way the
                // dialog then closes and onAccountDialogClosed runs.
                if (HistorySync.isSignedIn()) {
                    ShareHistoryStore shareHistoryStore4 = mainActivity2.historyManager;
                    if (shareHistoryStore4 == null) {
                        l7.b_2.H("historyManager");
                        throw null;
                    }
                    ListenerRegistration historyListener = HistorySync.historyListener;
                    // The realtime listener is removed before its fields are cleared, and
                    // listenerRefCount goes straight to 0 rather than down by one, so no later
                    // snapshot reaches the old callback.
                    if (historyListener != null) {
                        historyListener.remove();
                    }
                    HistorySync.historyListener = null;
                    HistorySync.listenedUserId = null;
                    HistorySync.listenerRefCount = 0;
                    HistorySync.listenerCallback = null;
                    HistoryClearTask historyClearTask = HistorySync.pendingClearTask;
                    // Pending clear and save tasks are taken off the main handler, so neither runs
                    // after sign-out with the previous account's titles or record.
                    if (historyClearTask != null) {
                        HistorySync.mainHandler.removeCallbacks(historyClearTask);
                    }
                    HistorySync.pendingClearTask = null;
                    HistorySync.pendingTitles.clear();
                    HistoryClearTask historyClearTask2 = HistorySync.pendingSaveTask;
                    if (historyClearTask2 != null) {
                        HistorySync.mainHandler.removeCallbacks(historyClearTask2);
                    }
                    HistorySync.pendingSaveTask = null;
                    HistorySync.pendingSaveRecord = null;
                    // Write times and pendingWriteCount are zeroed because HistoryListener drops
                    // snapshots older than lastWriteTimeMs while writes are pending; leftovers
                    // would make it skip the next account's updates.
                    HistorySync.lastWriteTimeMs = 0L;
                    HistorySync.lastSaveElapsedMs = 0L;
                    HistorySync.lastLoadTimeMs = 0L;
                    HistorySync.pendingWriteCount.set(0);
                    HistorySync.overrideOriginalUrl = null;
                    HistorySync.overrideStartMs = 0L;
                    HistorySync.overrideEndMs = 0L;
                    HistorySync.overrideSetTimeMs = 0L;
                    ((FirebaseAuth) HistorySync.authLazy.a()).signOut();
                    // After the Firebase sign-out the store's records are replaced through
                    // saveRecords with s7.l_2.a, the account UI is refreshed and a short toast is
                    // shown, 0 being Toast.LENGTH_SHORT.
                    shareHistoryStore4.saveRecords(s7.l_2.a);
                    mainActivity2.updateAccountUi();
                    Toast.makeText(mainActivity2, "Signed out", 0).show();
                }
                dialog2.dismiss();
                mainActivity2.onAccountDialogClosed();
                return;
            default:
                int stableFlag4 = MainActivity.stableFlag;
                l7.b_2.h(dialog, "$dialog");
                l7.b_2.h(mainActivity, "this$0");
                dialog.dismiss();
                UpdateManager.launchUpdateCheck(mainActivity);
                return;
        }
    }

    /**
     * Same fields as the other constructor with the first two parameters swapped; either order
     * builds an identical listener.
     */
    public DialogActionListener(MainActivity mainActivity, Dialog dialog, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.dialog = dialog;
    }
}
