/*
 * When the update dialog is cancelled, stores the offered versionCode under
 * "deferred_update_version", the entry the kind 0 button of UpdateDialogClickListener also writes,
 * so cancelling counts as deferring.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class UpdateDismissListener implements DialogInterface.OnCancelListener {
    public final SharedPreferences preferences;
    public final AppUpdateInfo info;


    public UpdateDismissListener(SharedPreferences preferences, AppUpdateInfo info) {
        this.preferences = preferences;
        this.info = info;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        AppUpdateInfo info = this.info;
        r7.h_2.p(info, "$info");

        this.preferences.edit().putInt("deferred_update_version", info.versionCode).apply();
    }
}
