/*
 * Stand-in for media3's PlayerView (a renderer, not rebuilt): the view that shows the player and
 * its controller. It inflates the app's controller layout (exo_player_control_view) into itself,
 * shows it on h(), hides it on b() and tells c() whether it is shown; it keeps the player, the
 * resize mode and useController, and tells its visibility listener when the controller shows or
 * hides. A tap is the activity's (its touch listener); the controller auto-hides after 5 s.
 */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    private boolean controllerShown;
    private p1.t_2 player;
    private int resizeMode;
    private boolean useController = true;
    private boolean showRewind = true;
    private boolean showFastForward = true;
    private h3.f0_2 visibilityListener;
    private View controller;
    private final Runnable autoHide = this::b;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layout = context.getResources().getIdentifier("exo_player_control_view", "layout", context.getPackageName());
        if (layout != 0) {
            controller = LayoutInflater.from(context).inflate(layout, this, false);
            controller.setVisibility(View.GONE);
            addView(controller);
        }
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
        if (controller != null) controller.setVisibility(View.VISIBLE);
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(View.VISIBLE);
    }

    public p1.t_2 getPlayer() {
        return player;
    }

    public void setPlayer(p1.t_2 player) {
        this.player = player;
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
        showRewind = show;
    }

    public void setShowFastForwardButton(boolean show) {
        showFastForward = show;
    }
}
