/*
 * When the update dialog is cancelled, stores the offered version code under
 * deferred_update_version, the same key that action 0 of UpdateClickListener writes.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class UpdateCancelListener implements DialogInterface.OnCancelListener {
   public final SharedPreferences preferences;
   public final AppUpdateInfo info;

   public UpdateCancelListener(SharedPreferences preferences, AppUpdateInfo info) {
      super();
      this.preferences = preferences;
      this.info = info;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      this.preferences.edit().putInt("deferred_update_version", this.info.versionCode).apply();
   }
}
