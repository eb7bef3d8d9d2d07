/*
 * Serves as the click listener for the update dialogs, where the action code decides both the
 * behavior and the types of payload and extra. Code 0 takes preferences and update info to defer
 * that version. Code 1 takes an activity and update info to download in the background behind a
 * progress dialog. Any other code takes an optional callback and an activity. Each branch
 * dismisses the dialog field.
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

import androidx.appcompat.app.k_2;

import com.privavel.reelcast.R;

import dialogs.ThemedDialogBuilder;
import functions.Action;
import stdlib.CoroutineLaunchers;

public final class UpdateClickListener implements View.OnClickListener {
   public final int action;
   public final Object payload;
   public final Object extra;
   public final k_2 dialog;

   /**
    * Fixes action 0, so payload must be the preferences and extra the update info.
    */
   public UpdateClickListener(SharedPreferences preferences, AppUpdateInfo info, k_2 dialog) {
      this.action = 0;
      this.payload = preferences;
      this.extra = info;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0: {
            SharedPreferences preferences = (SharedPreferences) this.payload;
            AppUpdateInfo info = (AppUpdateInfo) this.extra;
            preferences.edit().putInt("deferred_update_version", info.versionCode).apply();
            this.dialog.dismiss();
            return;
         }
         case 1: {
            Activity activity = (Activity) this.payload;
            AppUpdateInfo info = (AppUpdateInfo) this.extra;
            // The prompt is dismissed before the progress dialog is built, so only one of them is
            // on screen.
            this.dialog.dismiss();
            View content = LayoutInflater.from(activity).inflate(R.layout.dialog_update_progress, null);
            ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.progress_bar);
            TextView bytesView = (TextView) content.findViewById(R.id.tv_progress_bytes);
            TextView percentView = (TextView) content.findViewById(R.id.tv_progress_percent);
            ThemedDialogBuilder builder = new ThemedDialogBuilder(activity).setView(content);
            builder.a.k = false;
            k_2 progressDialog = builder.create();
            progressDialog.show();
            // The download runs on the IO dispatcher and receives the progress bar, both text
            // views and the progress dialog so it can report progress into them.
            CoroutineLaunchers.launch(CoroutineLaunchers.createScope(kotlinx.coroutines.Dispatchers.getIO()), null,
                    (kotlin.jvm.functions.Function2) (scope, cont) -> new DownloadUpdateJob(info, activity, progressBar, percentView, bytesView, progressDialog).download((kotlin.coroutines.Continuation) cont), 3);
            return;
         }
         default: {
            Action onUpdate = (Action) this.payload;
            Activity activity = (Activity) this.extra;
            this.dialog.dismiss();
            // A null callback falls back to opening the fixed download address in whatever app
            // handles the view intent.
            if (onUpdate != null) {
               onUpdate.invoke();
            } else {
               activity.startActivity(new Intent("android.intent.action.VIEW",
                       Uri.parse("https://updates.example/app-store/reelcast/ReelCast-latest.apk")));
            }
         }
      }
   }

   public UpdateClickListener(k_2 dialog, Object payload, Object extra, int action) {
      super();
      this.action = action;
      this.dialog = dialog;
      this.payload = payload;
      this.extra = extra;
   }
}
