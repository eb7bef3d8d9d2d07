/*
 * Stand-in for AppCompatDelegate's Android 13 helper: a(localeManager) is its
 * getApplicationLocales().
 */
package androidx.appcompat.app;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class r_2 {
    private r_2() {
    }

    public static LocaleList a(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }
}
