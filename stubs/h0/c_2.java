/*
 * Stand-in for androidx.core.text.HtmlCompat (obfuscated name): a is fromHtml.
 */
package h0;

import android.text.Spanned;

public final class c_2 {
    private c_2() {
    }

    public static Spanned a(String source, int flags) {
        return androidx.core.text.HtmlCompat.fromHtml(source, flags);
    }
}
