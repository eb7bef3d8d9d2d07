/*
 * Runs deferred MainActivity work chosen by kind. Kind 0 and any kind above 1 finish a history
 * reload: they refresh the list, stop the pull-to-refresh spinner, set the loading animation from
 * whether history is empty and optionally toast. Kind 1 attaches the adapter and, on TV, focuses
 * the first history row once per activity using historyFocusRequested.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privavel.reelcast.MainActivity;

import java.util.regex.Pattern;

public final class MainActivityRunnable implements Runnable {
    public final int kind;

    public final MainActivity activity;
    /**
     * Kinds 0 and above 1 use this flag to decide whether to toast. Kind 1 uses it to decide
     * whether to request first-row focus.
     */
    public final boolean showToast;

    public MainActivityRunnable(MainActivity mainActivity, boolean z, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.showToast = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Pattern pattern = MainActivity.DIACRITICS_PATTERN;
                MainActivity this$0 = this.activity;

                r7.h_2.p(this$0, "this$0");
                // The runnable may execute after the activity has started finishing. The guard
                // then skips all view work.
                if (this$0.isFinishing() || this$0.isDestroyed()) {
                    return;
                }

                this$0.refreshHistoryList();
                SwipeRefreshLayout swipeRefreshLayout = this$0.swipeRefreshLayout;
                if (swipeRefreshLayout == null) {
                    r7.h_2.W("swipeRefreshLayout");
                    throw null;
                }
                swipeRefreshLayout.setRefreshing(false);
                HistoryManager historyManager0 = this$0.historyManager;
                if (historyManager0 == null) {
                    r7.h_2.W("historyManager");
                    throw null;
                }
                // The second argument is true when share history is empty.
                this$0.updateViewState(false, historyManager0.getShareHistory().isEmpty());
                if (this.showToast) {
                    Toast.makeText(this$0, "History reloaded", 0).show();
                    return;
                }
                return;
            case 1:
                Pattern pattern2 = MainActivity.DIACRITICS_PATTERN;
                MainActivity this$02 = this.activity;

                r7.h_2.p(this$02, "this$0");
                this$02.refreshHistoryList();
                if (this$02.isTv) {
                    // historyFocusRequested makes the focus request a one-time action.
                    if (this$02.historyFocusRequested) {
                        return;
                    }

                    if (this.showToast) {
                        // The flag is set before the lookup. If no holder exists yet at position
                        // 0, focus is not requested and is never retried.
                        this$02.historyFocusRequested = true;
                        RecyclerView recyclerView = this$02.rvHistory;

                        View itemView = null;

                        if (recyclerView == null) {
                            r7.h_2.W("rvHistory");
                            throw null;
                        }
                        androidx.recyclerview.widget.n1_2 holder = recyclerView.F(0);
                        if (holder != null) {
                            itemView = holder.itemView;
                        }
                        if (itemView == null) {
                        } else {
                            holder.itemView.requestFocus();
                        }
                        return;
                    }
                }
                return;
            default:
                MainActivity this$03 = this.activity;
                r7.h_2.p(this$03, "this$0");
                // Same steps as kind 0.
                if (this$03.isFinishing() || this$03.isDestroyed()) {
                    return;
                }
                this$03.refreshHistoryList();
                SwipeRefreshLayout swipeRefreshLayout2 = this$03.swipeRefreshLayout;
                if (swipeRefreshLayout2 == null) {
                    r7.h_2.W("swipeRefreshLayout");
                    throw null;
                }
                swipeRefreshLayout2.setRefreshing(false);
                HistoryManager historyManager = this$03.historyManager;
                if (historyManager == null) {
                    r7.h_2.W("historyManager");
                    throw null;
                }
                boolean isEmpty = historyManager.getShareHistory().isEmpty();
                this$03.updateViewState(false, isEmpty);
                if (this.showToast) {
                    Toast.makeText(this$03, "History reloaded", 0).show();
                    return;
                }
                return;
        }
    }
}
