/*
 * Bridges a Play services FIDO callback to a Task: when the service replies with a status and a
 * pending intent, it completes the stored TaskCompletionSource with a result or an API exception.
 */
package fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

import tasks.TaskResults;

public final class FidoResultCallback extends zzq {
    public final TaskCompletionSource taskSource;

    public FidoResultCallback(TaskCompletionSource source) {
        this.taskSource = source;
    }

    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
        TaskResults.setResultOrApiException(status, pendingIntent, taskSource);
    }
}
