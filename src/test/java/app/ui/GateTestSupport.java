package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.n_2;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

import org.robolectric.Robolectric;

import standin.WebHosts;

/** What the lock, update and main-screen gate tests share: the config URLs, a plain host screen, waiting. */
public final class GateTestSupport {
    public static final String SECURITY = "https://example-user.example/app-store/reelcast/security.json";
    static final String SECURITY_MIRROR = "https://raw.githubusercontent.com/example-user/app-store/main/reelcast/security.json";
    public static final String VERSION = "https://example-dev.example/app-store/reelcast/version.json";
    static final String APK = "https://example-dev.example/app-store/reelcast/ReelCast-1.0.12.apk";

    /** A plain screen to run the checks from (the main screen belongs to another part). */
    public static class HostActivity extends n_2 {
    }

    private GateTestSupport() {
    }

    static HostActivity host() {
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    public static void serve(WebHosts hosts, String url, String json) {
        hosts.fileAnyQuery(url, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static String version(int code) {
        return "{\"versionCode\":" + code + ",\"versionName\":\"1.0." + code + "\",\"apkUrl\":\"" + APK + "\","
                + "\"changelog\":\"Faster casting.\",\"fileSize\":\"18.4 MB\",\"releaseDate\":\"2026-12-10\"}";
    }

    /** Runs a suspend body the way the app launches it (IO scope), while the main looper runs. */
    static void run(Function1<Continuation<Object>, Object> body) {
        Job job = z4.a_2.O(b5.f_2.a(k8.m0_2.b), null,
                (kotlin.jvm.functions.Function2) (scope, cont) -> body.invoke((Continuation<Object>) cont), 3);
        waitUntil(job::isCompleted);
        if (job.isCancelled()) throw new AssertionError("the job failed", job.getCancellationException());
    }

    /** The combined launch check (security, then version) as the main screen starts it. */
    static void launchCheck(Activity activity) {
        run(cont -> new OpenDetailsJob(activity).run(cont));
    }

    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
