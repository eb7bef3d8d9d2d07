/*
 * Runs on a coroutine after a security status lookup and an update check have both finished, and
 * applies their combined result to an activity. A missing lock record or an update error counts as
 * a failed server check. Each failure raises a counter in the update preferences and logs it; the
 * first three failures only warn with a toast, and the fourth and later ones show a blocking
 * dialog. A successful check clears the counter and stores the lock record in the security
 * preferences. It then either routes to the lock screen or offers an available update.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.LockActivity;
import com.privavel.reelcast.R;

import c8.Function2;
import h7.UpdateCheckResult;
import k8.CoroutineScope;
import q7.Unit;
import r7.Intrinsics;
import s8.HttpClient;
import t7.Continuation;
import u7.CoroutineSingletons;
import v7.SuspendLambda;
import z4.CoroutineUtils;
import app.firestore.proto.RecordListHelper;
import x5.DialogBuilder;

public final class LockStatusCheckJob extends SuspendLambda implements Function2 {
    public final Activity activity;
    public final LockDetails lockDetails;
    public final UpdateCheckResult updateResult;

    public LockStatusCheckJob(Activity activity, LockDetails lockDetails, UpdateCheckResult updateCheckResult, Continuation continuation) {
        this.activity = activity;
        this.lockDetails = lockDetails;
        this.updateResult = updateCheckResult;
        super(continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LockStatusCheckJob(this.activity, this.lockDetails, this.updateResult, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LockStatusCheckJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        Activity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        LockDetails lockDetails = this.lockDetails;
        // A null lockDetails means the security lookup returned nothing. updateOk is false only
        // for an ErrorState, so every other update result counts as success here.
        boolean securityMissing = lockDetails == null;
        UpdateCheckResult updateCheckResult = this.updateResult;
        boolean updateOk = !(updateCheckResult instanceof ErrorState);
        if (securityMissing || !updateOk) {
            HttpClient httpClient = UpdateManager.httpClient;
            SharedPreferences sharedPreferences = activity.getSharedPreferences("reelcast_update", 0);
            // An unset counter reads as 0, and the new value is written back before anything is
            // shown. Example: three failures in a row store 3 and show the toast with 3/3; the
            // next failure stores 4 and reaches the dialog. A single success in between resets the
            // counter to 0.
            int i = sharedPreferences.getInt("offline_failed_count", 0) + 1;
            sharedPreferences.edit().putInt("offline_failed_count", i).apply();
            StringBuilder sb = new StringBuilder("Server check failed (Security: ");
            sb.append(!securityMissing);
            sb.append(", Update: ");
            sb.append(updateOk);
            sb.append("). Fail count: ");
            sb.append(i);
            sb.append("/3");
            Log.w("UpdateManager", sb.toString());
            if (i <= 3) {
                Toast.makeText(activity, "Offline launch (" + i + "/3). Please reconnect to update.", 0).show();
                return Unit.INSTANCE;
            } else {
                // The failure dialog reuses the update-available layout with fixed texts. The
                // Later button is hidden, so the only way forward is the Now button, whose
                // listener receives the dialog, this retry action and the activity.
                androidx.lifecycle.q0_2 retryAction = new androidx.lifecycle.q0_2(activity, 2);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update_available, null);
                View badgeView = dialogView.findViewById(R.id.tv_update_version_badge);
                Intrinsics.o(badgeView, "findViewById(...)");
                TextView versionBadge = (TextView) badgeView;
                View metaView = dialogView.findViewById(R.id.tv_update_meta);
                Intrinsics.o(metaView, "findViewById(...)");
                TextView metaText = (TextView) metaView;
                View changelogView = dialogView.findViewById(R.id.tv_update_changelog);
                Intrinsics.o(changelogView, "findViewById(...)");
                TextView changelogText = (TextView) changelogView;
                View laterView = dialogView.findViewById(R.id.btn_update_later);
                Intrinsics.o(laterView, "findViewById(...)");
                MaterialButton laterButton = (MaterialButton) laterView;
                View nowView = dialogView.findViewById(R.id.btn_update_now);
                Intrinsics.o(nowView, "findViewById(...)");
                MaterialButton nowButton = (MaterialButton) nowView;
                versionBadge.setText("Required");
                metaText.setText("Server check failed \u2022 Offline limit reached (" + i + "/3)");
                changelogText.setText("Unable to connect to the server to verify version and security maintenance status.\n\nTo safeguard the application, offline usage is capped at 3 launches.\n\nPlease connect to the Internet and update ReelCast to the latest version to proceed.");
                laterButton.setVisibility(8);
                nowButton.setText("Retry / Download Update");
                DialogBuilder dialogBuilder = new DialogBuilder(activity).setView(dialogView);
                androidx.appcompat.app.g_2 params = dialogBuilder.params;
                params.m = false;
                params.o = new UpdateDialogDismissListener(activity, 1);
                AlertDialog dialog = dialogBuilder.create();
                nowButton.setOnClickListener(new UpdateDialogClickListener(dialog, retryAction, activity, 2));
                dialog.show();
                return Unit.INSTANCE;
            }
        } else {
            HttpClient httpClient = UpdateManager.httpClient;
            // The counter is reset only when both checks succeeded. A failure never resets it, so
            // it counts failures since the last full success.
            activity.getSharedPreferences("reelcast_update", 0).edit().putInt("offline_failed_count", 0).apply();
            if (lockDetails != null) {
                HttpClient securityClient = SecurityManager.httpClient;
                // Lock details are saved only on this success path, with the current wall-clock
                // time as the last check. If the update check failed, a record that did arrive is
                // not stored.
                SharedPreferences.Editor editor = activity.getSharedPreferences("reelcast_security", 0).edit();
                boolean locked = lockDetails.isLocked;
                editor.putBoolean("is_app_locked", locked).putString("lock_title", lockDetails.title).putString("lock_message", lockDetails.message)
                        .putString("emergency_contact", lockDetails.emergencyContact).putLong("last_check_ms", System.currentTimeMillis())
                        .apply();
                if (locked) {
                    // A locked app goes to the lock screen unless the activity already is one. In
                    // both cases the update dialog is skipped.
                    if (!(activity instanceof LockActivity)) {
                        int lockFlag = LockActivity.companionFlag;
                        RecordListHelper.openLockScreen(activity);
                    }
                    return Unit.INSTANCE;
                }
            }
            // Reached only when the app is not locked. Here the dialog's third argument is always
            // true.
            if (updateCheckResult instanceof UpdateAvailable) {
                UpdateManager.showUpdateDialog(activity, ((UpdateAvailable) updateCheckResult).info, true);
            }
            return Unit.INSTANCE;
        }
    }
}
