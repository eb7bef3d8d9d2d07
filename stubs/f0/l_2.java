/*
 * Stand-in for androidx.core.os.LocaleListCompat: a(tags) is forLanguageTags, b the empty list,
 * c() toLanguageTags.
 */
package f0;

import android.os.LocaleList;

public final class l_2 {
    public static final l_2 b = new l_2(new n_2(LocaleList.getEmptyLocaleList()));

    public final n_2 a;

    public l_2(n_2 impl) {
        a = impl;
    }

    public static l_2 a(String tags) {
        return new l_2(new n_2(LocaleList.forLanguageTags(tags)));
    }

    public final String c() {
        return a.a.toLanguageTags();
    }
}
