package app.ui;

import static app.ui.GateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.privavel.reelcast.LockActivity;
import com.privavel.reelcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

/** The combined launch check (OpenDetailsJob) and its offline counter. */
@RunWith(RobolectricTestRunner.class)
public class LaunchCheckTest {
    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * dialog has no view with that id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineLaunchesOneToThreeToastAndGoOnTheFourthBlocks() {
        HostActivity host = host();
        // No hosts are started, so every check fails, and n tracks the stored counter as it goes
        // from 1 to 3.
        for (int n = 1; n <= 3; n++) {
            launchCheck(host);
            assertEquals("Offline launch (" + n + "/3). Please reconnect to update.", ShadowToast.getTextOfLatestToast());
            // Below the limit an offline launch must not open any dialog.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The fourth failure goes past the limit of 3, so the meta line reads 4/3.
        launchCheck(host);
        Dialog blocking = ShadowDialog.getLatestDialog();
        assertTrue(blocking.isShowing());
        assertEquals("Required", text(blocking, R.id.tv_update_version_badge));
        assertEquals("Server check failed \u2022 Offline limit reached (4/3)", text(blocking, R.id.tv_update_meta));
        // The Later button is hidden, so this dialog offers no way to defer.
        assertEquals(View.GONE, blocking.findViewById(R.id.btn_update_later).getVisibility());
        assertEquals("Retry / Download Update", text(blocking, R.id.btn_update_now));
        assertFalse(shadowOf(blocking).isCancelable());
        // Retry runs the launch check again: still offline, so it counts and blocks again.
        blocking.findViewById(R.id.btn_update_now).performClick();
        assertFalse(blocking.isShowing());
        // The retried check shows its dialog later, so the test polls until a different dialog
        // becomes the latest instead of reading it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != blocking);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Server check failed \u2022 Offline limit reached (5/3)", text(again, R.id.tv_update_meta));
        // Back on the blocking dialog must finish the host activity, not just close the dialog.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.isFinishing());
    }

    @Test
    public void aLaunchWhoseChecksSucceedResetsTheCountAndStoresTheLock() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":true,\"maintenanceTitle\":\"Upgrade night\"}");
            serve(hosts, VERSION, version(12));
            HostActivity host = host();
            // Seeding the count at the limit shows that one successful run resets it to 0. The
            // getInt default of -1 tells a reset apart from a missing key.
            host.getSharedPreferences("reelcast_update", 0).edit().putInt("offline_failed_count", 3).apply();
            launchCheck(host);
            assertEquals(0, host.getSharedPreferences("reelcast_update", 0).getInt("offline_failed_count", -1));
            assertEquals("Upgrade night", host.getSharedPreferences("reelcast_security", 0).getString("lock_title", ""));
            // Locked: the lock screen opens and the update prompt is skipped.
            assertEquals(LockActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            // Version 12 is served, yet no update dialog opens while the app is locked.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
