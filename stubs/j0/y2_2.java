/* Stand-in for androidx.core's WindowInsetsControllerCompat.Impl30 (j0.y2_2), over the window's insets controller. */
package j0;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class y2_2 extends h6.e_2 {
    public final WindowInsetsController a;
    public Window d;

    public y2_2(WindowInsetsController controller, androidx.appcompat.app.r0_2 keyboard) {
        a = controller;
    }

    @Override
    public void Q() {
        // A null controller turns both calls into no-ops here, whereas androidx calls the
        // controller directly.
        if (a != null) a.hide(WindowInsets.Type.systemBars());
    }

    @Override
    public void b0() {
        if (a != null) a.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
