/*
 * Runs one of two pending history flushes, chosen by kind: kind 0 clears the shared pending-save
 * reference and then flushes pending saves, and any other kind clears the pending-clear reference
 * and then flushes pending titles.
 */
package app.ui;

public final class HistoryClearTask implements Runnable {
    public final int kind;
    public final HistoryManager historyManager;

    public HistoryClearTask(HistoryManager historyManager, int kind) {
        this.kind = kind;
        this.historyManager = historyManager;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        HistoryManager historyManager = this.historyManager;
        switch (kind) {
            case 0:
                l7.b_2.h(historyManager, "$historyManager");
                // The shared reference is cleared before the flush starts, so this task is no
                // longer recorded as pending while it runs.
                HistorySync.pendingSaveTask = null;
                HistorySync.flushPendingSave(historyManager, null);
                return;
            default:
                l7.b_2.h(historyManager, "$historyManager");
                HistorySync.pendingClearTask = null;
                r7.f_2 authLazy = HistorySync.authLazy;
                HistorySync.flushPendingTitles(historyManager, null);
                return;
        }
    }
}
