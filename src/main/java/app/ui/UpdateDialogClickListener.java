/*
 * Handles update-dialog button clicks, with kind choosing one of three actions and subject and
 * payload holding different types for each. Kind 0 records the offered version as deferred and
 * closes the dialog. Kind 1 swaps the dialog for a non-cancellable progress dialog and launches
 * ApkDownloadTask. Any other kind closes the dialog and runs a supplied callback or, without one,
 * opens a fixed download link through a VIEW intent.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.privavel.reelcast.R;

public final class UpdateDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;
    public final Object subject;
    public final Object payload;

    public UpdateDialogClickListener(AlertDialog dialog, Object subject, Object payload, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.subject = subject;
        this.payload = payload;
    }

    /**
     * Builds a kind 0 listener, with the preferences as subject and the update info as payload.
     */
    public UpdateDialogClickListener(SharedPreferences prefs, AppUpdateInfo info, AlertDialog dialog) {
        this.kind = 0;
        this.subject = prefs;
        this.payload = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        AlertDialog alertDialog = this.dialog;
        Object obj = this.payload;
        Object obj2 = this.subject;
        // The casts depend on kind matching the stored types: kind 0 needs SharedPreferences and
        // AppUpdateInfo, kind 1 an Activity and AppUpdateInfo, and others a c8.a_2 or null and an
        // Activity. A mismatch throws ClassCastException.
        switch (i) {
            case 0: {
                SharedPreferences sharedPreferences = (SharedPreferences) obj2;
                AppUpdateInfo info = (AppUpdateInfo) obj;
                r7.h_2.p(info, "$info");
                r7.h_2.p(alertDialog, "$dialog");
                // UpdateDismissListener writes the same key and value on cancel, so both paths
                // defer this versionCode.
                sharedPreferences.edit().putInt("deferred_update_version", info.versionCode).apply();
                alertDialog.dismiss();
                return;
            }
            case 1: {
                Activity activity = (Activity) obj2;
                AppUpdateInfo info = (AppUpdateInfo) obj;
                r7.h_2.p(alertDialog, "$dialog");
                r7.h_2.p(activity, "$activity");
                r7.h_2.p(info, "$info");
                // The first dialog is dismissed before the progress dialog is shown, so the two
                // never appear together.
                alertDialog.dismiss();
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_update_progress, null);


                TextView tvPercent = inflate.findViewById(R.id.tv_progress_percent);

                TextView tvBytes = inflate.findViewById(R.id.tv_progress_bytes);

                ProgressBar progressBar = inflate.findViewById(R.id.progress_bar);

                x5.b_2 builder = new x5.b_2(activity).i(inflate);
                // The progress dialog cannot be cancelled
                builder.a.m = false;
                AlertDialog dialogCreate = builder.create();
                dialogCreate.show();
                // The task gets the bar, both text views and the progress dialog, which this
                // method never dismisses itself.
                z4.a_2.O(b5.f_2.a(k8.m0_2.b), null, new ApkDownloadTask(info, activity, progressBar, tvPercent, tvBytes, dialogCreate, null), 3);
                return;
            }
            default: {
                c8.a_2 function0 = (c8.a_2) obj2;
                Activity activity2 = (Activity) obj;
                r7.h_2.p(alertDialog, "$dialog");
                r7.h_2.p(activity2, "$activity");
                alertDialog.dismiss();
                if (function0 != null) {
                    function0.invoke();
                    return;
                } else {
                    activity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://downloads.example/app-store/reelcast/ReelCast-latest.apk")));
                    return;
                }
            }
        }
    }
}
