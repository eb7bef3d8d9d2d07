/* Stand-in for com.google.android.gms.cast.framework.CastSession (Cast): a session with a named device. */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final String deviceName;
    private final RemoteMediaClient client = new RemoteMediaClient();

    public CastSession(String sessionId, String deviceName) {
        super(sessionId);
        this.deviceName = deviceName;
    }

    public RemoteMediaClient getRemoteMediaClient() { return isConnected() ? client : null; }

    /** The stand-in's name for the device (CastDevice.getFriendlyName). */
    public String getDeviceName() { return deviceName; }
}
