/*
 * Click handler for the lock screen buttons. One class serves three buttons, and the action code
 * given at construction decides what a click does. Action 0 starts a new server status check,
 * action 1 opens the emergency contact, and any other value calls finishAffinity on the activity.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privavel.reelcast.LockActivity;

import r7.Intrinsics;

public final class LockButtonListener implements View.OnClickListener {
    public final int action;
    public final LockActivity activity;

    public LockButtonListener(LockActivity lockActivity, int action) {
        this.action = action;
        this.activity = lockActivity;
    }

    @Override
    public final void onClick(View view) {
        LockActivity this_ = this.activity;
        switch (this.action) {
            case 0:
                int lockFlag = LockActivity.companionFlag;
                Intrinsics.p(this_, "this$0");
                View refreshButton = this_.btnRefresh;
                if (refreshButton != null) {
                    // The refresh button is disabled and relabelled before the check starts, so
                    // later taps do nothing until it is enabled again. The check receives a
                    // MultiCallback built with code 4.
                    refreshButton.setEnabled(false);
                    TextView refreshLabel = this_.btnRefresh;
                    if (refreshLabel != null) {
                        refreshLabel.setText("Checking server status...");
                        SecurityManager.checkLockState(this_, true, new MultiCallback(4, this_));
                        return;
                    } else {
                        Intrinsics.W("btnRefresh");
                        throw null;
                    }
                } else {
                    Intrinsics.W("btnRefresh");
                    throw null;
                }

            case 1:
                int lockFlag1 = LockActivity.companionFlag;
                Intrinsics.p(this_, "this$0");
                String emergencyContact = SecurityManager.loadCachedConfig(this_).emergencyContact;
                try {
                    // The contact string is parsed as a URI for a VIEW intent. If the launch
                    // throws, for example because no activity can handle the URI, the raw contact
                    // is shown in a long toast instead.
                    this_.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(emergencyContact)));
                    return;
                } catch (Exception unused) {
                    Toast.makeText(this_, "Contact: " + emergencyContact, 1).show();
                    return;
                }

            default:
                int lockFlag2 = LockActivity.companionFlag;
                Intrinsics.p(this_, "this$0");
                this_.finishAffinity();
                return;
        }
    }
}
