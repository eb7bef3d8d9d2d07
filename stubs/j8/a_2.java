/*
 * Stand-in for kotlin.text.Charsets (obfuscated j8.a_2): a is UTF_8.
 */
package j8;

import java.nio.charset.Charset;

public final class a_2 {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
}
