/*
 * When the history dialog is shown, this posts a FocusRunnable of kind 1 to the dialog's restart
 * button. Posting queues the runnable on the view, so it runs after the current show processing.
 * If restartButton is null, nothing happens.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class OwnerShowListener implements DialogInterface.OnShowListener {
    public final HistoryDetailDialog dialog;

    public OwnerShowListener(HistoryDetailDialog historyDetailDialog) {
        this.dialog = historyDetailDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        HistoryDetailDialog historyDetailDialog = this.dialog;
        r7.h_2.p(historyDetailDialog, "this$0");
        View view = historyDetailDialog.restartButton;
        if (view != null) {
            view.post(new FocusRunnable(historyDetailDialog, 1));
        }
    }
}
