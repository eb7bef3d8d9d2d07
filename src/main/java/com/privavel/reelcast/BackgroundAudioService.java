/*
 * Foreground service whose notification shows a title, a subtitle, an open action and a Pause
 * action. Each start command does one of two things. It either handles the pause action, by
 * running the shared static onPauseRequested callback, leaving the foreground and stopping, or it
 * rebuilds the notification from the intent extras and promotes the service to the foreground. The
 * channel is set up in onCreate, before any start command builds a notification on CHANNEL_ID.
 */
package com.privavel.reelcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.appcompat.app.y_2;

import c8.a_2;

import app.ui.BackgroundAudioServiceCompanion;

import j8.j_2;

import r7.h_2;

import y.r0_2;
import y.s0_2;
import y.t0_2;
import y.w_2;

/**
 * Foreground service that keeps audio playing in the background.
 *
 * Notification tap → brings VideoPlayerActivity back to front
 * Notification "Pause" tap → sends ACTION_PAUSE_BG_AUDIO to this service, which
 * invokes onPauseRequested and stops itself.
 */
public final class BackgroundAudioService extends Service {

    public static final String ACTION_PAUSE = "com.privavel.reelcast.ACTION_PAUSE_BG_AUDIO";
    public static final String EXTRA_TITLE  = "extra_title";
    public static final String EXTRA_SUBTITLE = "extra_subtitle";

    public static final String CHANNEL_ID = "reelcast_bg_audio";
    public static final int    NOTIF_ID   = 2001;

    /** Callback invoked when pause is tapped in the notification */
    static a_2 onPauseRequested;

    public static final BackgroundAudioServiceCompanion Companion = new BackgroundAudioServiceCompanion();

    public static final a_2 access$getOnPauseRequested$cp() {
        return onPauseRequested;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound; a null binder means clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PAUSE.equals(intent.getAction())) {
            // Pause tapped in notification
            a_2 cb = onPauseRequested;
            // The callback is optional; if none is set, the Pause action still removes the
            // notification and stops the service.
            if (cb != null) cb.invoke();
            // Remove the foreground notification and stop the service
            r0_2.a(this, 1);
            stopSelf();
            // START_NOT_STICKY means the system will not recreate the service after it is killed
            // just to repeat this pause.
            return START_NOT_STICKY;
        }

        String title    = (intent != null ? intent.getStringExtra(EXTRA_TITLE)    : null);
        String subtitle = (intent != null ? intent.getStringExtra(EXTRA_SUBTITLE) : null);
        // Missing or blank extras fall back to fixed text, so a null intent or one without extras
        // still produces a titled notification.
        if (title == null || j_2.u0(title)) title = "ReelCast";
        if (subtitle == null || j_2.u0(subtitle)) subtitle = "Playing in background";

        // Tapping the notification body brings the player activity back
        Intent launchIntent = new Intent(this, VideoPlayerActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_IMMUTABLE is required on recent Android versions. FLAG_UPDATE_CURRENT replaces the
        // extras of a matching PendingIntent that already exists.
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent openPI = PendingIntent.getActivity(this, 0, launchIntent, pendingFlags);

        // Pause button → sends back to this service
        Intent pauseIntent = new Intent(this, BackgroundAudioService.class);
        pauseIntent.setAction(ACTION_PAUSE);
        // Request code 1 keeps this PendingIntent apart from the open action, which uses 0.
        PendingIntent pausePI = PendingIntent.getService(this, 1, pauseIntent, pendingFlags);

        w_2 builder = new w_2(this, CHANNEL_ID);
        builder.q.icon = R.drawable.ic_headphones;
        builder.e = w_2.c(title);
        builder.f = w_2.c(subtitle);
        // Ongoing, alert only once, low priority
        builder.d(2);
        builder.d(8);
        builder.i = -1;
        builder.g = openPI;
        builder.a(0, "Pause", pausePI);
        Notification notification = builder.b();
        h_2.o(notification, "build(...)");

        // From API 29 a foreground service type is passed, here media playback, and API 34 and
        // later go through a separate helper.
        if (Build.VERSION.SDK_INT >= 29) {
            if (Build.VERSION.SDK_INT >= 34) {
                t0_2.a(this, NOTIF_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                s0_2.a(this, NOTIF_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            }
        } else {
            startForeground(NOTIF_ID, notification);
        }

        return START_NOT_STICKY; // no need to restart after system kill
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older versions post the notification
        // without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            // The channel is built and registered only when y_2.e returns null for this manager.
            if (y_2.e(nm) == null) {
                y_2.r();
                NotificationChannel ch = y_2.d();
                y_2.D(ch);
                y_2.s(ch);
                nm.createNotificationChannel(ch);
            }
        }
    }
}
