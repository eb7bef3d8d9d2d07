/* Stand-in for androidx.core's ViewCompat (j0.x0_2): u sets the apply-window-insets listener. */
package j0;

import android.view.View;

public final class x0_2 {
    private x0_2() {}

    public static void u(View view, d0_2 listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            t2_2 result = listener.g(v, new t2_2(insets));
            return result == null ? insets : result.g();
        });
    }
}
