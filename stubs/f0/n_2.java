/*
 * Stand-in for androidx.core's LocaleListPlatformWrapper: holds a platform LocaleList.
 */
package f0;

import android.os.LocaleList;

public final class n_2 {
    public final LocaleList a;

    public n_2(LocaleList list) {
        a = list;
    }
}
