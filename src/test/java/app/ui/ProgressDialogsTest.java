/*
 * Tests two dialog helpers directly on the test thread. ProgressUpdater takes a dialog, the total
 * bytes, a progress bar, the percent, the downloaded bytes, the speed in bytes per second and a
 * status view. Judging by the expected text, sizes are divided by 1,048,576: 10485760 gives 10.0,
 * 5242880 gives 5.0 and 1572864 gives 1.5. A total of 0 makes the bar indeterminate and drops the
 * percent and total from the text: 3670016 gives 3.5 MB and 524288 gives 0.5 MB/s. Once the dialog
 * is dismissed, a run leaves the text unchanged. DialogBackKeyListener finishes the activity only
 * on Back.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.k_2;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogsTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void downloadProgressShowsPercentSizesAndSpeedWhileTheDialogIsShowing() {
        LinearProgressIndicator bar = new LinearProgressIndicator(activity, null);
        TextView status = new TextView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.addView(bar);
        content.addView(status);
        k_2 dialog = new x5.b_2(activity).i(content).create();
        dialog.show();

        // Runs synchronously through run() and not through a handler, so the assertions below see
        // the result at once.
        new ProgressUpdater(dialog, 10485760L, bar, 50, 5242880L, 1572864L, status).run();
        assertEquals("50% · 5.0 / 10.0 MB · 1.5 MB/s", status.getText().toString());
        assertEquals(50, bar.getProgress());
        assertFalse(bar.isIndeterminate());

        new ProgressUpdater(dialog, 0L, bar, 0, 3670016L, 524288L, status).run();
        assertEquals("3.5 MB · 0.5 MB/s", status.getText().toString());
        assertTrue(bar.isIndeterminate());

        dialog.dismiss();
        // The dialog is no longer showing, so this update must be ignored; the previous text
        // stays.
        new ProgressUpdater(dialog, 10485760L, bar, 90, 9437184L, 0L, status).run();
        assertEquals("3.5 MB · 0.5 MB/s", status.getText().toString());
    }

    @Test
    public void backOnAForcedUpdateDialogClosesTheAppAndOtherKeysDoNot() {
        y5.b_2 builder = new y5.b_2(activity).i(new TextView(activity));
        builder.a.k = false;
        builder.a.m = new DialogBackKeyListener(activity, 0);
        k_2 dialog = builder.create();
        dialog.show();

        // A key other than Back passes through the same listener and must leave the activity
        // running.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(activity.isFinishing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
