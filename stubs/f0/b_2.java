/*
 * Stand-in for androidx.core's BuildCompat under an obfuscated name: a() is isAtLeastT().
 */
package f0;

import android.os.Build;

public final class b_2 {
    private b_2() {
    }

    public static boolean a() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
