/*
 * Tests the update check in two ways: the automatic prompt shown by the launch check, and the
 * manual check run by OpenExtractorJob. Pressing Later on the automatic prompt stores the offered
 * version code as deferred. The next launch check then shows a forced prompt for that version,
 * with Later hidden and no cancel. A manual check reports through a toast, either that the app is
 * up to date or that the check failed.
 */
package app.ui;

import static app.ui.GateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.privavel.reelcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

/** The update check: automatic at launch, and manual from the settings button. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void automaticPromptShowsTheReleaseLaterDefersAndTheNextPromptIsForced() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":false}");
            // The security config is unlocked, so the launch check goes on to compare versions.
            serve(hosts, VERSION, version(12));
            HostActivity host = host();
            launchCheck(host);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertEquals("v1.0.12", text(prompt, R.id.tv_update_version_badge));
            // The meta line joins the size and date of the served release, separated by a bullet.
            assertEquals("Size: 18.4 MB \u2022 Date: 2026-12-10", text(prompt, R.id.tv_update_meta));
            assertEquals("Faster casting.", text(prompt, R.id.tv_update_changelog));
            assertTrue(shadowOf(prompt).isCancelable());
            prompt.findViewById(R.id.btn_update_later).performClick();
            assertFalse(prompt.isShowing());
            // Later stores version 12 as deferred in the update preferences. That stored value is
            // what makes the next prompt forced.
            assertEquals(12, host.getSharedPreferences("reelcast_update", 0).getInt("deferred_update_version", 0));

            launchCheck(host);
            Dialog forced = ShadowDialog.getLatestDialog();
            // The prompt must be a new dialog, not the dismissed one shown again.
            assertTrue(forced != prompt && forced.isShowing());
            assertEquals(View.GONE, forced.findViewById(R.id.btn_update_later).getVisibility());
            assertFalse(shadowOf(forced).isCancelable());
        }
    }

    @Test
    public void aManualCheckSaysUpToDateOrFailed() throws Exception {
        // The host is created outside the try block so it is still usable after the hosts are
        // closed.
        HostActivity host = host();
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, VERSION, version(11));
            // The true argument makes this a manual check, which reports its result in a toast.
            run(cont -> new OpenExtractorJob(host, true, null).run(cont));
            assertEquals("ReelCast is up to date (v1.0.11)", ShadowToast.getTextOfLatestToast());
        }
        // The hosts are closed by now, so the request fails and the toast carries the failure
        // reason after the fixed prefix.
        run(cont -> new OpenExtractorJob(host, true, null).run(cont));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Update check failed: "));
    }
}
