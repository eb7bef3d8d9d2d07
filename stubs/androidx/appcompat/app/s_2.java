/*
 * Stand-in for AppCompatDelegate's per-app language API over the framework. From Android 13 the
 * app's locales live in the system LocaleManager: c() returns it, l(locales) sets them. Before
 * that they are kept in the field c. n_2 applies them to each screen's configuration.
 */
package androidx.appcompat.app;

import android.app.ActivityThread;
import android.app.Application;
import android.app.LocaleManager;
import android.os.LocaleList;

import f0.l_2;

public abstract class s_2 {
    public static l_2 c;

    public static Object c() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : app.getSystemService(LocaleManager.class);
    }

    public static void l(l_2 locales) {
        if (f0.b_2.a()) {
            Object manager = c();
            if (manager != null) {
                ((LocaleManager) manager).setApplicationLocales(locales.a.a);
            }
        } else {
            c = locales;
        }
    }

    static LocaleList applicationLocales() {
        if (f0.b_2.a()) {
            Object manager = c();
            return manager == null ? LocaleList.getEmptyLocaleList() : r_2.a(manager);
        }
        return c == null ? LocaleList.getEmptyLocaleList() : c.a.a;
    }
}
