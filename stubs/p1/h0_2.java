/*
 * Stand-in for media3's ExoPlayerImpl (p1.h0_2; readable p1.PlaybackEngineImpl): a plain player
 * that decodes nothing. A state machine 1 idle, 2 buffering, 3 ready, 4 ended with play/pause,
 * seek, position (from the clock while playing), duration, speed and listeners. The streams it can
 * open are the ones standin.Media serves. w() position, B() duration, D() state, C()
 * playWhenReady, Q(b) setPlayWhenReady, R(params) setPlaybackParameters, V() stop. seekBack() and
 * seekForward() step by the increments the code sets (ExoPlayer.Builder's; media3's defaults 5 s, 15 s).
 */
package p1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes nothing. Position comes from the uptime clock times speed, unlike ExoPlayerImpl, which
 * takes it from the media it renders.
 */
public class h0_2 extends g1.h_2 implements t_2, PlaybackEngineImpl {
    public static final long TIME_UNSET = -9223372036854775807L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<g1.PlayerListener> listeners = new ArrayList<>();
    private final Runnable endCheck = this::checkEnded;
    private String uri;
    private Map<String, String> headers = new HashMap<>();
    private int state = 1;
    private boolean playWhenReady;
    private boolean wasPlaying;
    private long durationMs = TIME_UNSET;
    private long basePositionMs;
    private long baseClockMs;
    private float speed = 1f;
    private boolean released;
    private long seekBackIncrementMs = 5000L;
    private long seekForwardIncrementMs = 15000L;

    public h0_2(Context context) {}

    public void addListener(g1.PlayerListener listener) {
        listeners.add(listener);
    }

    public void setMediaSource(String uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = new HashMap<>(headers);
    }

    public String getMediaUri() {
        return uri;
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }

    public void prepare() {
        if (released || uri == null || state != 1) return;
        setState(2);
        String uriNow = uri;
        handler.post(() -> load(uriNow));
    }

    private void load(String uriNow) {
        if (released || state != 2 || !uriNow.equals(uri)) return;
        // The source is checked through standin.Media.Access on the main looper, whereas ExoPlayer
        // loads media off the main thread.
        String error = standin.Media.Access.open(uriNow);
        if (error != null) {
            setState(1);
            ExoPlayerError e = new ExoPlayerError("Source error", new java.io.IOException("Cannot open " + uriNow), error);
            for (g1.PlayerListener l : new ArrayList<>(listeners)) l.onPlayerError(e);
            return;
        }
        long d = standin.Media.Access.duration(uriNow);
        durationMs = d > 0 ? d : TIME_UNSET;
        baseClockMs = SystemClock.uptimeMillis();
        if (durationMs != TIME_UNSET && basePositionMs > durationMs) basePositionMs = durationMs;
        setState(3);
        // Fires on reaching ready with no surface and no decoding, unlike ExoPlayer, which sends
        // it after a video frame is drawn.
        for (g1.PlayerListener l : new ArrayList<>(listeners)) l.onRenderedFirstFrame();
    }

    public void release() {
        if (released) return;
        basePositionMs = w();
        released = true;
        handler.removeCallbacks(endCheck);
        state = 1;
        playWhenReady = false;
        listeners.clear();
    }

    public boolean isReleased() {
        return released;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public boolean f() {
        return state == 3 && playWhenReady;
    }

    @Override
    public void g() {
        Q(false);
    }

    @Override
    public void h() {
        Q(true);
    }

    @Override
    public void j(int command, long positionMs) {
        if (released) return;
        long p = Math.max(0L, positionMs);
        if (durationMs != TIME_UNSET) p = Math.min(p, durationMs);
        basePositionMs = p;
        baseClockMs = SystemClock.uptimeMillis();
        // Sends no onPositionDiscontinuity, unlike ExoPlayer, and a seek from ended goes straight
        // back to ready (3).
        if (state == 4 && p < durationMs) setState(3);
        scheduleEnd();
    }

    public void setSeekBackIncrementMs(long ms) {
        seekBackIncrementMs = ms;
    }

    public void setSeekForwardIncrementMs(long ms) {
        seekForwardIncrementMs = ms;
    }

    public void seekBack() {
        j(5, w() - seekBackIncrementMs);
    }

    public void seekForward() {
        j(5, w() + seekForwardIncrementMs);
    }

    public long w() {
        long p = basePositionMs;
        if (f()) p += (long) ((SystemClock.uptimeMillis() - baseClockMs) * speed);
        if (durationMs != TIME_UNSET) p = Math.min(p, durationMs);
        return p;
    }

    public long B() {
        return durationMs;
    }

    public int D() {
        return state;
    }

    public boolean C() {
        return playWhenReady;
    }

    public void Q(boolean play) {
        if (released) return;
        basePositionMs = w();
        baseClockMs = SystemClock.uptimeMillis();
        playWhenReady = play;
        notifyPlaying();
        scheduleEnd();
    }

    public void R(g1.u0_2 params) {
        basePositionMs = w();
        baseClockMs = SystemClock.uptimeMillis();
        // No listener is told of the new speed, whereas ExoPlayer calls
        // onPlaybackParametersChanged.
        speed = params.a;
        scheduleEnd();
    }

    public void V() {
        if (released) return;
        basePositionMs = w();
        handler.removeCallbacks(endCheck);
        setState(1);
    }

    @Override
    public int getPlaybackState() {
        return D();
    }

    @Override
    public long getDuration() {
        return B();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (g1.PlayerListener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(newState);
        notifyPlaying();
        scheduleEnd();
    }

    private void notifyPlaying() {
        boolean playing = f();
        if (playing == wasPlaying) return;
        wasPlaying = playing;
        for (g1.PlayerListener l : new ArrayList<>(listeners)) l.onIsPlayingChanged(playing);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (f() && durationMs != TIME_UNSET) {
            long left = (long) ((durationMs - w()) / speed);
            handler.postDelayed(endCheck, Math.max(0L, left));
        }
    }

    private void checkEnded() {
        if (f() && durationMs != TIME_UNSET && w() >= durationMs) {
            basePositionMs = durationMs;
            setState(4);
        } else {
            scheduleEnd();
        }
    }
}
