/*
 * Checks the launch gate: which remote security config locks the app, how a failed primary fetch
 * falls back to a mirror, what a failed launch check leaves in preferences, and when the update
 * dialog is forced. Each test serves JSON from local web hosts through GateTestSupport. It runs
 * the real SecurityManager or UpdateManager against a plain host screen. Then it reads the outcome
 * from the returned LockDetails, from SharedPreferences or from the latest dialog.
 */
package app.ui;

import static app.ui.GateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;

import com.privavel.reelcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.WebHosts;

/** The rules the gate rests on: which config locks, the offline counter, forced versus deferred. */
@RunWith(RobolectricTestRunner.class)
public class GateRulesTest {
    /**
     * Serves json at the primary security URL, fetches the config for host and reports only its
     * lock flag.
     */
    private static boolean locks(WebHosts hosts, HostActivity host, String json) {
        serve(hosts, SECURITY, json);
        return SecurityManager.fetchSecurityConfig(host).isLocked;
    }

    @Test
    public void whichConfigLocks() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            HostActivity host = host();
            assertFalse(locks(hosts, host, "{}"));
            assertTrue(locks(hosts, host, "{\"isMaintenance\":true}"));
            assertTrue(locks(hosts, host, "{\"isLocked\":true}"));
            // minAllowedVersionCode locks only when it is above the running version code: 11
            // passes and 12 locks, so the build under test is at version 11.
            assertFalse(locks(hosts, host, "{\"minAllowedVersionCode\":11}"));
            assertTrue(locks(hosts, host, "{\"minAllowedVersionCode\":12}"));
            // A device is blocked when its lower-cased model name is listed in blockedDevices; an
            // unrelated name leaves it unlocked.
            assertTrue(locks(hosts, host, "{\"blockedDevices\":[\"" + Build.MODEL.toLowerCase() + "\"]}"));
            assertFalse(locks(hosts, host, "{\"blockedDevices\":[\"Another phone\"]}"));

            // The config served last has no title or contact fields, so this fetch shows the
            // defaults: the maintenance_title string and the fallback contact link.
            LockDetails defaults = SecurityManager.fetchSecurityConfig(host);
            assertEquals(host.getString(R.string.maintenance_title), defaults.title);
            assertEquals("https://t.me/example_user", defaults.emergencyContact);
        }
    }

    @Test
    public void theMirrorIsReadOnlyWhenTheFirstSourceFailsAndBothFailingGivesNull() throws Exception {
        HostActivity host = host();
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY_MIRROR, "{\"isMaintenance\":true,\"maintenanceTitle\":\"From the mirror\"}");
            assertEquals("From the mirror", SecurityManager.fetchSecurityConfig(host).title);
            // Two requests were made: one to the primary URL, which has nothing served, then one
            // to the mirror.
            assertEquals(2, hosts.requests.size());
        }
        // Once the hosts are closed both sources fail, and the fetch returns null rather than
        // default details.
        assertNull(SecurityManager.fetchSecurityConfig(host));
    }

    @Test
    public void aFailedUpdateCheckCountsAsOfflineAndLeavesTheLockUnstored() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":true}");
            HostActivity host = host();
            launchCheck(host);
            // launchCheck runs the security fetch, then the version check; no version.json is
            // served, so the update check fails and the offline counter goes to 1.
            assertEquals(1, host.getSharedPreferences("reelcast_update", 0).getInt("offline_failed_count", 0));
            // Although the served config locks, no lock flag is written and no lock screen is
            // started.
            assertFalse(host.getSharedPreferences("reelcast_security", 0).contains("is_app_locked"));
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void forcedVersusDeferred() {
        HostActivity host = host();
        AppUpdateInfo v12 = new AppUpdateInfo(12, "1.0.12", APK, "", "", false, "", "", 24);
        AppUpdateInfo forcedV12 = new AppUpdateInfo(12, "1.0.12", APK, "", "", true, "", "", 24);
        // The user has deferred version 11, which is older than the version offered.
        host.getSharedPreferences("reelcast_update", 0).edit().putInt("deferred_update_version", 11).apply();
        // With 11 deferred, a non-forced v12 keeps the Later button, and a forced v12 hides it
        // only on an automatic check.
        assertFalse(forced(host, v12, true));
        assertTrue(forced(host, forcedV12, true));
        assertFalse(forced(host, forcedV12, false));
        // Once 12 itself has been deferred, the same non-forced offer is forced on an automatic
        // check but not on a manual one.
        host.getSharedPreferences("reelcast_update", 0).edit().putInt("deferred_update_version", 12).apply();
        assertTrue(forced(host, v12, true));
        assertFalse(forced(host, v12, false));
    }

    private static boolean forced(HostActivity host, AppUpdateInfo info, boolean automatic) {
        UpdateManager.showUpdateDialog(host, info, automatic);
        // Forced means the Later button is gone; the next assertion ties this to the dialog being
        // non-cancelable, so the two states must always agree.
        boolean laterHidden = ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_later).getVisibility() == View.GONE;
        assertEquals(laterHidden, !shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        return laterHidden;
    }
}
