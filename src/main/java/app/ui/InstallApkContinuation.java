/*
 * A coroutine step that closes the progress dialog and hands a downloaded APK to the system
 * package installer. It exposes the file through FileProvider under the authority of the package
 * name plus ".provider" and builds a VIEW intent for it. If the app may not request installs, it
 * shows a dialog whose Settings button receives that intent through DialogActionListener;
 * otherwise it starts the intent directly. Any exception is logged and shown as a long toast, and
 * the step always returns the unit value.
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

public final class InstallApkContinuation extends v7.i_2 implements c8.p_2 {
    public final androidx.appcompat.app.k_2 $dialog;
    public final Activity $activity;
    public final File $apkFile;

    public InstallApkContinuation(androidx.appcompat.app.k_2 dialog, Activity activity, File apkFile, t7.e_2 continuation) {
        super(continuation);
        this.$dialog = dialog;
        this.$activity = activity;
        this.$apkFile = apkFile;
    }

    @Override
    public final t7.e_2 create(Object receiver, t7.e_2 continuation) {
        return new InstallApkContinuation(this.$dialog, this.$activity, this.$apkFile, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InstallApkContinuation) create((k8.d0_2) scope, (t7.e_2) continuation)).invokeSuspend(q7.h_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u7.a_2 coroutineSingletons = u7.a_2.COROUTINE_SUSPENDED;
        z4.a_2.h0(result);
        this.$dialog.dismiss();
        s8.u_2 httpClient = UpdateManager.httpClient;
        try {
            // FileProvider throws if the authority or the file path is not configured for a
            // provider; that exception is caught below and reported.
            Uri uri = FileProvider.c(this.$activity, this.$apkFile, this.$activity.getPackageName() + ".provider");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the installer read the content URI.
            // 268435456 is FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(1);
            intent.addFlags(268435456);
            // From Android 8 the user must allow installs from this app first
            if (Build.VERSION.SDK_INT >= 26 && !this.$activity.getPackageManager().canRequestPackageInstalls()) {
                x5.b_2 builder = new x5.b_2(this.$activity).h("Install Permission");
                androidx.appcompat.app.g_2 params = builder.a;
                params.f = "Download completed! Please enable 'Allow from this source' for ReelCast so the system can install the update.";
                // The listener keeps the prepared intent, so it can be used once the user has
                // granted the permission.
                DialogActionListener listener = new DialogActionListener(6, this.$activity, intent);
                params.g = "Settings";
                params.h = listener;
                builder.e(null);
                builder.create().show();
            } else {
                this.$activity.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("UpdateManager", "Failed to launch installer", e);
            // A toast duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.$activity, "Failed to open installer: " + e.getMessage(), 1).show();
        }
        return q7.h_2.a;
    }
}
