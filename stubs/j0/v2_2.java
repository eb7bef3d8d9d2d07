/* Stand-in for androidx.core's WindowInsetsControllerCompat.Impl (j0.v2_2) below API 30, through the decor view's system UI flags. */
package j0;

import android.view.View;
import android.view.Window;

public final class v2_2 extends h6.e_2 {
    public final Window a;

    public v2_2(Window window, androidx.appcompat.app.r0_2 keyboard) {
        a = window;
    }

    @Override
    public void Q() {
        View decor = a.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void b0() {
        // Only adds IMMERSIVE_STICKY, whereas androidx also clears SYSTEM_UI_FLAG_IMMERSIVE.
        View decor = a.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
