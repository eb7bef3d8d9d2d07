/*
 * Long-press handler on MainActivity that shows a short toast and then passes the activity to
 * z6.a0_2.t. Returning true consumes the long press, so no click is delivered for the same
 * gesture.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.privavel.reelcast.LockActivity;
import com.privavel.reelcast.MainActivity;

import java.util.regex.Pattern;

public final class MaintenanceScreenLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public MaintenanceScreenLongClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Pattern pattern = MainActivity.DIACRITICS_PATTERN;
        MainActivity mainActivity = this.activity;
        Toast.makeText(mainActivity, "Testing System Maintenance Screen...", 0).show();
        int lockMode = LockActivity.MODE;
        z6.a0_2.t(mainActivity);
        return true;
    }
}
