/*
 * The app's API-level helpers under one name (y_2): z registers a receiver (exported flag), y
 * enters picture-in-picture, and BackgroundAudioService's notification channel "reelcast_bg_audio"
 * (e gets it, d makes it, D and s set it up; r does nothing).
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class y_2 {
    private y_2() {}

    public static void z(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void y(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    public static NotificationChannel e(NotificationManager nm) {
        return nm.getNotificationChannel("reelcast_bg_audio");
    }

    public static void r() {}

    public static NotificationChannel d() {
        return new NotificationChannel("reelcast_bg_audio", "Background playback", NotificationManager.IMPORTANCE_LOW);
    }

    public static void D(NotificationChannel channel) {
        channel.setDescription("Keeps a video's audio playing in the background");
    }

    public static void s(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
