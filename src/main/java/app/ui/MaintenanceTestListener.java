/*
 * Long-pressing the attached view shows a short toast and opens the lock screen through
 * RecordListHelper.launchLockScreen, so the maintenance screen can be checked without a remote
 * lock.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.privavel.reelcast.MainActivity;

import app.firestore.proto.RecordListHelper;

// Long press opens the lock screen for testing
public final class MaintenanceTestListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public MaintenanceTestListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        Toast.makeText(mainActivity, "Testing System Maintenance Screen...", 0).show();
        RecordListHelper.launchLockScreen(mainActivity);
        // Returning true consumes the long press, so the view does not also perform a click.
        return true;
    }
}
