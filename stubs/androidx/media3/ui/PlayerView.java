/*
 * Stand-in for media3's PlayerView (a renderer, not rebuilt): the view that shows the player and
 * its controller. c() tells whether the controller is fully shown, b() hides it.
 */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    private boolean controllerShown;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean c() {
        return controllerShown;
    }

    public void b() {
        controllerShown = false;
    }
}
