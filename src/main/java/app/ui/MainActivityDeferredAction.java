/*
 * Runnable posted to perform one of several small main-activity UI steps later, chosen by an
 * action id. Id 0 opens the cast route chooser. Id 1 refreshes history and can focus the first row
 * once. Id 2 hides the extraction loading view and re-enables the cast and paste buttons. Any
 * other id only refreshes history.
 */
package app.ui;

import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.privavel.reelcast.MainActivity;

public final class MainActivityDeferredAction implements Runnable {
    public final int actionId;
    public final MainActivity activity;

    public MainActivityDeferredAction(MainActivity mainActivity, int actionId) {
        this.actionId = actionId;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.actionId;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                l7.b_2.h(mainActivity, "this$0");
                MediaRouteButton mediaRouteButton = mainActivity.mediaRouteButton;
                if (mediaRouteButton != null) {
                    mediaRouteButton.showDialog();
                    return;
                } else {
                    l7.b_2.H("mediaRouteButton");
                    throw null;
                }
            case 1:
                l7.b_2.h(mainActivity, "this$0");
                mainActivity.refreshHistory();
                // The flag is set before focusing, so the first row is focused at most once while
                // historyFocusRequested stays true, and only when historyFocusEnabled is on.
                if (mainActivity.historyFocusEnabled && !mainActivity.historyFocusRequested) {
                    mainActivity.historyFocusRequested = true;
                    RecyclerView recyclerView = mainActivity.rvHistory;
                    if (recyclerView != null) {
                        // If no holder comes back for position 0, nothing is focused, yet the
                        // one-time flag above stays set, so a later run won't retry.
                        RecyclerView.ViewHolder holder = recyclerView.F(0);
                        if (holder != null) {
                            View view = holder.itemView;
                            if (view != null) {
                                view.requestFocus();
                            }
                        }
                        return;
                    }
                    l7.b_2.H("rvHistory");
                    throw null;
                }
                return;
            case 2:
                l7.b_2.h(mainActivity, "this$0");
                // Visibility 8 is View.GONE; cast and paste are re-enabled in the same step as the
                // loading view is hidden.
                View view3 = mainActivity.layoutExtractLoading;
                if (view3 != null) {
                    view3.setVisibility(8);
                    View view4 = mainActivity.btnCast;
                    if (view4 != null) {
                        view4.setEnabled(true);
                        View view5 = mainActivity.btnPaste;
                        if (view5 != null) {
                            view5.setEnabled(true);
                            return;
                        } else {
                            l7.b_2.H("btnPaste");
                            throw null;
                        }
                    }
                    l7.b_2.H("btnCast");
                    throw null;
                }
                l7.b_2.H("layoutExtractLoading");
                throw null;
            default:
                l7.b_2.h(mainActivity, "this$0");
                mainActivity.refreshHistory();
                return;
        }
    }
}
