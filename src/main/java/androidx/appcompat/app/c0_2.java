/*
 * The project's merged BroadcastReceiver lambdas, built as (owner, kind).
 */
package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import com.privavel.reelcast.VideoPlayerActivity;

public final class c0_2 extends BroadcastReceiver {
    public final Object a;
    public final int b;

    public c0_2(Object owner, int kind) {
        a = owner;
        b = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (b) {
            case 4: {
                // The player's headset/Bluetooth receiver: audio about to go to the speaker, a
                // headset unplugged, a Bluetooth device or profile disconnected all pause playback.
                String action = intent == null ? null : intent.getAction();
                if (action == null) return;
                boolean lost;
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)
                        || "android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                    lost = true;
                } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    lost = intent.getIntExtra("state", -1) == 0;
                } else {
                    // Headset and A2DP profile changes: 0 is STATE_DISCONNECTED.
                    lost = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1) == 0;
                }
                if (lost) VideoPlayerActivity.postPlayerUpdate((VideoPlayerActivity) a);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + b);
        }
    }
}
