/*
 * Handles a failed task in one of two ways, chosen by kind: kind 0 lowers the shared pending-write
 * counter, logs the failed transaction and posts a callback runnable to the main handler, and any
 * other kind logs a fetch failure and runs the stored action directly on the thread that delivered
 * the failure.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener {
    public final int kind;
    public final d8.a_2 onLoaded;

    public FailureLogger(d8.a_2 action, int i) {
        this.kind = i;
        this.onLoaded = action;
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = this.kind;
        d8.a_2 action = this.onLoaded;
        switch (i) {
            case 0:
                l7.b_2.h(exc, "e");
                // The decrement happens before the post, so the count no longer includes this
                // write by the time the posted runnable runs.
                HistorySync.pendingWriteCount.decrementAndGet();
                Log.w("CloudHistorySync", "Transaction mutateHistory failed: " + exc.getMessage());
                HistorySync.mainHandler.post(new CallbackRunnable(action, 0));
                break;
            default:
                l7.b_2.h(action, "$onLoaded");
                l7.b_2.h(exc, "e");
                Log.w("CloudHistorySync", "Failed to fetch history from server: " + exc.getMessage());
                action.invoke();
                break;
        }
    }
}
