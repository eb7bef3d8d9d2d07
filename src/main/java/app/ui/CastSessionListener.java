/*
 * Bridges Cast session lifecycle callbacks to MainActivity. Starting and resuming a session run
 * the same three calls in a fixed order: attachRemoteListeners, syncRemoteState, then
 * castPendingRecord. This means castPendingRecord always sees a session that already has listeners
 * attached and state synced. An ended session calls resetNowPlaying; every other callback only
 * casts and checks its arguments.
 */
package app.ui;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.privavel.reelcast.MainActivity;

import java.util.regex.Pattern;

public final class CastSessionListener implements SessionManagerListener {
    public final MainActivity activity;

    public CastSessionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSessionEnded(Session session, int error) {
        // The cast to CastSession throws ClassCastException if another Session subtype is
        // delivered.
        r7.h_2.p((CastSession) session, "session");
        
        Pattern DIACRITICS_PATTERN = MainActivity.DIACRITICS_PATTERN;
        this.activity.resetNowPlaying();
    }

    @Override
    public final void onSessionEnding(Session session) {
        r7.h_2.p((CastSession) session, "session");
    }

    @Override
    public final void onSessionResumeFailed(Session session, int error) {
        r7.h_2.p((CastSession) session, "session");
    }

    @Override
    public final void onSessionResumed(Session session, boolean wasSuspended) {
        CastSession castSession = (CastSession) session;
        r7.h_2.p(castSession, "session");
        
        Pattern DIACRITICS_PATTERN = MainActivity.DIACRITICS_PATTERN;
        MainActivity mainActivity = this.activity;
        // A resumed session is treated exactly like a newly started one, so reconnecting repeats
        // the whole set-up sequence.
        mainActivity.attachRemoteListeners(castSession);
        mainActivity.syncRemoteState(castSession);
        mainActivity.castPendingRecord(castSession);
    }

    @Override
    public final void onSessionResuming(Session session, String sessionId) {
        r7.h_2.p((CastSession) session, "session");
        r7.h_2.p(sessionId, "s");
    }

    @Override
    public final void onSessionStartFailed(Session session, int error) {
        // A failed start leaves the activity untouched. Unlike onSessionEnded, resetNowPlaying is
        // not called.
        r7.h_2.p((CastSession) session, "session");
    }

    @Override
    public final void onSessionStarted(Session session, String str) {
        CastSession castSession = (CastSession) session;
        r7.h_2.p(castSession, "session");
        r7.h_2.p(str, "sessionId");
        
        Pattern DIACRITICS_PATTERN = MainActivity.DIACRITICS_PATTERN;
        MainActivity mainActivity = this.activity;
        mainActivity.attachRemoteListeners(castSession);
        mainActivity.syncRemoteState(castSession);
        mainActivity.castPendingRecord(castSession);
    }

    @Override
    public final void onSessionStarting(Session session) {
        r7.h_2.p((CastSession) session, "session");
    }

    @Override
    public final void onSessionSuspended(Session session, int reason) {
        r7.h_2.p((CastSession) session, "session");
    }
}
