/*
 * Stand-in for play-services-tasks' CancellationTokenSource: cancel() marks it cancelled.
 */
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
