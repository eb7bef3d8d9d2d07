/*
 * Acts on the activity once the security and update checks have both produced a result, and does
 * nothing if the activity is finishing or destroyed. When both succeeded it clears the offline
 * failure count, stores the lock details in reelcast_security preferences, and either opens the
 * lock screen or lets the launch go on with any available update shown. When either failed it
 * raises the stored failure count; up to 3 it only shows a toast, and beyond that it shows a
 * required-update dialog with no later button.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.LockActivity;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.R;

import app.firestore.proto.RecordListHelper;

public final class UpdateCheckJob extends w7.i_2 implements d8.p_2 {
    public final Activity activity;
    public final LockDetails lockDetails;
    public final s7.q_2 result;

    public UpdateCheckJob(Activity activity, LockDetails lockDetails, s7.q_2 result, u7.e_2 continuation) {
        super(continuation);
        this.activity = activity;
        this.lockDetails = lockDetails;
        this.result = result;
    }

    @Override
    public final u7.e_2 create(Object obj, u7.e_2 continuation) {
        // Each continuation gets a fresh job over the same activity, lock details and result, and
        // invoke runs that new instance.
        return new UpdateCheckJob(this.activity, this.lockDetails, this.result, continuation);
    }

    @Override // d8.p_2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateCheckJob) create((l8.d0_2) obj, (u7.e_2) obj2)).invokeSuspend(r7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v7.a_2 suspended = v7.a_2.COROUTINE_SUSPENDED;
        b5.f_2.O(obj);
        Activity activity = this.activity;
        boolean finishing = activity.isFinishing();
        Object unit = r7.h_2.a;
        // A finishing or destroyed activity gets nothing shown or stored; the job just returns
        // unit.
        if (!finishing && !activity.isDestroyed()) {
            LockDetails lockDetails = this.lockDetails;
            boolean securityCheckFailed = lockDetails == null;
            s7.q_2 result = this.result;
            boolean updateCheckFailed = result instanceof ErrorResult;
            // A null lockDetails counts as a failed security check and an ErrorResult as a failed
            // update check; either one sends control to the failure path below.
            if (!securityCheckFailed && !updateCheckFailed) {
                t8.v_2 updateClient = UpdateManager.httpClient;
                // Full success resets offline_failed_count to 0, so the three-launch allowance
                // starts over.
                activity.getSharedPreferences("reelcast_update", 0).edit().putInt("offline_failed_count", 0).apply();
                // lockDetails was tested non-null above, so this block always runs on this path.
                if (lockDetails != null) {
                    s8.u_2 securityClient = SecurityManager.httpClient;
                    SharedPreferences.Editor editor = activity.getSharedPreferences("reelcast_security", 0).edit();
                    boolean locked = lockDetails.isLocked;
                    editor.putBoolean("is_app_locked", locked).putString("lock_title", lockDetails.title).putString("lock_message", lockDetails.message).putString("emergency_contact", lockDetails.emergencyContact).putLong("last_check_ms", System.currentTimeMillis()).apply();
                    // A locked app opens the lock screen unless it is already showing, and returns
                    // before the intent hand-on and update dialog so neither happens while locked.
                    if (locked) {
                        if (!(activity instanceof LockActivity)) {
                            int stableFlag = LockActivity.companionFlag;
                            RecordListHelper.launchLockScreen(activity);
                        }
                        return unit;
                    }
                }
                // The main screen hands on the link that waited for this check.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).handOnIncomingIntent();
                }
                // An update dialog appears only for an UpdateAvailable result, and only after the
                // lock check let the launch through.
                if (result instanceof UpdateAvailable) {
                    UpdateManager.showUpdateDialog(activity, ((UpdateAvailable) result).info, true);
                }
                return unit;
            }
            t8.v_2 updateClient = UpdateManager.httpClient;
            SharedPreferences preferences = activity.getSharedPreferences("reelcast_update", 0);
            // Each failure adds one: with 2 stored this run stores 3 and only toasts; the next
            // failure stores 4 and shows the required-update dialog instead.
            int failCount = preferences.getInt("offline_failed_count", 0) + 1;
            preferences.edit().putInt("offline_failed_count", failCount).apply();
            Log.w("UpdateManager", "Server check failed (Security: " + !securityCheckFailed + ", Update: " + !updateCheckFailed + "). Fail count: " + failCount + "/3");
            if (failCount <= 3) {
                Toast.makeText(activity, "Offline launch (" + failCount + "/3). Please reconnect to update.", 0).show();
            } else {
                androidx.lifecycle.p0_2 retryAction = new androidx.lifecycle.p0_2(activity, 2);
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_update_available, null);
                View viewFindViewById = inflate.findViewById(R.id.tv_update_version_badge);
                l7.b_2.g(viewFindViewById, "findViewById(...)");
                TextView versionBadge = (TextView) viewFindViewById;
                ((TextView) inflate.findViewById(R.id.tv_update_meta)).setText("Server check failed • Offline limit reached (" + failCount + "/3)");
                ((TextView) inflate.findViewById(R.id.tv_update_changelog)).setText("Unable to connect to the server to verify version and security maintenance status.\n\nTo safeguard the application, offline usage is capped at 3 launches.\n\nPlease connect to the Internet and update ReelCast to the latest version to proceed.");
                versionBadge.setText("Required");
                View viewFindViewById2 = inflate.findViewById(R.id.btn_update_later);
                l7.b_2.g(viewFindViewById2, "findViewById(...)");
                MaterialButton laterButton = (MaterialButton) viewFindViewById2;
                // With the later button gone, the retry/update button is the only one left on the
                // dialog.
                laterButton.setVisibility(View.GONE);
                View viewFindViewById3 = inflate.findViewById(R.id.btn_update_now);
                l7.b_2.g(viewFindViewById3, "findViewById(...)");
                MaterialButton updateButton = (MaterialButton) viewFindViewById3;
                updateButton.setText("Retry / Download Update");
                y5.b_2 builder = new y5.b_2(activity).i(inflate);
                androidx.appcompat.app.g_2 params = builder.a;
                params.k = false;
                params.m = new DialogBackKeyListener(activity, 1);
                androidx.appcompat.app.k_2 dialog = builder.create();
                // The listener is attached after create() because UpdateClickListener is handed
                // the built dialog along with retryAction and the activity.
                updateButton.setOnClickListener(new UpdateClickListener(dialog, retryAction, activity, 2));
                dialog.show();
            }
        }
        return unit;
    }
}
