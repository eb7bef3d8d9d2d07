/*
 * Handles taps on the lock screen's buttons, choosing the behavior by the action code given at
 * construction: 0 rechecks server status, 1 opens the configured contact link, and any other code
 * closes the app's task.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.privavel.reelcast.LockActivity;

public final class LockClickListener implements View.OnClickListener {
   public final int action;
   public final LockActivity activity;

   @Override
   public final void onClick(View view) {
      LockActivity activity = this.activity;
      switch (this.action) {
         case 0: {
            // The button is disabled first so repeated taps cannot start parallel checks while
            // this one is running.
            activity.btnRefresh.setEnabled(false);
            activity.btnRefresh.setText("Checking server status...");
            ServerStatusChecker.checkStatus(activity, true, new LockCallback(activity, 5));
            return;
         }
         case 1: {
            String contactUrl = ServerStatusChecker.getConfig(activity).contactUrl;
            try {
               activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(contactUrl)));
            } catch (Exception e) {
               Toast.makeText(activity, "Contact: " + contactUrl, 1).show();
            }
            return;
         }
         default:
            activity.finishAffinity();
      }
   }

   public LockClickListener(LockActivity activity, int action) {
      super();
      this.action = action;
      this.activity = activity;
   }
}
