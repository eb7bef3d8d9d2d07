/* Stand-in for androidx.core's ViewCompat.getRootWindowInsets (j0.y0_2.a). */
package j0;

import android.view.View;

public final class y0_2 {
    private y0_2() {}

    public static t2_2 a(View view) {
        return view.getRootWindowInsets() == null ? null : new t2_2(view.getRootWindowInsets());
    }
}
