/*
 * Process-wide setup in three steps: it applies the saved language, initialises Firebase if no app
 * is registered yet, and installs crash telemetry. The app locale is changed only when the current
 * locale tags differ from the wanted ones, which avoids a needless reset. appScope is the static
 * scope on which ShareActivity launches its background jobs.
 */
package com.privavel.reelcast;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.LocaleList;

import androidx.appcompat.app.r_2;
import androidx.appcompat.app.s_2;

import b5.f_2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import app.ui.CrashTelemetryHandler;
import app.ui.ErrorTelemetry;

import f0.b_2;
import f0.l_2;
import f0.n_2;

import k8.m0_2;
import k8.y1_2;

import r7.h_2;

public final class ReelCastApp extends Application {
    public static final o8.f_2 appScope = f_2.a(new y1_2(null).h(m0_2.b));

    @Override
    public final void onCreate() {
        super.onCreate();

        SharedPreferences prefs = getSharedPreferences("reelcast_history", Context.MODE_PRIVATE);
        String lang = prefs.getString("app_language", "en");
        if (lang == null) lang = "en";
        // Only the exact value "vi" is kept; a stored "fr", an empty string or a null value all
        // give "en".
        l_2 appLocales = l_2.a(h_2.b(lang, "vi") ? "vi" : "en");
        h_2.o(appLocales, "forLanguageTags(...)");
        l_2 currentLocales;
        // The current locales are read one of two ways, depending on b_2.a(): from the platform
        // object returned by s_2.c(), or from the cached s_2.c field. Both fall back to l_2.b when
        // nothing is set.
        if (b_2.a()) {
            Object localeManagerLocales = s_2.c();
            if (localeManagerLocales != null) {
                LocaleList list = r_2.a(localeManagerLocales);
                currentLocales = new l_2(new n_2(list));
            } else {
                currentLocales = l_2.b;
            }
        } else {
            currentLocales = s_2.c;
            if (currentLocales == null) {
                currentLocales = l_2.b;
            }
        }
        if (!h_2.b(currentLocales.c(), appLocales.c())) {
            s_2.l(appLocales);
        }

        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                .setProjectId("YOUR_PROJECT_ID")
                .setApplicationId("YOUR_APPLICATION_ID")
                .setApiKey("YOUR_API_KEY")
                .setStorageBucket("YOUR_STORAGE_BUCKET")
                .setGcmSenderId("YOUR_GCM_SENDER_ID")
                .build();
            h_2.o(options, "build(...)");
            FirebaseApp.initializeApp(getApplicationContext(), options);
        }

        // Install the crash handler once, chaining to the previous default handler
        try {
            Context context = ErrorTelemetry.appContext = getApplicationContext();
            // compareAndSet lets only the first call install the handler, even if this code runs
            // again. Any exception is swallowed, so a failure in telemetry setup cannot stop the
            // app from starting.
            if (ErrorTelemetry.installed.compareAndSet(false, true)) {
                Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new CrashTelemetryHandler(context, defaultHandler));
            }
        } catch (Throwable ignored) {
        }
    }
}
