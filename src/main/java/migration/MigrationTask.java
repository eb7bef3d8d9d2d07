/*
 * Posted by HistoryRealtimeListener after it applies a snapshot (kind 1): runs the ready callback
 * that HistoryStore.startListening keeps for the next snapshot.
 */
package migration;

import app.ui.HistoryStore;

import kotlin.jvm.functions.Function0;

public final class MigrationTask implements Runnable {
    public final int kind;

    public MigrationTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Function0 callback = HistoryStore.pendingCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
