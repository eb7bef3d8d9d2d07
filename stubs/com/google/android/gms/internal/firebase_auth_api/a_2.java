/* Stand-in for an R8 outline under this name (a_2.s): lets the window draw into the display cutout (short edges). */
package com.google.android.gms.internal.firebase_auth_api;

import android.view.WindowManager;

public final class a_2 {
    private a_2() {}

    public static void s(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
