/*
 * Runnable that finishes a history reload on a MainActivity. It redraws the history list, stops
 * the swipe-to-refresh spinner, updates the view state from whether any records remain, and can
 * show a short toast. It returns early if the activity is finishing or destroyed. It touches views
 * and shows a toast, so it must run on the main thread.
 */
package app.ui;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privavel.reelcast.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryReloadTask implements Runnable {
    /**
     * Chooses a branch in run(). Case 0 and any other value run identical steps.
     */
    public final int mode;
    public final MainActivity activity;
    public final boolean showToast;

    public HistoryReloadTask(MainActivity mainActivity, boolean showToast, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.showToast = showToast;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        boolean showToast = this.showToast;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A reload that completes after the user has left would otherwise update views of
                // an activity that is going away.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.refreshHistoryList();
                SwipeRefreshLayout swipeRefreshLayout = mainActivity.swipeRefreshLayout;
                if (swipeRefreshLayout == null) {
                    // An unset lateinit property throws UninitializedPropertyAccessException here
                    // instead of a NullPointerException. The throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                    throw null;
                }
                swipeRefreshLayout.setRefreshing(false);
                HistoryManager historyManager = mainActivity.historyManager;
                if (historyManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                    throw null;
                }
                // The first argument is always false here. The second is true when the manager
                // holds no records, so zero records gives updateViewState(false, true).
                mainActivity.updateViewState(false, historyManager.getRecords().isEmpty());
                if (showToast) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(mainActivity, "History reloaded", 0).show();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.refreshHistoryList();
                SwipeRefreshLayout swipeRefreshLayout2 = mainActivity.swipeRefreshLayout;
                if (swipeRefreshLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                    throw null;
                }
                swipeRefreshLayout2.setRefreshing(false);
                HistoryManager historyManager2 = mainActivity.historyManager;
                if (historyManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                    throw null;
                }
                mainActivity.updateViewState(false, historyManager2.getRecords().isEmpty());
                if (showToast) {
                    Toast.makeText(mainActivity, "History reloaded", 0).show();
                    return;
                }
                return;
        }
    }
}
