/*
 * Runs on a coroutine to show the outcome of an update check on an activity. create copies the
 * captured activity, result, manual flag and callback into a new instance bound to the given
 * continuation, and invoke runs create and then invokeSuspend, so each launch works on its own
 * copy. invokeSuspend never suspends. It chooses a dialog, a toast or nothing from the result's
 * type, and then passes the result to the optional callback.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import c8.Function1;
import c8.Function2;
import h7.UpdateCheckResult;
import k8.CoroutineScope;
import q7.Unit;
import s8.HttpClient;
import t7.Continuation;
import u7.CoroutineSingletons;
import v7.SuspendLambda;
import z4.CoroutineUtils;

public final class UpdateCheckToastJob extends SuspendLambda implements Function2 {
    public final Activity activity;
    public final UpdateCheckResult checkResult;
    public final boolean manualCheck;
    public final Function1 onResult;

    public UpdateCheckToastJob(Activity activity, UpdateCheckResult updateCheckResult, boolean manualCheck, Function1 onResult, Continuation continuation) {
        super(continuation);
        this.activity = activity;
        this.checkResult = updateCheckResult;
        this.manualCheck = manualCheck;
        this.onResult = onResult;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateCheckToastJob(this.activity, this.checkResult, this.manualCheck, this.onResult, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateCheckToastJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        Activity activity = this.activity;
        // Stops before any UI work when the activity is going away. In that case onResult is never
        // called, so a caller cannot count on the callback always firing.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        UpdateCheckResult updateCheckResult = this.checkResult;
        boolean manual = this.manualCheck;
        String string;
        if (updateCheckResult instanceof UpdateAvailable) {
            HttpClient httpClient = UpdateManager.httpClient;
            // The dialog's third argument is the inverse of manualCheck: true for automatic checks
            // and false for checks the user started.
            UpdateManager.showUpdateDialog(activity, ((UpdateAvailable) updateCheckResult).info, !manual);
        } else if (updateCheckResult instanceof IdleState) {
            // An up-to-date result stays silent on automatic checks. Only a manual check gets the
            // short toast that shows the current version name.
            if (manual) {
                HttpClient httpClient = UpdateManager.httpClient;
                string = "ReelCast is up to date (v" + UpdateManager.getVersionName(activity) + ")";
                Toast.makeText(activity, string, 0).show();
            }
        } else if ((updateCheckResult instanceof ErrorState) && manual) {
            string = "Update check failed: " + ((ErrorState) updateCheckResult).message;
            Toast.makeText(activity, string, 0).show();
        }
        Function1 function1 = this.onResult;
        if (function1 != null) {
            function1.invoke(updateCheckResult);
        }
        return Unit.INSTANCE;
    }
}
