/*
 * Coroutine body that acts on an update-check result for an activity and then hands the result to
 * an optional callback. If an update is available it shows the update dialog; up-to-date and
 * failure toasts appear only when showFeedback is true. create copies the captured values into a
 * new instance for a given continuation, and invoke builds that instance and runs its body at
 * once.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

public final class UpdateResultHandler extends w7.i_2 implements d8.p_2 {
    public final Activity activity;
    public final s7.q_2 result;
    public final boolean showFeedback;
    public final d8.l_2 callback;

    public UpdateResultHandler(Activity activity, s7.q_2 result, boolean z, d8.l_2 callback, u7.e_2 continuation) {
        super(continuation);
        this.activity = activity;
        this.result = result;
        this.showFeedback = z;
        this.callback = callback;
    }

    @Override
    public final u7.e_2 create(Object obj, u7.e_2 continuation) {
        return new UpdateResultHandler(this.activity, this.result, this.showFeedback, this.callback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s7.q_2 updateResult = this.result;
        v7.a_2 coroutineSingletons = v7.a_2.COROUTINE_SUSPENDED;
        b5.f_2.O(obj);
        Activity activity = this.activity;
        // The early return also skips the callback, so a caller gets no result once the activity
        // is gone.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return r7.h_2.a;
        }
        if (updateResult instanceof UpdateAvailable) {
            t8.v_2 client = UpdateManager.httpClient;
            Activity activity2 = this.activity;
            UpdateAvailable updateAvailable = (UpdateAvailable) updateResult;
            UpdateAvailable updateAvailable2 = updateAvailable;
            // The dialog receives the negation of showFeedback: a silent check passes true and a
            // user-requested check passes false.
            UpdateManager.showUpdateDialog(activity2, updateAvailable2.info, !this.showFeedback);
        } else if (updateResult instanceof Idle) {
            if (this.showFeedback) {
                t8.v_2 client2 = UpdateManager.httpClient;
                Activity activity3 = this.activity;
                Toast.makeText(activity3, "ReelCast is up to date (v" + UpdateManager.getVersionName(activity3) + ")", 0).show();
            }
        } else if ((updateResult instanceof ErrorResult) && this.showFeedback) {
            Toast.makeText(this.activity, "Update check failed: " + ((ErrorResult) updateResult).message, 0).show();
        }
        d8.l_2 callback = this.callback;
        if (callback != null) {
            callback.invoke(updateResult);
        }
        return r7.h_2.a;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateResultHandler) create((l8.d0_2) coroutineScope, (u7.e_2) continuation)).invokeSuspend(r7.h_2.a);
    }
}
