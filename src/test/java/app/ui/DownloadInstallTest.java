/*
 * Robolectric tests of the update flow started by UpdateManager.showUpdateDialog. Each test serves
 * the APK, or leaves it out, on a local WebHosts server, taps the update button and waits for the
 * background download. With install permission granted, the cached file must equal the served
 * bytes and an ACTION_VIEW install intent for it must start. Without permission, an "Install
 * Permission" dialog leads to the unknown-app-sources settings for this package. A missing file
 * ends with a toast giving the HTTP error.
 */
package app.ui;

import static app.ui.GateTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.privavel.reelcast.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebHosts;

/** "Update now": the APK download with its progress dialog, then the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {
    /**
     * The version text 1.0.12 here matches the cached file name ReelCast-1.0.12.apk checked below.
     */
    private final AppUpdateInfo info = new AppUpdateInfo(12, "1.0.12", APK, "", "Faster casting.", false, "18.4 MB", "2026-12-10", 24);
    private final byte[] apk = new byte[50_000];

    /** Shows the update prompt and taps "Update now"; returns the progress dialog. */
    private Dialog updateNow(HostActivity host) {
        UpdateManager.showUpdateDialog(host, info, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_now).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progress_bar));
        return progress;
    }

    @Test
    public void updateNowDownloadsIntoCacheAndHandsTheApkToTheInstaller() throws Exception {
        // One nonzero byte makes the comparison catch a file that is only zeros.
        apk[7] = 42;
        try (WebHosts hosts = WebHosts.start()) {
            hosts.file(APK, "application/vnd.android.package-archive", apk);
            HostActivity host = host();
            // This grants the install permission, so the flow should go straight to the installer.
            shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
            Dialog progress = updateNow(host);
            assertTrue(progress.isShowing());
            // The download runs in the background. The test waits until some activity start is
            // recorded.
            waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);

            File file = new File(host.getCacheDir(), "updates/ReelCast-1.0.12.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // The bar reached 100 and the dialog was dismissed before the installer started.
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_bar)).getProgress());
            assertFalse(progress.isShowing());
            Intent install = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer gets a FileProvider content URI under the app's authority. The
            // read-grant flag lets it open that URI.
            assertEquals(FileProvider.getUriForFile(host, file, "com.privavel.reelcast.provider"), install.getData());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void withoutTheInstallPermissionItAsksFirst() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            hosts.file(APK, "application/vnd.android.package-archive", apk);
            HostActivity host = host();
            // With the permission denied, the flow must stop at a dialog instead of starting the
            // installer.
            shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(false);
            updateNow(host);
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Install Permission".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            assertTrue(String.valueOf(shadowOf(ask).getMessage()).startsWith("Download completed! Please enable"));
            // Nothing starts until the user agrees in the dialog.
            assertEquals(null, shadowOf(host).getNextStartedActivity());

            ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the click handler start the settings screen.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent settings = shadowOf(host).getNextStartedActivity();
            assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            // The settings screen is opened for this app's own package.
            assertEquals("package:" + host.getPackageName(), settings.getDataString());
        }
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            // No file is registered, so the APK request gets a 404 answer.
            HostActivity host = host();
            Dialog progress = updateNow(host);
            waitUntil(() -> !progress.isShowing());
            assertEquals("Download failed: HTTP 404: Client Error", ShadowToast.getTextOfLatestToast());
        }
    }
}
