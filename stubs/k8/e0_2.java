/* Stand-in for androidx.core's WindowCompat.setDecorFitsSystemWindows (k8.e0_2.u). */
package k8;

import android.view.Window;

public final class e0_2 {
    private e0_2() {}

    public static void u(Window window, boolean decorFitsSystemWindows) {
        // Calls the API 30 method at every level, whereas androidx sets layout system UI flags
        // below API 30.
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
