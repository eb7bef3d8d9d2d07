/*
 * Tests the application's start-up paths. The splash screen fades its content in and then
 * finishes: alpha is 1 after 400 ms, and the screen is finishing after 850 ms in total.
 * ReelCastApp.onCreate reads the saved language from the "reelcast_history" preferences. "vi" is
 * applied, while an unknown code or a missing key falls back to "en". onCreate also installs a
 * crash handler that records a crash in the telemetry preferences, with the URL query redacted,
 * and then passes it on. A SocketTimeoutException is not recorded but is still passed on.
 */
package com.privavel.reelcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;



import app.ui.CrashTelemetryHandler;
import app.ui.ErrorTelemetry;

import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The Robolectric application is the one the manifest declares, so it can be cast and its
     * onCreate called again.
     */
    private final ReelCastApp app = (ReelCastApp) RuntimeEnvironment.getApplication();

    @Test
    public void splashFadesInThenDismissesAfter850ms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View content = splash.findViewById(R.id.layout_splash_content);
        // splashShown is static and is set as soon as the splash screen is created.
        assertTrue(SplashActivity.splashShown);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, content.getAlpha(), 0.01f);
        assertFalse(splash.isFinishing());

        // 400 + 450 = 850 ms; the screen must not finish before that point and must finish by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLanguageBecomesTheAppLocales() {
        SharedPreferences prefs = app.getSharedPreferences("reelcast_history", Context.MODE_PRIVATE);
        LocaleManager locales = app.getSystemService(LocaleManager.class);

        // commit writes synchronously, so the onCreate that follows reads the new value.
        prefs.edit().putString("app_language", "vi").commit();
        app.onCreate();
        assertEquals("vi", locales.getApplicationLocales().toLanguageTags());

        prefs.edit().putString("app_language", "fr").commit();
        app.onCreate();
        // "fr" is not applied; the locale falls back to "en".
        assertEquals("en", locales.getApplicationLocales().toLanguageTags());

        prefs.edit().putString("app_language", "vi").commit();
        app.onCreate();
        // Removing the key after "vi" resets to "en" instead of keeping the previous locale.
        prefs.edit().remove("app_language").commit();
        app.onCreate();
        assertEquals("en", locales.getApplicationLocales().toLanguageTags());
    }

    @Test
    public void uncaughtCrashIsRecordedAndPassedOn() {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // This handler is in place before onCreate, so it becomes the one the crash handler
            // passes crashes on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
            // Clearing the installed flag lets this onCreate install the handler even if an
            // earlier start already did.
            ErrorTelemetry.installed.set(false);
            app.onCreate();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CrashTelemetryHandler);
            SharedPreferences telemetry = app.getSharedPreferences("reelcast_error_telemetry", Context.MODE_PRIVATE);

            // Only the query after "?" should be replaced with <redacted>; the rest of the URL
            // stays.
            IllegalStateException crash = new IllegalStateException("bad link https://video.xx.fbcdn.net/v.mp4?oh=secret");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals("IllegalStateException", telemetry.getString("pending_crash_code", null));
            assertEquals("IllegalStateException: bad link https://video.xx.fbcdn.net/v.mp4?<redacted>",
                    telemetry.getString("pending_crash_msg", null));
            assertTrue(telemetry.getString("pending_crash_trace", "").startsWith("java.lang.IllegalStateException"));
            assertSame(crash, passedOn.get(0));

            // Cleared so that an empty store afterwards proves the next exception recorded
            // nothing.
            telemetry.edit().clear().commit();
            SocketTimeoutException transientError = new SocketTimeoutException("timeout");
            handler.uncaughtException(Thread.currentThread(), transientError);
            assertTrue(telemetry.getAll().isEmpty());
            assertSame(transientError, passedOn.get(1));
        } finally {
            // The default handler is global to the JVM, so it is restored for the tests that
            // follow.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
