/*
 * Tests SecurityManager.checkLockState, which reports through a Kotlin callback whether the app is
 * locked. check runs the call and polls until the callback has set answer, then returns that
 * value. The cases are a maintenance config, an unlocking config, a cached state less than two
 * minutes old, an unreachable server with a stored lock, a minimum version code and a blocked
 * device model. A locked result also starts LockActivity on the host, and each test reads that
 * start back.
 */
package app.ui;

import static app.ui.GateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.privavel.reelcast.LockActivity;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebHosts;

/** The lock check at start and on return (SecurityManager.checkLockState). */
@RunWith(RobolectricTestRunner.class)
public class LockCheckTest {
    /**
     * Null means no answer yet, so the reference has to be cleared before any repeated check on
     * the same test instance. The atomic reference keeps the value visible to the polling code
     * whichever thread the callback runs on.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * Declared as a raw Function1, so the lambda receives the Boolean as an Object. It returns
     * Unit.INSTANCE, as a Kotlin function type requires.
     */
    private final Function1 callback = locked -> {
        answer.set(locked);
        return Unit.INSTANCE;
    };

    private Object check(HostActivity host) {
        SecurityManager.checkLockState(host, false, callback);
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void maintenanceConfigOpensTheLockScreenWithItsTitleMessageAndContact() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":true,\"maintenanceTitle\":\"Upgrade night\","
                    + "\"maintenanceMessage\":\"Back at 6.\",\"emergencyContact\":\"https://t.me/reelcast_help\"}");
            HostActivity host = host();
            // The answer is compared as a boxed Boolean, so null or a non-Boolean value would fail
            // here.
            assertEquals(true, check(host));

            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
            // Starting the lock screen from the captured intent shows that the served title,
            // message and contact reach it.
            LockActivity lock = Robolectric.buildActivity(LockActivity.class, next).setup().get();
            assertEquals("Upgrade night", lock.tvTitle.getText().toString());
            assertEquals("Back at 6.", lock.tvMessage.getText().toString());
            lock.btnContact.performClick();
            assertEquals(Uri.parse("https://t.me/reelcast_help"), shadowOf(lock).getNextStartedActivity().getData());
        }
    }

    @Test
    public void unlockingConfigLetsTheAppRun() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":false}");
            HostActivity host = host();
            assertEquals(false, check(host));
            assertNull(shadowOf(host).getNextStartedActivity());
            // A positive last_check_ms records when this check ran; the cache test depends on that
            // value.
            assertTrue(host.getSharedPreferences("reelcast_security", 0).getLong("last_check_ms", 0) > 0);
        }
    }

    @Test
    public void withinTwoMinutesTheCachedStateIsUsed() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            serve(hosts, SECURITY, "{\"isMaintenance\":false}");
            HostActivity host = host();
            // The stored state is locked and was checked 60,000 ms ago, one minute, so it is
            // within the two-minute window.
            host.getSharedPreferences("reelcast_security", 0).edit().putBoolean("is_app_locked", true)
                    .putLong("last_check_ms", System.currentTimeMillis() - 60_000).apply();
            // The served config says unlocked, but the cached lock wins.
            assertEquals(true, check(host));
            assertEquals(LockActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            // An empty request log proves the cached state was used without contacting the server.
            assertTrue(hosts.requests.isEmpty());
        }
    }

    @Test
    public void withTheServerUnreachableTheStoredStateHolds() {
        HostActivity host = host();
        SharedPreferences prefs = host.getSharedPreferences("reelcast_security", 0);
        // 600,000 ms is ten minutes, outside the cache window, so the check tries the server. No
        // hosts are running, so the stored lock must hold.
        prefs.edit().putBoolean("is_app_locked", true).putLong("last_check_ms", System.currentTimeMillis() - 600_000).apply();
        assertEquals(true, check(host));
        assertEquals(LockActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBuildBelowTheMinimumVersionOrABlockedModelLocks() throws Exception {
        try (WebHosts hosts = WebHosts.start()) {
            // A minimum version code of 12 is enough to lock the app, so the test build's version
            // code is below 12.
            serve(hosts, SECURITY, "{\"isMaintenance\":false,\"minAllowedVersionCode\":12}");
            HostActivity host = host();
            assertEquals(true, check(host));
            assertEquals(LockActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

            // This config has no maintenance flag; only the running device's model in the blocked
            // list can lock the app.
            serve(hosts, SECURITY, "{\"blockedDevices\":[\"Pixel 1\",\"" + android.os.Build.MODEL + "\"]}");
            // Cleared so the wait below sees the new answer and not the true left over from the
            // first check.
            answer.set(null);
            SecurityManager.checkLockState(host, true, callback);
            waitUntil(() -> answer.get() != null);
            assertEquals(true, answer.get());
        }
    }
}
