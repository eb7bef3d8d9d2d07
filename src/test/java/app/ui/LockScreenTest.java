/*
 * Tests the lock screen's controls. lockedScreen stores a lock, a message and a contact link in
 * the security preferences before it builds LockActivity. Refresh disables its button and shows a
 * checking label while the server check runs. If the config has lifted the lock, the screen closes
 * with a toast. If the app is still locked, the button comes back as "Check again" and the message
 * is replaced by the newly served one. Contact opens the stored link, Back moves the task to the
 * back, and Exit finishes the screen.
 */
package app.ui;

import static app.ui.GateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.privavel.reelcast.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

/** The lock screen's buttons: refresh, contact, exit, and Back. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private LockActivity lockedScreen() {
        // The preferences are written before the activity is built, because the screen shows the
        // stored message when it is created (see the "Back at 6." assertion).
        RuntimeEnvironment.getApplication().getSharedPreferences("reelcast_security", 0).edit()
                .putBoolean("is_app_locked", true).putString("lock_message", "Back at 6.")
                .putString("emergency_contact", "https://t.me/reelcast_help").apply();
        return Robolectric.buildActivity(LockActivity.class).setup().get();
    }

    @Test
    public void refreshClosesTheScreenWhenTheLockIsLifted() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":false}");
            LockActivity lock = lockedScreen();
            lock.btnRefresh.performClick();
            // Read right after the click, before the check has finished, to catch the in-progress
            // state.
            assertFalse(lock.btnRefresh.isEnabled());
            assertEquals("Checking server status...", lock.btnRefresh.getText().toString());
            // Finishing the screen marks the end of a check that found the lock lifted.
            waitUntil(lock::isFinishing);
            assertEquals("Maintenance completed! App is active.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refreshStaysAndSaysSoWhileStillLocked() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":true,\"maintenanceMessage\":\"Now back at 8.\"}");
            LockActivity lock = lockedScreen();
            assertEquals("Back at 6.", lock.tvMessage.getText().toString());
            lock.btnRefresh.performClick();
            // The re-enabled button marks the end of a check that found the app still locked.
            waitUntil(lock.btnRefresh::isEnabled);
            assertEquals("System maintenance is still in progress. Please check back later.", ShadowToast.getTextOfLatestToast());
            assertEquals("Now back at 8.", lock.tvMessage.getText().toString());
            assertEquals("Check again", lock.btnRefresh.getText().toString());
            assertFalse(lock.isFinishing());
        }
    }

    @Test
    public void contactOpensTheLinkExitClosesTheAppAndBackMovesTheTaskBack() {
        LockActivity lock = lockedScreen();
        lock.btnContact.performClick();
        assertEquals(Uri.parse("https://t.me/reelcast_help"), shadowOf(lock).getNextStartedActivity().getData());

        // Back leaves the screen open and only moves the task to the back, so the lock cannot be
        // skipped this way.
        lock.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(lock).isTaskMovedToBack());
        assertFalse(lock.isFinishing());

        lock.btnExit.performClick();
        assertTrue(lock.isFinishing());
    }
}
