/* Stand-in for androidx.core's SoftwareKeyboardControllerCompat (r0_2): built over a view; the insets controllers take it. */
package androidx.appcompat.app;

import android.view.View;

public final class r0_2 {
    public final View a;

    public r0_2(View view) {
        a = view;
    }
}
