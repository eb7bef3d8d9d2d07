/* Stand-in for androidx.core's WindowInsetsCompat (j0.t2_2): a.e() is the display cutout, if any. */
package j0;

import android.view.WindowInsets;

public final class t2_2 {
    public final Impl a;

    public t2_2(WindowInsets insets) {
        a = new Impl(insets);
    }

    public WindowInsets g() {
        return a.insets;
    }

    public static final class Impl {
        final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        /**
         * Returns the platform cutout at any API level, whereas androidx gives null below API 28.
         */
        public l_2 e() {
            if (insets == null || insets.getDisplayCutout() == null) return null;
            return new l_2(insets.getDisplayCutout());
        }
    }
}
