/*
 * Stand-in for com.google.android.gms.cast.framework.SessionManager (Cast, a device): holds the
 * current session and tells the listeners. startSession(deviceName) is the stand-in's "pick a
 * device" (what the route dialog does); endCurrentSession ends it.
 */
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private CastSession current;

    @SuppressWarnings("unchecked")
    public void addSessionManagerListener(SessionManagerListener<? extends Session> listener, Class<? extends Session> type) {
        // The type argument is ignored here, so each listener gets the events of every session; in
        // Cast, a listener only gets callbacks for sessions of the class it was registered with.
        listeners.add((SessionManagerListener<Session>) listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<? extends Session> listener, Class<? extends Session> type) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() { return current; }

    public Session getCurrentSession() { return current; }

    public CastSession startSession(String deviceName) {
        if (current != null) endCurrentSession(true);
        CastSession session = new CastSession(UUID.randomUUID().toString(), deviceName);
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionStarting(session);
        current = session;
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionStarted(session, session.getSessionId());
        return session;
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) return;
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnding(session);
        if (stopCasting && session.getRemoteMediaClient() != null) session.getRemoteMediaClient().stop();
        session.getRemoteMediaClient().release();
        session.connected = false;
        current = null;
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnded(session, 0);
    }
}
