/*
 * A coroutine step that runs after a download fails. It dismisses the progress dialog, shows the
 * exception message in a long toast and returns the unit value. create rebuilds the step with the
 * same dialog, activity and exception, bound to a new continuation.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

public final class DownloadFailedContinuation extends v7.i_2 implements c8.p_2 {
    public final androidx.appcompat.app.k_2 $dialog;
    public final Activity $activity;
    public final Exception $e;

    public DownloadFailedContinuation(androidx.appcompat.app.k_2 dialog, Activity activity, Exception exception, t7.e_2 continuation) {
        super(continuation);
        this.$dialog = dialog;
        this.$activity = activity;
        this.$e = exception;
    }

    @Override
    public final t7.e_2 create(Object receiver, t7.e_2 continuation) {
        return new DownloadFailedContinuation(this.$dialog, this.$activity, this.$e, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadFailedContinuation) create((k8.d0_2) scope, (t7.e_2) continuation)).invokeSuspend(q7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(result);
        this.$dialog.dismiss();
        // If getMessage returns null, string concatenation makes the toast read "Download failed:
        // null".
        Toast.makeText(this.$activity, "Download failed: " + this.$e.getMessage(), 1).show();
        return q7.h_2.a;
    }
}
