/*
 * Static one-line helpers that forward to Android platform APIs for audio focus, canvas clipping,
 * notification channels and picture-in-picture parameters. They hold no state and add no checks,
 * so bad arguments fail inside the platform call.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class PlatformApiHelper {
    public static void abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static AudioFocusRequest.Builder copyAudioFocusRequestBuilder(AudioFocusRequest audioFocusRequest) {
        // The new builder starts from the given request's settings.
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static NotificationChannel createNotificationChannel(String name) {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH. findNotificationChannel looks up
        // the same id, so it finds a channel created here.
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    public static NotificationChannel findNotificationChannel(NotificationManager notificationManager) {
        // Returns null when no channel with that id exists.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void noOp() {
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static PictureInPictureParams.Builder newPictureInPictureParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
