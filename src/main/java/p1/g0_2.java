/*
 * The project's merged AudioDeviceCallback lambdas, built as (owner, kind).
 */
package p1;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import com.privavel.reelcast.VideoPlayerActivity;

/**
 * AudioDeviceCallback dispatched on b. The owner a is cast per kind, and any kind other than 2
 * throws.
 */
public final class g0_2 extends AudioDeviceCallback {
    public final Object a;
    public final int b;

    public g0_2(Object owner, int kind) {
        a = owner;
        b = kind;
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        switch (b) {
            case 2: {
                // The player's audio output watcher: a headset or Bluetooth output going away
                // pauses playback.
                for (AudioDeviceInfo device : removedDevices) {
                    // Only output devices count, so a removed microphone changes nothing.
                    if (!device.isSink()) continue;
                    int type = device.getType();
                    if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                            || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_BLE_HEADSET) {
                        // The first matching headset, USB or Bluetooth output posts the update and
                        // returns. Several outputs removed in one call therefore post it only
                        // once.
                        VideoPlayerActivity.postPlayerUpdate((VideoPlayerActivity) a);
                        return;
                    }
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + b);
        }
    }
}
