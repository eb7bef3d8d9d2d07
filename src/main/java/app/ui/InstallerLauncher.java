/*
 * Coroutine block that dismisses the given dialog and hands the downloaded APK file to the system
 * package installer. The file is turned into a content URI under the app's own provider authority,
 * and read access is granted to whichever activity handles the install intent. On Android 8.0 and
 * later, if the app may not yet request package installs, a dialog appears whose Settings button
 * is given the install intent, and the intent is not started directly. Any failure is logged and
 * shown as a toast, so the coroutine still returns normally.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public final class InstallerLauncher extends w7.i_2 implements d8.p_2 {
    public final androidx.appcompat.app.k_2 dialog;
    public final Activity activity;
    public final File apkFile;

    public InstallerLauncher(androidx.appcompat.app.k_2 dialog, Activity activity, File file, u7.e_2 continuation) {
        super(continuation);
        this.dialog = dialog;
        this.activity = activity;
        this.apkFile = file;
    }

    @Override
    public final u7.e_2 create(Object obj, u7.e_2 continuation) {
        return new InstallerLauncher(this.dialog, this.activity, this.apkFile, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        InstallerLauncher launcher = (InstallerLauncher) create((l8.d0_2) obj, (u7.e_2) continuation);
        Object unit = r7.h_2.a;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v7.a_2 suspended = v7.a_2.COROUTINE_SUSPENDED;
        b5.f_2.O(obj);
        this.dialog.dismiss();


        try {
            // The authority is the package name plus ".provider", so it depends on the running
            // package's name.
            Uri apkUri = FileProvider.c(activity, apkFile, activity.getPackageName() + ".provider");

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Without the read grant the installer could not open the content URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // canRequestPackageInstalls exists from API 26; older versions start the installer
            // straight away.
            if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                y5.b_2 builder = new y5.b_2(activity).h("Install Permission");
                builder.a.f = "Download completed! Please enable 'Allow from this source' for ReelCast so the system can install the update.";
                // The listener receives both the activity and the prepared install intent, so the
                // same intent can be used after the user visits Settings.
                builder.f("Settings", new DialogClickListener2(6, activity, installIntent));
                builder.e(null);
                builder.create().show();
            } else {
                activity.startActivity(installIntent);
            }
        } catch (Exception exception) {
            // Any exception, for example no activity handling the install intent, ends here as a
            // log entry and a long toast and is not rethrown.
            Log.e("UpdateManager", "Failed to launch installer", exception);
            Toast.makeText(activity, "Failed to open installer: " + exception.getMessage(), 1).show();
        }
        return r7.h_2.a;
    }
}
