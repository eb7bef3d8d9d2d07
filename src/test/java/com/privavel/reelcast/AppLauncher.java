package com.privavel.reelcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app under Robolectric from its launcher activity (or,
 * with -Dshare="text", hands that text to the app as another app's ACTION_SEND would), follows
 * each screen it opens, prints the texts on screen and writes a PNG of each under target/.
 * -Dserve has the local web-hosts stand-in serve files at the URLs the app names.
 * Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Intent intent;
        String share = System.getProperty("share");
        if (share != null && !share.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        int seconds = Integer.getInteger("seconds", 3);

        // -Daccount=email:password puts that account in the sign-in stand-in; the sign-in screen
        // the app opens is then filled in and sent, and the app's first screen opens again.
        String account = System.getProperty("account");
        if (account != null && account.contains(":")) {
            com.google.firebase.auth.FirebaseAuth.getInstance().seedAccount(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
        }
        // -Dserve=URL=FILE[,URL=FILE...] has the local web-hosts stand-in serve those files at
        // those URLs (a page the app reads, a stream it plays or downloads) for this run; a video
        // file is also a stream the player stand-in plays (60 s long).
        standin.WebHosts hosts = null;
        String serve = System.getProperty("serve");
        if (serve != null && !serve.isEmpty()) {
            hosts = standin.WebHosts.start();
            for (String entry : serve.split(",")) {
                int split = entry.lastIndexOf('=');
                java.nio.file.Path file = java.nio.file.Paths.get(entry.substring(split + 1));
                String type = java.nio.file.Files.probeContentType(file);
                hosts.file(entry.substring(0, split), type == null ? "application/octet-stream" : type, java.nio.file.Files.readAllBytes(file));
                if (type != null && type.startsWith("video/")) {
                    standin.Media.serve(entry.substring(0, split), 60_000L); // the player stand-in plays it
                }
            }
        }
        Intent first = intent;
        java.util.ArrayDeque<Intent> pending = new java.util.ArrayDeque<>();
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== screen " + screen + ": " + type.getSimpleName());
            for (int second = 0; second < seconds; second++) {
                Thread.sleep(500); // the app's background work (network) runs in real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // getNextStartedActivity gives the latest first; the screens open in start order.
                java.util.ArrayDeque<Intent> started = new java.util.ArrayDeque<>();
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) started.push(next);
                pending.addAll(started);
            }
            print(activity.getWindow().getDecorView(), "  ");
            File png = new File("target/screen-" + screen + ".png");
            snapshot(activity.getWindow().getDecorView(), png);
            System.out.println("   picture: " + png.getPath() + (activity.isFinishing() ? "   (the screen closed)" : ""));
            if (activity instanceof AuthActivity && account != null && account.contains(":")) {
                ((TextView) activity.findViewById(R.id.edt_auth_email)).setText(account.substring(0, account.indexOf(':')));
                ((TextView) activity.findViewById(R.id.edt_auth_password)).setText(account.substring(account.indexOf(':') + 1));
                activity.findViewById(R.id.btn_auth_submit).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println("   signed in as " + account.substring(0, account.indexOf(':')) + "; the app opens again");
                pending.clear();
                pending.add(first);
            }
            intent = pending.poll();
        }
        if (hosts != null) {
            hosts.close();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void snapshot(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
