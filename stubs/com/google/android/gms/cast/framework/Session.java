/* Stand-in for com.google.android.gms.cast.framework.Session (Cast): a session with a device. */
package com.google.android.gms.cast.framework;

public abstract class Session {
    private final String sessionId;
    boolean connected = true;

    protected Session(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }

    public boolean isConnected() { return connected; }
}
