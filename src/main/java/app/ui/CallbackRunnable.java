/*
 * Runnable that invokes a stored Function0 when run, in some kinds only after
 * HistoryStore.pendingCallback. Kinds 0 to 4 behave the same and run only the callback. Kinds
 * 5 to 8 and every other value, negatives included, run the pending callback first. Either
 * callback may be null and is then skipped.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    /**
     * Any int is accepted. For example, kind -1 or 42 reaches default and behaves like 5.
     */
    public final int kind;
    public final Function0 callback;

    public CallbackRunnable(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (callback != null) {
                    callback.invoke();
                }
                return;
            case 1:
                if (callback != null) {
                    callback.invoke();
                }
                return;
            case 2:
                if (callback != null) {
                    callback.invoke();
                }
                return;
            case 3:
                if (callback != null) {
                    callback.invoke();
                }
                return;
            case 4:
                if (callback != null) {
                    callback.invoke();
                }
                return;
            // Kinds from 5 on run the sync's pending callback before this one.
            case 5: {
                // pendingCallback is read when run executes, not when the runnable is built, so a
                // value set or cleared after posting is the one used. If it throws, callback is
                // never invoked.
                Function0 pending = HistoryStore.pendingCallback;
                if (pending != null) {
                    pending.invoke();
                }
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            case 6: {
                Function0 pending = HistoryStore.pendingCallback;
                if (pending != null) {
                    pending.invoke();
                }
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            case 7: {
                Function0 pending = HistoryStore.pendingCallback;
                if (pending != null) {
                    pending.invoke();
                }
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            case 8: {
                Function0 pending = HistoryStore.pendingCallback;
                if (pending != null) {
                    pending.invoke();
                }
                if (callback != null) {
                    callback.invoke();
                }
                return;
            }
            default: {
                Function0 pending = HistoryStore.pendingCallback;
                if (pending != null) {
                    pending.invoke();
                }
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
    }
}
