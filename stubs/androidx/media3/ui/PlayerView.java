/*
 * Stand-in for media3's PlayerView (a renderer, not rebuilt): the view that shows the player and
 * its controller. It inflates the app's controller layout (exo_player_control_view) into itself,
 * shows it on h(), hides it on b() and tells c() whether it is shown; it keeps the player, the
 * resize mode and useController, and tells its visibility listener when the controller shows or
 * hides. A tap is the activity's (its touch listener); the controller auto-hides after 5 s.
 * As media3's controller does, the play/pause button (exo_play_pause) toggles the player and shows
 * the play or pause image, and the time bar (exo_progress) follows position and duration while the
 * controller shows and seeks where the user lets go. The rewind (exo_rew) and fast-forward (exo_ffwd)
 * buttons show as setShowRewindButton/setShowFastForwardButton say and seek the player back or
 * forward by its increments.
 */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

public class PlayerView extends FrameLayout {
    private boolean controllerShown;
    private p1.t_2 player;
    private int resizeMode;
    private boolean useController = true;
    private h3.f0_2 visibilityListener;
    private View controller;
    private final Runnable autoHide = this::b;
    private final Runnable progressUpdate = this::updateProgress;
    private ImageView playPause;
    private SeekBar timeBar;
    private View rewind;
    private View fastForward;
    private boolean scrubbing;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layout = context.getResources().getIdentifier("exo_player_control_view", "layout", context.getPackageName());
        if (layout != 0) {
            controller = LayoutInflater.from(context).inflate(layout, this, false);
            controller.setVisibility(View.GONE);
            addView(controller);
            playPause = controller.findViewById(context.getResources().getIdentifier("exo_play_pause", "id", context.getPackageName()));
            timeBar = controller.findViewById(context.getResources().getIdentifier("exo_progress", "id", context.getPackageName()));
            rewind = controller.findViewById(context.getResources().getIdentifier("exo_rew", "id", context.getPackageName()));
            fastForward = controller.findViewById(context.getResources().getIdentifier("exo_ffwd", "id", context.getPackageName()));
        }
        if (rewind != null) {
            rewind.setOnClickListener(v -> seek(false));
        }
        if (fastForward != null) {
            fastForward.setOnClickListener(v -> seek(true));
        }
        if (playPause != null) {
            playPause.setOnClickListener(v -> togglePlayPause());
        }
        if (timeBar != null) {
            timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // An arrow key's step seeks at once; a drag seeks when let go.
                    if (fromUser && !scrubbing && player instanceof p1.h0_2) {
                        ((p1.h0_2) player).j(5, progress);
                        updateProgress();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    scrubbing = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    scrubbing = false;
                    if (player instanceof p1.h0_2) ((p1.h0_2) player).j(5, bar.getProgress());
                    updateProgress();
                }
            });
        }
    }

    /** media3's play/pause action: play when paused, idle or ended (from the start), else pause. */
    private void togglePlayPause() {
        if (!(player instanceof p1.h0_2)) return;
        p1.h0_2 p = (p1.h0_2) player;
        if (showPlay(p)) {
            if (p.D() == 1) p.prepare();
            if (p.D() == 4) p.j(5, 0L);
            p.h();
        } else {
            p.g();
        }
        updateProgress();
    }

    private void seek(boolean forward) {
        if (!(player instanceof p1.h0_2)) return;
        if (forward) ((p1.h0_2) player).seekForward();
        else ((p1.h0_2) player).seekBack();
        updateProgress();
    }

    private static boolean showPlay(p1.h0_2 p) {
        return !p.C() || p.D() == 1 || p.D() == 4;
    }

    private void updateProgress() {
        removeCallbacks(progressUpdate);
        if (!(player instanceof p1.h0_2)) return;
        p1.h0_2 p = (p1.h0_2) player;
        if (playPause != null) {
            String icon = showPlay(p) ? "exo_styled_controls_play" : "exo_styled_controls_pause";
            playPause.setImageResource(getResources().getIdentifier(icon, "drawable", getContext().getPackageName()));
        }
        if (timeBar != null && !scrubbing) {
            long duration = p.B();
            timeBar.setMax(duration > 0 ? (int) duration : 0);
            timeBar.setProgress((int) p.w());
        }
        if (controllerShown && p.f()) postDelayed(progressUpdate, 200L);
    }

    public boolean c() {
        return controllerShown;
    }

    public void b() {
        removeCallbacks(autoHide);
        if (!controllerShown) return;
        controllerShown = false;
        if (controller != null) controller.setVisibility(View.GONE);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(View.GONE);
    }

    public void h() {
        if (!useController) return;
        removeCallbacks(autoHide);
        postDelayed(autoHide, 5000L);
        if (controllerShown) return;
        controllerShown = true;
        updateProgress();
        if (controller != null) controller.setVisibility(View.VISIBLE);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(View.VISIBLE);
    }

    public p1.t_2 getPlayer() {
        return player;
    }

    public void setPlayer(p1.t_2 player) {
        this.player = player;
        if (player instanceof p1.h0_2) {
            ((p1.h0_2) player).addListener(new g1.PlayerListener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    if (PlayerView.this.player == player) updateProgress();
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    if (PlayerView.this.player == player) updateProgress();
                }
            });
        }
        updateProgress();
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) b();
    }

    public void setControllerVisibilityListener(h3.f0_2 listener) {
        visibilityListener = listener;
    }

    public void setShowRewindButton(boolean show) {
        if (rewind != null) rewind.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowFastForwardButton(boolean show) {
        if (fastForward != null) fastForward.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
